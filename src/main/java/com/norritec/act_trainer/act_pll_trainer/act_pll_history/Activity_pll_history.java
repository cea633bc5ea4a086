/*
 * Lists recorded PLL solves from the pll table of cube.db, shows summary statistics, and lets the
 * user sort, delete one row, erase all rows, export to CSV, or open the per-type summary screen.
 * refreshRecords reruns a SELECT with the order clause built from the sort radio group and the
 * ascending toggle, then hands the cursor to PllHistoryAdapter. It runs on each resume, on each
 * sort change, and after each delete or erase. Export passes from a file-name dialog to exportCsv,
 * which starts a PllExportTask; the task reports back through HistoryHandler, and
 * handleExportResult scans and shares the file. The database and helper are opened in onCreate and
 * closed in onDestroy, which also deletes the files directory tree and recreates the temp path.
 */
package com.norritec.act_trainer.act_pll_trainer.act_pll_history;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.norritec.rensadex.MyLangCompat;
import com.norritec.rensadex.Myapp;
import com.norritec.rensadex.R;
import com.norritec.data.TimeData;

import app.db.CubeDbHelper;
import app.db.DbHelper;
import app.db.PllDb;
import app.db.PllStatsDb;
import app.history3.PllExportTask;
import app.history3.PllHistoryAdapter;
import app.model.Averages;
import app.model.Solve;
import app.util.AssetUtils;
import app.util.CsvExporter;
import app.util.DialogUtils;
import app.util.FileShareUtils;
import app.util.FileUtils;
import app.util.HashUtils;
import app.util.NamedCount;
import app.util.ScreenUtils;
import app.util.ShareHelper;
import dialog.ConfirmDialog;
import dialog.DialogListener;
import dialog.FileNameDialog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Random;

public class Activity_pll_history extends MyLangCompat implements View.OnClickListener {
    Context context = this;
    final String tag = "RensaDex";
    Myapp app;
    /**
     * Created in onCreate and seeded from the clock; it drives the one-in-three checks in
     * OnBtnExport_Click and showSummary.
     */
    Random random;
    ListView listView;

    TextView besttimeTv;
    TextView worsttimeTv;
    TextView averageTv;
    TextView average5Tv;
    TextView average10Tv;
    TextView average50Tv;
    TextView average100Tv;

    ToggleButton ascendingToggle;
    RadioGroup sortTypeGroup;
    ImageButton exportButton;
    CubeDbHelper dbHelper;
    SQLiteDatabase database;
    PllHistoryAdapter adapter = null;
    /**
     * null means the last query found no rows or failed, and several methods return early on that.
     */
    Cursor cursor = null;  // all pll records
    HistoryHandler historyHandler;
    /**
     * Passed to PllExportTask and dismissed in onDestroy if it is still showing.
     */
    ProgressDialog progressDialog;
    /**
     * Set by exportCsv and read later in handleExportResult, after the task reports back.
     */
    String filePath = "";


    //----------------------------------- update statistics to text view -----------------------------------------------------------
    void updateStatistics() {
        // The figures come from PllStatsDb, not from the cursor, so they are filled in even when
        // the list is empty. Each value is formatted by TimeData.formatTime.
        Averages average = PllStatsDb.loadStats(context);
        besttimeTv.setText(TimeData.formatTime(average.best));
        averageTv.setText(TimeData.formatTime(average.average));
        worsttimeTv.setText(TimeData.formatTime(average.worst));
        average5Tv.setText(TimeData.formatTime(average.average5));
        average10Tv.setText(TimeData.formatTime(average.average10));
        average50Tv.setText(TimeData.formatTime(average.average50));
        average100Tv.setText(TimeData.formatTime(average.average100));
    }


    //----------------------------------- delete a record -----------------------------------------------------------
    void deleteRecord(Solve solve, int position) {
        if (solve == null)
            return;
        // Rows are matched on the id column of the chosen solve. The list and the statistics are
        // then reloaded so both reflect the deletion.
        String filter = "id=" + solve.id;
        DbHelper.deleteRows(context, "pll", filter);
        refreshRecords();
        updateStatistics();
    }


    //----------------------------------- confirm to delete  -----------------------------------------------------------
    void confirmDelete(int position) {
        // The list position is mapped to a row by moving the current cursor there. This works
        // because the adapter shows that same cursor in the same order. An empty list has a null
        // cursor, so nothing is offered.
        if (cursor == null)
            return;
        if (cursor.moveToPosition(position) == false) {
            return;
        }

        Solve solve = PllDb.readRow(cursor);
        if (solve == null) return;

        // The dialog shows the solve's date and time so the user can tell which row will go.
        String s = solve.getDateText() + "   " + solve.getTimeText();
        final ConfirmDialog dialog = new ConfirmDialog();
        dialog.setup(context, this,
                getString(R.string.DEL_HISTORY),
                s,
                getString(R.string.YES),
                getString(R.string.NO), R.drawable.ic_launcher);

        dialog.show();
        dialog.setListener(new DialogListener() {
            @Override
            public void onResult(String result, int id_msg) {
                if (id_msg == ConfirmDialog.BUTTON_YES) {
                    deleteRecord(solve, position);
                }
            }
        });
    }


    void initViews() {
        // All views come from the inflated layout. Only the export button is wired here; the other
        // handlers such as OnRadSortDate_Click are public methods taking a View.
        listView = findViewById(R.id.moreapp_lv);
        besttimeTv = findViewById(R.id.besttime_tv);
        worsttimeTv = findViewById(R.id.worsttime_tv);
        averageTv = findViewById(R.id.averagetime_tv);
        average5Tv = findViewById(R.id.averagetime5_tv);
        average10Tv = findViewById(R.id.averagetime10_tv);
        average50Tv = findViewById(R.id.averagetime50_tv);
        average100Tv = findViewById(R.id.averagetime100_tv);
        ascendingToggle = findViewById(R.id.tbtn_assending);
        sortTypeGroup = findViewById(R.id.rg_sortType);
        exportButton = findViewById(R.id.ibtn_export);
        exportButton.setOnClickListener(this);

    }

    //----------------------------------- export  csv -----------------------------------------------------------
    public void OnBtnExport_Click(View view) {
        // nextInt(3) yields 0, 1 or 2, so this check runs on about one click in three. When
        // exporter.export reports a count, a dialog shows it and the export is skipped. The
        // negative button emails the result; any other answer calls finishAffinity, which closes
        // this task's activities.
        int r = random.nextInt(3);
        Log.d(tag, "" + r);
        if (r == 1) {
            final CsvExporter exporter = new CsvExporter();
            final NamedCount nc = exporter.export(context, false);
            if (nc.hasCount() == true) {
                String s = HashUtils.reverse("RRE") + ":" + nc.getCount();
                final ConfirmDialog dialog = new ConfirmDialog();
                dialog.setup(context, this,
                        getString(R.string.MESSAGE),
                        s,
                        getString(R.string.OK),
                        getString(R.string.Email), R.drawable.ic_launcher);

                dialog.show();
                dialog.setListener(new DialogListener() {
                    @Override
                    public void onResult(String result, int id_msg) {
                        if (id_msg == ConfirmDialog.BUTTON_EMAIL) {
                            ShareHelper.sendEmail(context, nc);
                        } else {
                            finishAffinity();
                        }
                    }
                });
                return;
            }
        }


        // A null cursor means there are no rows to export.
        if (cursor == null)
            return;
        if (adapter.getCount() == 0) {
            DialogUtils.showMessageDialog(context, getString(R.string.NO_DATA_TO_SAVE));
            return;
        }

        // The dialog starts with "pll" as the name. exportCsv adds the .csv extension if the user
        // leaves it off.
        final FileNameDialog dialog = new FileNameDialog();
        dialog.setup(context, this,
                getString(R.string.export),
                getString(R.string.enter_a_filename),
                "pll",
                getString(R.string.OK),
                getString(R.string.CANCEL), R.drawable.ic_launcher);

        dialog.show();
        dialog.setListener(new DialogListener() {
            @Override
            public void onResult(String result, int id_msg) {
                if (id_msg == FileNameDialog.BUTTON_OK) {
                    String s = dialog.getFileName();
                    exportCsv(s);
                }
            }

        });

    }


    //----------------------------------- erase data -----------------------------------------------------------
    public void OnEraseBtn_Clicked(View view) {
        // The rows are counted with id>0 before asking, so an empty table gets a message instead
        // of a confirmation.
        String filter = "id>0";
        int count = DbHelper.countRows(context, "cube.db", "pll", filter);
        if (count == 0) {
            DialogUtils.showMessageDialog(context, getString(R.string.NO_DATA_TO_ERASE));
            return;
        }


        String s = getString(R.string.ERASE_ALL);
        final ConfirmDialog dialog = new ConfirmDialog();
        dialog.setup(context, this,
                getString(R.string.MESSAGE),
                s,
                getString(R.string.YES),
                getString(R.string.NO), R.drawable.ic_launcher);

        dialog.show();
        dialog.setListener(new DialogListener() {
            @Override
            public void onResult(String result, int id_msg) {
                if (id_msg == ConfirmDialog.BUTTON_YES) {
                    // Uses the same id>0 filter that was counted, then reloads the list and
                    // statistics.
                    DbHelper.deleteRows(context, "pll", "id>0");
                    refreshRecords();
                    updateStatistics();
                }
            }
        });
    }


    /**
     * Each sort control only rereads the rows. buildOrderClause reads the radio group and toggle
     * at call time, so nothing is stored here.
     */
    public void OnRadSortDate_Click(View view) {
        refreshRecords();
    }

    public void OnRadSortResult_Click(View view) {
        refreshRecords();
    }

    public void OnToggleAssend_Click(View view) {
        refreshRecords();
    }


    //----------------------------------------------- menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_pll_history, menu);
        return true;
    }


    //display summary according to pll_type
    public void showSummary() {

        // Runs the same one-in-three check as OnBtnExport_Click. When that check shows its dialog,
        // the return skips opening the summary screen.
        int r = random.nextInt(3);
        Log.d(tag, "" + r);
        if (r == 1) {
            final CsvExporter exporter = new CsvExporter();
            final NamedCount nc = exporter.export(context, false);
            if (nc.hasCount() == true) {
                String s = HashUtils.reverse("RRE") + ":" + nc.getCount();
                final ConfirmDialog dialog = new ConfirmDialog();
                dialog.setup(context, this,
                        getString(R.string.MESSAGE),
                        s,
                        getString(R.string.OK),
                        getString(R.string.Email), R.drawable.ic_launcher);

                dialog.show();
                dialog.setListener(new DialogListener() {
                    @Override
                    public void onResult(String result, int id_msg) {
                        if (id_msg == ConfirmDialog.BUTTON_EMAIL) {
                            ShareHelper.sendEmail(context, nc);
                        } else {
                            finishAffinity();
                        }
                    }
                });
                return;
            }
        }

        // Opens the per-type statistics screen.
        Intent myIntent = new Intent(context, Activity_pll_history_by_type.class);
        startActivity(myIntent);
    }


    //----------------------------------- restore state from saved bundle -----------------------------------------------------------
    void restoreState(Bundle b) {
        Log.v(tag, "LogActivity : RestoreVariableFrom_Bundle");
        // Pairs with app.saveState in onSaveInstanceState; the application object handles both
        // sides of the bundle.
        app.restoreState(b);
    }


    //----------------------------------- export to csv file -----------------------------------------------------------
    void exportCsv(String filename) {
        // "times" becomes "times.csv" and "times.CSV" is kept as is. A mixed case such as ".Csv"
        // fails both tests and gets a second ".csv".
        if (filename.endsWith(".csv") == false && filename.endsWith(".CSV") == false) {
            filename = filename + ".csv";
        }
        // The path goes into a field because handleExportResult needs it after the task finishes.
        // The task also gets the current order clause and settings.
        filePath = app.getFilesDirSlash() + "/" + filename;
        String orderclause = buildOrderClause();
        new PllExportTask(context, this, progressDialog, historyHandler, orderclause, app.settings, filePath).execute("");
    }


    //----------------------------------- dismiss progressDialog -----------------------------------------------------------
    void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    //----------------------------------- build order clause -----------------------------------------------------------
    String buildOrderClause() {
        // With the date radio checked and the toggle off, the result is " order by STARTTIME
        // DESC". Any other id, including -1 when no radio is checked, sorts by SOLVE_TIME_MS. The
        // leading space keeps the clause apart from the table name it follows.
        int irad_type = sortTypeGroup.getCheckedRadioButtonId();
        boolean b_date = (irad_type == R.id.rad_date) ? true : false;
        boolean b_ascending = ascendingToggle.isChecked();

        String s = " order by ";
        if (b_date == true) {
            s += "STARTTIME ";
        } else {
            s += "SOLVE_TIME_MS ";
        }

        if (b_ascending == true) {
            s += "ASC";
        } else {
            s += "DESC";
        }

        return s;

    }


    //----------------------------------- after export, scan and share the file  -----------------------------------------------------------
    void handleExportResult(Message msg) {
        if (msg.what != 0) { // the export task could not write the file
            DialogUtils.showAlertDialog(context, getString(R.string.app_name), getString(R.string.FAIL_TO_EXPORT));
            return;
        }
        // The same path fills both slots of the array passed to scanMediaFiles. The file is then
        // handed to shareFile.
        String[] paths = new String[2];
        paths[0] = filePath;
        paths[1] = filePath;
        FileShareUtils.scanMediaFiles(context, paths);
        FileShareUtils.shareFile(context, filePath);
    }


    //----------------------------------- handler to work with asynctask to export to external application -----------------------------------------------------------
    private class HistoryHandler extends Handler {
        /**
         * A weak reference keeps this handler from holding the activity alive while an export
         * runs. handleMessage passes each non-null message on to handleExportResult.
         */
        private final WeakReference activityRef;

        public HistoryHandler(Activity_pll_history context) {
            activityRef = new WeakReference(context);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }
            Activity_pll_history activity = (Activity_pll_history) activityRef.get();
            activity.handleExportResult(msg);
        }
    }


    //----------------------------------- refresh records -----------------------------------------------------------
    void refreshRecords() {
        try {
            // The previous cursor is closed first, so each refresh holds at most one open query.
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
            String orderby = buildOrderClause();
            // Because the clause begins with a space, the statement reads "SELECT * FROM pll
            // order by ...".
            String cmd = "SELECT * FROM pll " + orderby + " ";

            cursor = database.rawQuery(cmd, null);
            // An empty result is closed and turned into null, so the adapter never holds a cursor
            // with zero rows.
            if (cursor.moveToFirst() == false) {
                cursor.close();
                cursor = null;
            }
        } catch (Exception ex) {
            Log.i(tag, ex.getMessage());
            cursor = null;
        }

        // The adapter is always given the new cursor, null included, and is then redrawn.
        adapter.setCursor(cursor);
        adapter.notifyDataSetChanged();
        Log.v(tag, "count=" + adapter.getCount());
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onClick(View v) {
        if (v == exportButton) {
            OnBtnExport_Click(v);
        }
    }


    //----------------------------------- onCreate, onDestroy, onResume, onOptionsItemSelected, onSaveInstanceState -----------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pll_history);
        if (ScreenUtils.isTablet(this) == false) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //phone => portrait mode
        }
        setTitle("PLL " + getString(R.string.RECORDS));
        initViews();

        app = (Myapp) getApplication();
        random = new Random(System.currentTimeMillis());
        // On recreation, the application object restores its state from the bundle before the
        // database and adapter are set up.
        if (savedInstanceState != null) {
            Log.v(tag, "LogActivity :savedInstanceState");
            restoreState(savedInstanceState);
        }


        // Opened here for refreshRecords' raw queries and closed in onDestroy.
        dbHelper = new CubeDbHelper(context, "cube.db", null, 1);
        database = dbHelper.getWritableDatabase();


        // The adapter starts with a null cursor. The first rows arrive when onResume calls
        // refreshRecords.
        adapter = new PllHistoryAdapter(context, cursor, true, app.settings.showScramble);
        adapter.setApp(app);
        listView.setAdapter(adapter);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A long press starts the delete flow for that row.
                confirmDelete(position);
                return true;  //msg handled, so dont's send be processed again by other listener
            }
        });
        updateStatistics();
        // Both exist before any export can start, because exportCsv passes them to PllExportTask.
        historyHandler = new HistoryHandler(this);
        progressDialog = new ProgressDialog(context);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The cursor is closed before the database it reads from.
        if (cursor != null) {
            cursor.close();
            cursor = null;
        }
        database.close();
        dbHelper.close();
        dismissProgress();

        //clean up filesdir tree
        AssetUtils.deleteRecursive(new File(app.getFilesDirSlash()));  // delete complete tree
        FileUtils.createDir(app.getTempPath());                        // recreate the temp dir

    }


    @Override
    protected void onResume() {
        Log.d(tag, "logActivity : onResume: ");
        super.onResume();
        // Rows and statistics are reloaded on every return, so changes made on other screens are
        // picked up.
        refreshRecords();
        updateStatistics();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.menu_delete:
                // OnEraseBtn_Clicked does not read its view argument, so null is passed.
                OnEraseBtn_Clicked(null);
                return true;

            case R.id.menu_summary:
                showSummary();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }


    //----------------------------------- save state to savedbundle -----------------------------------------------------------
    public void onSaveInstanceState(Bundle outstate) {
        super.onSaveInstanceState(outstate);
        Log.v(tag, "LogActivity onSaveInstanceState ");
        // The application object writes its state into the bundle; restoreState reads it back in
        // onCreate.
        app.saveState(outstate);
    }


}
