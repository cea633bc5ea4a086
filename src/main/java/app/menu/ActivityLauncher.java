/*
 * Static helpers that each start one screen or outside action from the given Context: about,
 * settings, file manager, more apps, store rating and sharing. The class is abstract and holds
 * only static methods, so it is used without being instantiated. doNothing ignores its argument.
 */
package app.menu;

import ui.ToastHelper;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.norritec.act_about.Activity_about_main;
import com.norritec.act_setting.Activity_setting;
import com.norritec.rensadex.R;
import com.norritec.fm.fileManager_activity;
import com.norritec.more_app.Activity_moreapp;

import app.util.AppPreferences;

public abstract class ActivityLauncher {

	public static void openAbout(Context context) {
		context.startActivity(new Intent(context, Activity_about_main.class));
	}

	public static void doNothing(Context context) {
	}

	public static void openFileManager(Context context) {
		Intent intent = new Intent(context, fileManager_activity.class);
		// Extras read by the file manager screen: type 0, a match-all filter, the app icon and
		// name, and "Cube_Timer" as SDCARD_FOLDER.
		Bundle bundle = new Bundle();
		bundle.putInt("TYPE", 0);
		bundle.putString("FILTER", "*.*");
		bundle.putInt("APP_ICON_ID", R.drawable.ic_launcher);
		bundle.putString("APP_NAME", context.getString(R.string.app_name));
		bundle.putString("SDCARD_FOLDER", "Cube_Timer");
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	public static void openMoreApps(Context context) {
		Intent intent = new Intent(context, Activity_moreapp.class);
		Bundle bundle = new Bundle();
		bundle.putBoolean("EN_APP", true);
		bundle.putString("TITLE", context.getString(R.string.moreapp_dev));
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	public static void rateApp(Context context) {
		// The market URI opens this package's store page on the device; ActivityNotFoundException
		// means no app can handle it.
		Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		try {
			// The flag is set before launching, so it stays true even when the launch fails and
			// the toast is shown.
			AppPreferences.setRateAppShown(context, true);
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			ToastHelper.show(context, context.getString(R.string.CANNOT_LAUNCH_GOOGLE_PLAY));
		}
	}

	public static void shareApp(Context context) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		// The shared text holds the app name and a store link built from the package name.
		intent.putExtra(
				Intent.EXTRA_TEXT,
				"I would like to recommend you an application \""
						+ context.getString(R.string.app_name)
						+ "\"\r\n"
						+ " https://play.google.com/store/apps/details?id=" + context.getPackageName());
		intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
		intent.setType("text/plain");
		// The chooser makes the user pick a target app each time instead of using a default.
		context.startActivity(Intent.createChooser(intent, "Share"));
	}

	public static void openSettings(Context context) {
		context.startActivity(new Intent(context, Activity_setting.class));
	}
}
