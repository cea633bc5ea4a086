package app.allevel;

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
import app.db.F2lDao;
import app.f2l.CubeAlgorithm;
import app.model.SolveRecord;

/**
 * Writes the F2L history to a tab-separated UTF-16LE text file on a background thread. It shows
 * progress in the given dialog and sends what=0 to the handler when it finishes, or what=-1 when
 * the file could not be written.
 */
public class F2lExportTask extends AsyncTask<String, Integer, Void> {

    Context context;
    Activity activity;
    ProgressDialog progressDialog;
    Handler handler;
    String orderBy;
    SettingData settings;
    String filePath;
    Myapp app;

    ArrayList rows = new ArrayList();
    long totalCount = 0;
    int doneCount = 0;
    long lastUpdate = 0;
    long endTime;
    /**
     * What exportToFile returned, 0 or -1; the handler gets it as the message's what.
     */
    int exportResult = 0;

    public F2lExportTask(Context c, Activity activity, ProgressDialog dialog, Handler handler, String orderBy, SettingData settings, String filePath)
    {
        super();
        this.context = c;
        this.activity = activity;
        this.progressDialog = dialog;
        this.handler = handler;
        this.orderBy = orderBy;
        this.settings = settings;
        this.filePath = filePath;
        app = (Myapp) c.getApplicationContext();
    }

    /**
     * Returns 0 on success and -1 if any exception is thrown.
     */
    public int exportToFile() {

        try {
            File f = new File(filePath);

            f.createNewFile();

            FileOutputStream fout;
            fout = new FileOutputStream(f);

            // This byte order mark is written straight to the stream before the writer wraps it,
            // so it comes first in the file. The "UTF-16LE" charset does not add a BOM of its own.
            fout.write(new byte[]{(byte) 0xff, (byte) 0xfe});            //UTF-16LE: BOM file header
            OutputStreamWriter outputStreamWriter;
            outputStreamWriter = new OutputStreamWriter(fout, "UTF-16LE");  //UTF-16LE


            String title = "F2L\r\n";
            outputStreamWriter.append(title);


            // The header columns must stay in the same order as the row fields below: date, time,
            // DNF, +2, case name.
            String col = context.getString(R.string.DATE) + "\t" + context.getString(R.string.TIME) + "\t" + context.getString(R.string.DNF) +
                    "\t" + "＋2" + "\t" + "F2L" +  "\r\n";
            outputStreamWriter.append(col);

            long idx = 0;

            // Reads 500 rows at a time with LIMIT/OFFSET and stops only when a page comes back
            // empty. For example, 1,234 rows are read at offsets 0, 500 and 1000, and offset 1234
            // ends the loop. An empty result still writes the title and header.
            while (true) {

                long count_per_call = 500;
                String limit = "LIMIT " + count_per_call;
                String offset = "OFFSET " + idx;

                rows = F2lDao.queryF2l(context, "", orderBy, limit, offset);

                // we have finished
                if (rows.size() == 0) {
                    break;
                }

                // write the rows to the file
                for (int j = 0; j < rows.size(); j++) {
                    //read the record
                    SolveRecord s = (SolveRecord)rows.get(j);
                    // Rows whose caseIndex has no cheatsheet item are left out of the file but still
                    // counted in doneCount.
                    CubeAlgorithm itm = app.getF2lItem(s.caseIndex);
                    if (itm != null) {
                        String msg = "";
                        msg += s.getDateText() + "\t";
                        msg += s.getTimeText() + "\t";
                        msg += ((s.dnf) ? "DNF" : "") + "\t";
                        msg += ((s.plusTwo) ? "＋2" : "") + "\t";
                        msg += itm.name + "\r\n";

                        outputStreamWriter.append(msg);
                    }
                }

                // The offset advances by the rows read, not the rows written, so skipped rows are
                // never read again.
                idx += rows.size();
                doneCount += rows.size();

                // update progress for every 1 second
                endTime = System.currentTimeMillis();
                // Publishes at most once per second. Pages that finish within a second of the last
                // update are not shown, and that includes the last page.
                if ((endTime - lastUpdate) > 1000) {
                    publishProgress(doneCount);
                    lastUpdate = endTime;
                }

            }

            outputStreamWriter.close();
            fout.close();
        } catch (Exception ex) {
            return -1;
        }

        return 0;

    }

    public void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected Void doInBackground(String... strings) {
        lastUpdate = System.currentTimeMillis();


        //query number of rows first
        String wherecmd = "id>0";
        // This count is the total shown in the progress message.
        totalCount = DbHelper.countRows(context, "cube.db", "f2l", wherecmd);
        Log.v("RensaDex", String.format("query size=%d", totalCount));

        exportResult = exportToFile();
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        progressDialog.setMessage(values[0] + " / " + totalCount);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        if (!activity.isFinishing())
            dismissDialog();
        if (handler != null) {
            Message msg = new Message();
            msg.what = exportResult;
            handler.sendMessage(msg);
        }
    }

    @Override
    protected void onPreExecute() {
        progressDialog.setMessage("");
        // The dialog can't be cancelled, so it stays up until onPostExecute.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
}
