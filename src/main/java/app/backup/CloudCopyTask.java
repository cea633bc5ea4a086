/*
 * Copies the content behind a Uri into the file at backupPath on a worker thread, with a
 * non-cancellable progress dialog shown meanwhile. onPreExecute shows the dialog and records the
 * start time. doInBackground hands off to copyInBackground, which fills the shared result Message.
 * onPostExecute hands off to finishCopy, which logs the elapsed time, closes the dialog and posts
 * that Message to the handler.
 */
package app.backup;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.norritec.act_about.Activity_about;

import app.util.FileShareUtils;

public class CloudCopyTask extends AsyncTask<String, Integer, Void> {
    Handler handler;
    ProgressDialog progressDialog;
    Context context;
    int progress = 0, count = 0, total = 0;
    boolean finished = false;
    long startTime, elapsedMs;
    String message = "", backupPath;
    Uri uri;
    Activity activity;
    Message result;

    public CloudCopyTask(Context ctx, Activity act, ProgressDialog pd, Handler h, Uri uri, String backupPath) {
        this.context = ctx;
        this.handler = h;
        this.uri = uri;
        this.backupPath = backupPath;
        this.progressDialog = pd;
        this.activity = act;

    }


    protected void updateProgress(Integer... pct) {
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    protected Void copyInBackground(String... msg) {
        String dbFilename = msg[0];
        Message msg2 = null;
        result = new Message();

        // The Message from copyUriToFile selects the reply: an arg1 of 1 gives the restore request
        // code with backupPath as obj, anything else gives the backup request code with the
        // returned obj; what is the same in both.
        msg2 = FileShareUtils.copyUriToFile(context, uri, backupPath);
        if (msg2.arg1 == 1) {
            result.what = Activity_about.message_what_db_file;
            result.arg1 = Activity_about.request_code_choose_restore;
            result.obj = backupPath;
        } else {
            result.what = Activity_about.message_what_db_file;
            result.arg1 = Activity_about.request_code_choose_backup;
            result.obj = msg2.obj;
        }
        return null;
    }

    protected void finishCopy(Void result) {

        elapsedMs = System.currentTimeMillis() - startTime;
        Log.v("RensaDex", "=== copy cloud file = " + elapsedMs + " ms");

        // The dialog is dismissed only while the activity is still running; a finishing activity
        // is left alone.
        if (!activity.isFinishing()) {
            dismissProgress();
        }
        if (handler != null) {
            handler.sendMessage(this.result);
        }
    }

    @Override
    protected void onPreExecute() {
        // A new dialog is created here, replacing the one given to the constructor, so
        // dismissProgress closes this one.
        progressDialog = new ProgressDialog(context);
        progress = 0;
        progressDialog.setMessage("");
        progressDialog.setCancelable(false);
        progressDialog.show();
        startTime = System.currentTimeMillis();

    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        // Forwarded to updateProgress, which does nothing here, so progress values change nothing
        // on screen.
        updateProgress(progress);
    }

    @Override
    protected Void doInBackground(String... db_filename) {
        return copyInBackground(db_filename);
    }

    @Override
    protected void onPostExecute(Void result) {
        finishCopy(result);
    }


}
