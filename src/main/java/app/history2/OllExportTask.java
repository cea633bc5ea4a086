package app.history2;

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

import app.db.DbHelper;
import app.db.OllDb;
import app.model.SolveHistoryEntry;
import app.oll.Algorithm;

/**
 * Runs on a background thread. It writes the solves in orderBy order to filePath as
 * tab-separated UTF-16LE text, shows progress in the dialog, and sends what=0 to the handler when
 * it finishes, or what=-1 when the file could not be written.
 */
public class OllExportTask extends AsyncTask<String, Integer, Void> {
    Context context;
    Activity activity;
    Handler handler;
    ProgressDialog progressDialog;
    Myapp app;
    ArrayList<SolveHistoryEntry> rows;
    long lastPublishTime = 0;
    long now;
    long totalCount = 0;
    int exportedCount = 0;
    /**
     * What export_to_file returned, 0 or -1; the handler gets it as the message's what.
     */
    int exportResult = 0;

    String filePath;
    String orderBy;
    SettingData settings;

    public OllExportTask(Context ctx, Activity activity, ProgressDialog dlg, Handler handler, String orderBy, SettingData s, String filepath) {
        this.rows = new ArrayList<>();
        this.context = ctx;
        this.activity = activity;
        this.progressDialog = dlg;
        this.handler = handler;
        this.orderBy = orderBy;
        this.settings = s;
        this.filePath = filepath;
        // The application context must be a Myapp, or this cast throws before the task starts.
        this.app = (Myapp) ctx.getApplicationContext();
    }

    /**
     * Returns 0 on success and -1 if any exception is thrown while writing.
     */
    public int export_to_file() {
        File extFile;
        FileOutputStream fos;
        OutputStreamWriter osw;
        String s;
        // The FF FE byte order mark is written raw, before the writer is created. The UTF-16LE
        // charset emits no mark itself, so the file starts with exactly one.
        byte bom[] = {(byte) 0xff, (byte) 0xfe};
        long offset;

        try {
            extFile = new File(filePath);
            // If the file already exists, the FileOutputStream below truncates it rather than
            // appending.
            extFile.createNewFile();
            fos = new FileOutputStream(extFile);
            fos.write(bom);
            osw = new OutputStreamWriter(fos, "UTF-16LE");
            osw.append("OLL\r\n");
            // The header columns must stay in the same order as each data row: date, time, DNF,
            // +2, name. Every line ends with CRLF.
            s = context.getString(R.string.DATE) + "\t" + context.getString(R.string.TIME) + "\t" +
                    context.getString(R.string.DNF) + "\t" + "＋2" + "\t" +
                    "OLL" + "\r\n";
            osw.append(s);

            // Reads in pages of 500. For 1,200 matching rows the pages hold 500, 500 and 200, and
            // a fourth, empty query ends the loop.
            String limit = "LIMIT " + 500;
            offset = 0;
            while (true) {
                String os = "OFFSET " + offset;
                rows = OllDb.query(context, "", orderBy, limit, os);
                if (0 == rows.size()) {//查询完成
                    break;
                } else {
                    for (int i = 0; i < rows.size(); i++) {
                        SolveHistoryEntry r = rows.get(i);
                        Algorithm item = app.getOllItem(r.caseIndex);

                        // A row whose caseIndex has no item is left out of the file but still
                        // counted below. The offset must count it anyway, or the next page would
                        // overlap.
                        if (item != null) {
                            String dnfStr = r.dnf ? "DNF" : "";
                            String plus2Str = r.plusTwo ? "+2" : "";
                            String algorithmName = item.name;

                            s = r.getDateText() + "\t" + r.getTimeText() + "\t" +
                                    dnfStr + "\t" + plus2Str + "\t" + algorithmName +
                                    "\r\n";
                            osw.append(s);
                        }
                    }
                    exportedCount += rows.size();
                    offset += rows.size();

                    // Publishes at most once a second, so the count for the final pages may never
                    // be shown.
                    now = System.currentTimeMillis();
                    if (now - lastPublishTime > 1000) {
                        publishProgress(exportedCount);
                        lastPublishTime = now;
                    }

                }
            }

            osw.close();
            fos.close();

        } catch (Exception e) {
            return -1;
        }
        return 0;
    }

    /**
     * Does nothing if there is no dialog or it is already hidden.
     */
    public void dismiss_dlg() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    protected Void doInBackground(String... params) {
        // Seeding the timer here delays the first progress update by about a second.
        lastPublishTime = System.currentTimeMillis();

        // Counts every row with id>0 in the oll table. The history screen passes its sort order as
        // orderBy, so every row is exported and the total is reached.
        totalCount = DbHelper.countRows(context, "cube.db", "oll", "id>0");

        Log.v("RensaDex", String.format("query size=%d", totalCount));

        // The handler gets the result as the message's what: 0, or -1 when writing failed.
        exportResult = export_to_file();

        return null;
    }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before doInBackground. progressDialog must be non-null here, and
        // making it non-cancelable keeps it up for the whole export.
        progressDialog.setMessage("");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        String s;

        // Shows, for example, "1000 / 1500".
        s = progress[0] + " / " + totalCount;
        progressDialog.setMessage(s);

    }

    @Override
    protected void onPostExecute(Void v) {
        // The dialog is dismissed only while the activity is not finishing.
        if (activity.isFinishing() == false) {
            dismiss_dlg();
        }
        if (handler != null) {
            Message msg1 = new Message();
            msg1.what = exportResult;
            handler.sendMessage(msg1);
        }
    }
}
