/*
 * Fills the database with generated sample solves for the current cube setting, on a worker
 * thread. runInBackground opens cube.db and calls generateAll, which works in blocks of at most
 * 500. For each block, createPatterns builds SolveLog entries with a scramble and a random solve
 * time, insertPatterns stores each scramble and records its new row id, and insertRecords stores
 * the solve rows. Every entry advances the shared progress counter once in each of those three
 * steps, which is why the dialog shows progress out of patternCount * 3. When the work is done,
 * the dialog is closed and message_what_done goes to the handler.
 */
package app.backup;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.norritec.act_about.Activity_about;
import com.norritec.rensadex.Myapp;
import com.norritec.db.Tbl_CubeData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Random;

import app.model.ScrambleGenerator;
import app.model.SolveLog;
import app.db.CubeDbHelper;

public class PatternGenerateTask extends AsyncTask<String, Integer, Void> {
    Handler handler;
    SQLiteDatabase database;
    CubeDbHelper dbHelper;
    ProgressDialog progressDialog;
    Activity activity;
    Context context;
    Myapp app;
    ScrambleGenerator scrambleGenerator;
    Random random;
    long startTime = 0;
    /**
     * patternCount starts at 10, but the constructor always overwrites it with numOfCube.
     */
    int patternCount = 10, progress = 0;

    public PatternGenerateTask(Context ctx, Activity act, ProgressDialog pd, Handler h, int numOfCube) {
        this.context = ctx;
        this.activity = act;
        this.progressDialog = pd;
        this.handler = h;
        // The application object supplies the current cube setting that createPatterns reads.
        app = (Myapp) ctx.getApplicationContext();
        patternCount = numOfCube;
    }

    @Override
    protected void onPreExecute() {
        progressDialog.setMessage("");
        progressDialog.setCancelable(false);
        progressDialog.show();


    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        updateProgressText(progress);
    }

    @Override
    protected Void doInBackground(String... message) {
        return runInBackground(message);
    }

    @Override
    protected void onPostExecute(Void result) {
        finishGenerate(result);
    }


    protected void updateProgressText(Integer... progress) {
        // Example: with patternCount 1200 the message reads "250 / 3600", then "500 / 3600" and so
        // on, since progress counts three steps per entry.
        progressDialog.setMessage("" + progress[0] + " / " + patternCount * 3);
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    protected Void runInBackground(String... message) {
        startTime = System.currentTimeMillis();

        dbHelper = new CubeDbHelper(context, "cube.db", null, 1);
        database = dbHelper.getWritableDatabase();

        // If no writable database is obtained, nothing is generated, but onPostExecute still runs,
        // so the dialog closes and the done message is still sent.
        if (database == null || dbHelper == null) return null;

        generateAll();

        database.close();
        dbHelper.close();

        return null;
    }

    protected void finishGenerate(Void result) {
        if (!activity.isFinishing()) {
            dismissProgress();
        }

        if (handler != null) {
            Message msg = new Message();
            msg.what = Activity_about.message_what_done;
            handler.sendMessage(msg);
        }
    }

    /*   below must be run in background */
    public void generateAll() {
        int a = 1, num_records = 0;
        ArrayList<SolveLog> solist = new ArrayList<>();

        // random and scrambleGenerator are set up only here, so createPatterns must not be called
        // before generateAll.
        random = new Random(System.currentTimeMillis());
        scrambleGenerator = new ScrambleGenerator();
        scrambleGenerator.loadNotations(context, Tbl_CubeData.createDefault());

        num_records = patternCount;
        int block_size = 500;
        // Example: patternCount 1200 gives blocks of 500, 500 and 200, leaving num_records at 0; a
        // count of 0 runs one empty block and stops.
        do {
            if (num_records < block_size) {
                a = num_records;
            } else {
                a = block_size;
            }

            solist = this.createPatterns(a);
            // insertPatterns must run first: it stores each new pattern row id in patternId, which
            // insertRecords writes as PATTERN_ID.
            insertPatterns(solist);
            insertRecords(solist);
            num_records -= solist.size();

        } while (num_records != 0);
    }

    public void insertPatterns(ArrayList<SolveLog> list) {
        SQLiteStatement stmt = null;
        int i = 0, rowid = -1;
        String sql = "";
        SolveLog solvelog;

        sql = "insert into pattern3x3x3 (\tPATTERN ) values(?)";
        stmt = database.compileStatement(sql);

        // Each block is inserted inside one transaction; if an insert throws, endTransaction runs
        // without the success mark and the block's rows are rolled back.
        database.beginTransaction();
        try {
            for (i = 0; i < list.size(); i++) {
                solvelog = list.get(i);
                // Entries with an empty scramble get no pattern row and keep their patternId.
                if (solvelog.scramble.length() != 0) {
                    stmt.clearBindings();
                    stmt.bindString(1, solvelog.scramble);

                    // The row id from executeInsert is narrowed to int before it is stored on the
                    // entry.
                    rowid = (int) stmt.executeInsert();
                    solvelog.patternId = rowid;
                    list.set(i, solvelog);
                }


                //update GUI progress message
                progress++;
                // Progress is published only on multiples of 250 to limit UI updates; the counter
                // is not reset between blocks or between the three steps.
                if (progress % 250 == 0) {
                    publishProgress(progress);
                }
            }
            stmt.close();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public void insertRecords(ArrayList<SolveLog> list) {
        SQLiteStatement stmt = null;
        SolveLog solvelog;
        int i = 0;
        String sql = "";
        sql = "insert into record (\tCUBE_ID,PATTERN_ID,STARTTIME_MS,STARTTIME,SOLVE_TIME_MS ) values(?,?,?,?,?)";
        stmt = database.compileStatement(sql);

        database.beginTransaction();
        try {
            for (i = 0; i < list.size(); i++) {
                solvelog = list.get(i);
                stmt.clearBindings();
                stmt.bindLong(1, solvelog.cubeId);
                stmt.bindLong(2, solvelog.patternId);
                // The start time in milliseconds is bound as a double, and the next column gets
                // its text form.
                stmt.bindDouble(3, solvelog.startTimeMs);
                stmt.bindString(4, solvelog.getStartTimeText());
                stmt.bindLong(5, solvelog.durationMillis);
                stmt.execute();

                //update GUI progress message
                progress++;
                if (progress % 250 == 0) {
                    publishProgress(progress);
                }
            }
            stmt.close();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }

    }

    public ArrayList createPatterns(int n) {
        int i, r;

        ArrayList<SolveLog> list = new ArrayList<>();
        SolveLog solvelog;
        long tt;
        String stmt;


        for (i = 0; i < n; i++) {
            solvelog = new SolveLog();
            // A scramble is generated only when the current cube setting hasParent(); otherwise
            // scramble keeps the value SolveLog starts with.
            if (app.settings.cube.hasParent()) {
                scrambleGenerator.generateScramble(context, app.settings.cube);
                solvelog.scramble = scrambleGenerator.getScramble();
            }

            tt = System.currentTimeMillis();
            // The start time is stored both as milliseconds and as a string running from year to
            // second with no separators.
            SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
            stmt = df.format(tt);
            // === solve time = random between 10 seconds , 30 seconds
            r = 10000 + random.nextInt(20000);
            // Each entry takes the current cube's row id, and it passes back the scramble already
            // stored on the entry.
            solvelog.set(-1, app.settings.cube.rowId, -1, tt, stmt, r, solvelog.scramble, false, false);
            list.add(solvelog);

            progress++;
            if (progress % 250 == 0) {
                publishProgress(progress);
            }
        }

        return list;
    }
}
