package com.norritec.rensadex;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a start: Robolectric creates Myapp from the manifest, this resolves the
 * launcher activity and starts it (then, from it, the screen named by -Dscreen=...), prints the
 * last screen's title and the texts it shows, and draws it to target/screens/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    static void texts(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() != 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        assertFalse("no launcher activity in the manifest", found.isEmpty());
        String screen = found.get(0).activityInfo.name;
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // the start's migration runs to its end
        Activity a = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(screen)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        String next = System.getProperty("screen", "");
        if (!next.isEmpty()) {
            // the named screen, opened from the started launcher as a user reaches it
            a.startActivity(new Intent(a, Class.forName(next)));
            Intent started = shadowOf(a).getNextStartedActivity();
            screen = next;
            a = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(screen), started).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
        }
        File png = Screens.shot(a, "start");
        List<String> shown = new ArrayList<>();
        texts(a.getWindow().getDecorView(), shown);
        assertNotNull(a.getTitle());
        System.out.println("Started " + screen + ": " + a.getTitle());
        for (String s : shown) System.out.println("  " + s.replace('\n', ' '));
        System.out.println("Drawn to " + png.getPath());
    }
}
