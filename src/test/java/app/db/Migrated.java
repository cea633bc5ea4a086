package app.db;

import android.app.Activity;
import android.app.ProgressDialog;

import org.robolectric.Robolectric;

/** Brings cube.db to the current version as MainActivity's start does (DbMigrationTask). */
public final class Migrated {
    public static void database() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        new DbMigrationTask(a, a, new ProgressDialog(a), null).doInBackground();
    }
}
