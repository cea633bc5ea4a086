/*
 * Runs a PLL solve export off the main thread. onPreExecute shows the supplied dialog, and
 * doInBackground counts the pll rows to get the progress total, then calls exportFile. exportFile
 * pages through PllDb 500 rows at a time and writes one line per solve. Progress reaches the
 * dialog through publishProgress, onProgressUpdate and updateProgress as "done / total".
 * onPostExecute passes to finishExport, which closes the dialog if the activity is not finishing
 * and posts exportResult to the handler.
 */
package app.history3;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.norritec.rensadex.Myapp;
import com.norritec.rensadex.R;
import com.norritec.data.SettingData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

import app.model.PllAlgorithm;
import app.model.Solve;

import app.db.PllDb;
import app.db.DbHelper;

/**
 * Writes the PLL solves in orderBy order to a UTF-16LE, tab-separated file. Shows a progress
 * dialog meanwhile and sends message 0 to the handler when done, or -1 when the file could not be
 * written.
 */
public class PllExportTask extends AsyncTask<String, Integer, Void> {
    Context context;
    Activity activity;
    ProgressDialog dialog;
    Handler handler;
    String orderBy;
    String filePath;
    SettingData settings;
    Myapp app;
    /**
     * now and lastPublish limit progress updates to about one per second; doInBackground resets
     * lastPublish before any page is read.
     */
    long now, lastPublish = 0;
    /**
     * Raw list of Solve objects, replaced by each page query rather than appended to.
     */
    ArrayList solves = new ArrayList();
    /**
     * total comes from a row count and done from rows fetched, so done also counts solves that
     * exportFile skips.
     */
    long total = 0;
    int done = 0;
    /**
     * What exportFile returned, 0 or -1; the handler gets it as the message's what.
     */
    int exportResult = 0;

    public PllExportTask(Context context, Activity activity, ProgressDialog dialog, Handler handler, String orderBy, SettingData settings, String filepath) {
        this.context = context;
        this.activity = activity;
        this.dialog = dialog;
        this.handler = handler;
        this.orderBy = orderBy;
        this.settings = settings;
        this.filePath = filepath;
        app = (Myapp) context.getApplicationContext();
    }

    /**
     * Returns 0 once every page has been written and both streams closed, and -1 if any step
     * throws, including the query or a missing directory.
     */
    public int exportFile() {
        try {
            File file_output = new File(filePath);
            file_output.createNewFile();
            FileOutputStream outputStream = new FileOutputStream(file_output);

            // The BOM is written as raw bytes before the writer is made because the "UTF-16LE"
            // charset emits none, and readers use it to detect the encoding.
            byte[] bytes = new byte[]{(byte) 0xFF, (byte) 0xFE}; //UTF-16LE BOM
            outputStream.write(bytes);
            OutputStreamWriter writer = new OutputStreamWriter(outputStream, "UTF-16LE");
            writer.append("PLL\r\n");

            //write header
            String header = context.getString(R.string.DATE) + "\t" + context.getString(R.string.TIME) + "\t" + context.getString(R.string.DNF) + "\t" + "\uff0b2" + "\t" + "PLL" + "\r\n";
            writer.append(header);
            //write cube solves
            int limit = 500;
            long offset = 0;
            String str_limit = "LIMIT " + limit;

            // OFFSET advances by the number of rows returned, and the first empty page ends the
            // loop. For example, 1234 rows give pages of 500, 500 and 234 at offsets 0, 500 and
            // 1000, then an empty page at 1234.
            while (true) {
                String str_offset = "OFFSET " + offset;
                solves = PllDb.query(context, "", orderBy, str_limit, str_offset);
                if (solves.size() == 0) {
                    break;
                }
                for (int i = 0; i < solves.size(); i++) {
                    Solve solve = (Solve) solves.get(i);
                    PllAlgorithm algorithm = app.getPllItem(solve.caseIndex);
                    // A solve whose caseIndex has no PllAlgorithm writes no line but still adds to
                    // done.
                    if (algorithm != null) {
                        String result = "";
                        //write row
                        String t_str = solve.getDateText() + "\t" + solve.getTimeText() + "\t" + (solve.isDnf ? "DNF" : "") + "\t" + (solve.isPlusTwo ? "\uff0b2" : "") + "\t" + algorithm.name + "\r\n";
                        result += t_str;
                        writer.append(result);
                    }
                }
                done = done + solves.size();
                offset = offset + solves.size();
                now = System.currentTimeMillis();
                // Progress is published at most once per second, so the last page may go
                // unpublished and the dialog can stop short of total before it is dismissed.
                if (now - lastPublish > 1000) {
                    publishProgress(done);
                    lastPublish = now;
                }
            }

            writer.close();
            outputStream.close();
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }


    public void dismissDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    @Override
    protected Void doInBackground(String... strings) {
        // Starting the clock here means the first update comes a second after work begins, not on
        // the first page.
        lastPublish = System.currentTimeMillis();
        // total is the denominator shown in the dialog. It counts every pll row with id>0; the
        // history screen passes its sort order as orderBy, so every row is exported.
        total = DbHelper.countRows(context, "cube.db", "pll", "id>0");
        String log_message = String.format("query size=%d", total);
        Log.v("RensaDex", log_message);
        exportResult = exportFile();
        return null;
    }

    protected void updateProgress(Integer... progress) {
        dialog.setMessage(progress[0] + " / " + total);
    }

    /**
     * The dialog is dismissed only while the activity is still alive; the handler always gets the
     * result as what.
     */
    protected void finishExport(Void value) {
        if (!activity.isFinishing()) {
            dismissDialog();
        }
        if (handler != null) {
            Message msg = new Message();
            msg.what = exportResult;
            handler.sendMessage(msg);
        }
    }

    @Override
    protected void onPreExecute() {
        dialog.setMessage("");
        // Non-cancelable, so the user cannot close the dialog while the file is being written.
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        updateProgress(values);
    }

    @Override
    protected void onPostExecute(Void nothing) {
        finishExport(nothing);
    }
}
