/*
 * The caller builds the task with a progress dialog, a handler, a sort order, settings and a
 * target path, then executes it. onPreExecute shows the dialog with an empty message.
 * doInBackground counts the cube's rows for the progress total and calls exportToFile, which
 * writes the file one page of rows at a time. onProgressUpdate turns published counts into "done /
 * total" text. onPostExecute runs after doInBackground returns, dismisses the dialog unless the
 * activity is finishing, and passes exportResult to the handler.
 */
package app.history;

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

import app.model.SolveLog;

import app.db.DbHelper;
import app.db.SolveDao;

/**
 * Writes the current cube's solves to a tab-separated UTF-16LE text file on a background thread
 * and shows progress in the dialog. Afterwards it sends message 0 to the handler, or -1 when the
 * file could not be written.
 */
public class SolveExportTask extends AsyncTask<String, Integer, Void> {
    Context context;
    Activity activity;
    Handler handler;
    Myapp app;
    ProgressDialog progressDialog;

    ArrayList<SolveLog> records = new ArrayList<>();
    long currentTimeMs;
    /**
     * Reset to the start time in doInBackground, so the first progress update waits at least a
     * second.
     */
    long lastProgressMs = 0;
    long totalCount = 0;
    String orderBy = "";
    SettingData settings;
    String filePath = "";

    int exportedCount = 0;
    /**
     * What exportToFile returned, 0 or -1; the handler gets it as the message's what.
     */
    int exportResult = 0;

    public SolveExportTask(Context _context, Activity _activity, ProgressDialog _progressDialog, Handler _handler, String _orderBy, SettingData _settings, String _filePath) {
        this.context = _context;
        this.activity = _activity;
        this.progressDialog = _progressDialog;
        this.handler = _handler;
        app = (Myapp) context.getApplicationContext();
        this.orderBy = _orderBy;
        this.settings = _settings;
        this.filePath = _filePath;
    }

    /**
     * Returns 0 when every page is written and -1 on any exception along the way.
     */
    public int exportToFile() {
        String s;
        try {

            File file = new File(filePath);
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);

            // Java's UTF-16LE charset writes no byte-order mark, so the little-endian mark is
            // written by hand before the writer wraps the stream.
            byte[] bom = new byte[]{(byte) 0xff, (byte) 0xfe};
            fos.write(bom);
            OutputStreamWriter osw = new OutputStreamWriter(fos, "UTF-16LE");
            String title_line = settings.cube.cubeName + "\r\n";
            osw.append(title_line);
            // Built-in cubes get a five-column header that includes the scramble; other cubes get
            // a two-column header.
            boolean detail = settings.cube.isBuiltIn();
            if (detail) {
                //date , solve time , dnf , plus 2 , scramble
                title_line = context.getString(R.string.DATE) + "\t" + context.getString(R.string.TIME) + "\t" + context.getString(R.string.DNF) + "\t＋2\t" + context.getString(R.string.SCRAMBLE) + "\r\n";
            } else {
                //date + solve time
                title_line = "Date\t" + context.getString(R.string.TIME) + "\r\n";
            }
            osw.append(title_line);

            // Reads 500 rows per query and advances OFFSET by the rows returned; with 1200 rows
            // the queries return 500, 500, 200 and then 0, which ends the loop after four queries.
            final long page_size = 500;
            long row_offset = 0;
            String limit_statement = "LIMIT " + page_size;
            String offset = "";
            while (true) {
                offset = "OFFSET " + row_offset;
                // Each page replaces the records field rather than adding to it.
                records = SolveDao.querySolves(context, "where CUBE_ID=" + settings.cube.rowId, orderBy, limit_statement, offset, true);
                if (records.size() == 0) break;
                //write file
                for (int i = 0; i < records.size(); i++) {
                    SolveLog log = records.get(i);
                    s = log.getDateText() + "\t" + log.getDurationText();
                    s += "\t";
                    // The DNF and +2 fields are always written, left empty when the flag is false,
                    // so every row has the same field count within a mode.
                    if (log.isDnf) s += "DNF";

                    s += "\t";
                    if (log.isPlusTwo) s += "＋2";

                    if (detail) {
                        s += "\t" + log.decodeScramble();
                    }

                    s += "\r\n";
                    osw.append(s);
                }
                exportedCount += records.size();
                row_offset += records.size();

                //progress dialog update
                currentTimeMs = System.currentTimeMillis();
                // Limits dialog updates to at most one per second; an export that finishes within
                // a second publishes no count.
                if ((currentTimeMs - lastProgressMs) > 1000) {
                    publishProgress(exportedCount);
                    lastProgressMs = currentTimeMs;
                }
            }
            osw.close();
            fos.close();
        } catch (Exception e) {
            return -1;
        }
        return 0;
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected Void doInBackground(String... params) {
        lastProgressMs = System.currentTimeMillis();
        String where_clause = "cube_id=" + settings.cube.rowId;
        // Used only as the total in the progress text; the export loop ends on an empty page, not
        // on this count.
        totalCount = DbHelper.countRows(context, "cube.db", "record", where_clause);
        Log.v("RensaDex", String.format("query size=%d", totalCount));
        // Stored in a field because the Void result carries nothing, and onPostExecute runs on the
        // main thread after this returns.
        exportResult = exportToFile();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Skips dismissing while the activity is finishing; the handler still receives the result.
        if (!activity.isFinishing()) dismissProgress();

        if (handler != null) {
            Message msg = new Message();
            msg.what = exportResult;
            handler.sendMessage(msg);
        }
    }

    @Override
    protected void onPreExecute() {
        progressDialog.setMessage("");
        progressDialog.setCancelable(false);
        progressDialog.show();

    }


    @Override
    protected void onProgressUpdate(Integer... values) {
        // Shows, for example, "500 / 1200", where values[0] is the exportedCount passed to
        // publishProgress.
        progressDialog.setMessage(values[0] + " / " + totalCount);
    }
}
