package app.db;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

/**
 * Database migration task
 * Handles upgrading the database schema between versions
 */
public class DbMigrationTask extends AsyncTask<String, Integer, Void> {
    Context context;
    Activity activity;
    ProgressDialog progressDialog;
    Handler handler;

    public DbMigrationTask(Context context, Activity activity, ProgressDialog progressDialog, Handler handler) {
        this.context = context;
        this.activity = activity;
        this.progressDialog = progressDialog;
        this.handler = handler;
    }

    @Override
    protected void onPreExecute() {
        progressDialog.setMessage("Database migration ...");
        // Not cancelable, so the user cannot dismiss the dialog while the schema changes.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected Void doInBackground(String... params) {
        // Perform database migration, one version step after another
        DbUpgrader dbUpgrader = new DbUpgrader();

        // The version is read again before each step, so a version 1 database runs every step in
        // turn in one pass. Each step must leave the version higher (the version 2 step also adds
        // the version 4 columns), and the steps must stay in ascending order.
        if (dbUpgrader.getDbVersion(context) == 1) {
            dbUpgrader.upgradeFromV1(context);
        }

        if (dbUpgrader.getDbVersion(context) == 2) {
            dbUpgrader.upgradeFromV2(context);
        }

        if (dbUpgrader.getDbVersion(context) == 3) {
            dbUpgrader.addV2Columns(context);
        }

        if (dbUpgrader.getDbVersion(context) == 4) {
            dbUpgrader.upgradeToV5(context);
        }

        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // Migration complete

        if (!activity.isFinishing()) {
            dismissDialog();
        }

        // The handler gets what=0 when migration ends, even if the activity is finishing.
        if (handler != null) {
            Message msg = new Message();
            msg.what = 0;
            handler.sendMessage(msg);
        }
    }

    public void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
