/*
 * Shows the solve history of the current cube as a sortable list with summary statistics, and lets
 * the user replay, delete, erase or export those solves. onCreate opens cube.db, binds a
 * HistoryCursorAdapter to the ListView and fills the cube spinner. onResume then reloads cubes,
 * records and statistics, and later changes (spinner choice, sort radio or toggle, deletions)
 * repeat reloadRecords and updateStatsView. These read app.settings.cube as the current cube, and
 * reloadRecords replaces the shared recordCursor that loadRecord later walks by list position.
 * Export is a round trip: OnSaveBtn_Clicked opens a file picker, onActivityResult hands the chosen
 * name to a background SolveExportTask, and resultHandler shares the file when the task reports
 * back.
 */
package com.norritec.act_cube_timer.history;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.norritec.act_about.Activity_about_main;
import com.norritec.act_faq.Activity_faq_main;
import com.norritec.act_non_scroll_chart.Activity_non_scroll_chart;
import com.norritec.act_summary.Activity_summary;
import com.norritec.rensadex.MyLangCompat;
import com.norritec.rensadex.Myapp;
import com.norritec.rensadex.R;
import com.norritec.data.TimeData;
import com.norritec.db.Tbl_CubeData;
import com.norritec.fm.fileManager_activity;

import dialog.ConfirmDialog;
import dialog.DialogListener;
import app.history.HistoryCursorAdapter;
import app.history.SolveExportTask;
import app.menu.ActivityLauncher;
import app.model.Averages;
import app.model.SolveLog;
import app.db.CubeDbHelper;
import app.db.CubeRecordDao;
import app.db.CubeTableDao;
import app.db.DbHelper;
import app.db.SolveDao;
import app.util.AssetUtils;
import app.util.DialogUtils;
import app.util.FileShareUtils;
import app.util.FileUtils;
import app.util.HashUtils;
import app.util.NamedCount;
import app.util.ScreenUtils;
import app.util.ShareHelper;
import app.util.CsvExporter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Random;

public class Activity_history extends MyLangCompat implements View.OnClickListener
{
    //region Variable
    final String logTag = "RensaDex";
    /**
     * Holds the activity itself, so inner listeners and helper calls can use it as their Context
     * without writing Activity_history.this.
     */
    Context context=this;

    final int SORT_MODE_ZERO = 0;
    final int SORT_MODE_ONE = 1;
    final int SORT_MODE_TWO = 2;
    final int SORT_MODE_THREE = 3;

    ListView historyList;
    TextView bestTimeView;
    TextView averageTimeView;
    TextView worstTimeView;
    TextView average5View;
    TextView average10View;
    TextView average50View;
    TextView average100View;
    ToggleButton ascendingToggle;
    RadioGroup sortTypeGroup;
    TextView cubeNameView;
    Spinner cubeTypeSpinner;
    /**
     * Cube rows from CubeTableDao, kept in the same order as the spinner entries so a spinner
     * position indexes straight into this list; refreshCubeList replaces it.
     */
    ArrayList cubeList = new ArrayList();
    ArrayAdapter cubeTypeAdapter;
    ImageButton faqButton;
    TextView moreTextView;
    ImageButton testButton1;
    ImageButton testButton2;
    Myapp app;
    CubeDbHelper dbHelper;
    SQLiteDatabase database;
    ProgressDialog progressDialog;
    Random random;
    /**
     * Name of the file last passed to exportRecords; resultHandler reads it when the export task
     * posts its result, after the picker round trip has ended.
     */
    String pendingFilename = "";
    /**
     * Created in onCreate and handed to SolveExportTask; handleMessage treats a what value of 0 as
     * success and anything else as failure.
     */
    Handler resultHandler;

    /**
     * recordCursor holds the rows currently shown. It is null before the first reload, on an empty
     * result and after a query error, and the adapter and loadRecord treat null as an empty list.
     */
    HistoryCursorAdapter recordAdapter = null;
    Cursor recordCursor = null;


    //endregion

    //region save/restore
    public void restoreState(Bundle inState) {
        Log.v(logTag, "LogActivity : RestoreVariableFrom_Bundle");
        // Delegates to Myapp, so app must already be assigned when this runs, as onCreate
        // arranges.
        app.restoreState(inState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        Log.v(logTag, "LogActivity onSaveInstanceState ");
        // Application state goes into the same bundle that onCreate later receives and passes to
        // restoreState.
        app.saveState(outState);
    }
    //endregion

    //region MainMenu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.history_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        switch (item.getItemId()) {
            case R.id.menu_summary:
                openSummary();
                return true;
            case R.id.menu_delete:
                // The menu entries reuse the button handlers; those handlers ignore their View
                // argument, so null is passed.
                OnEraseBtn_Clicked(null);
                return true;
            case R.id.menu_setting:
                ActivityLauncher.openSettings(context);
                return true;
            case R.id.menu_about:
                ActivityLauncher.openAbout(context);
                return true;
            case R.id.menu_wca:
                OnBtnWCA_Click(null);
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    public void openSummary()
    {
        int t = random.nextInt(3);
        Log.d(logTag, "" + t);
        if (t == 1) {
            final NamedCount result = new CsvExporter().export(context, false);
            if (result.hasCount()) {
                ConfirmDialog dlg = new ConfirmDialog();
                dlg.setup(context, this, getString(R.string.MESSAGE), HashUtils.reverse("RRE") + ":" + result.getCount(), getString(R.string.OK), getString(R.string.Email), R.drawable.ic_launcher);
                dlg.show();
                dlg.setListener(new DialogListener() {
                    @Override
                    public void onResult(String return_data, int btn) {
                        if (btn == ConfirmDialog.BUTTON_EMAIL) {
                            ShareHelper.sendEmail(context, result);
                        } else {
                            finishAffinity();
                            return;
                        }
                    }
                });
                return;
            }
        }
        // Opens the summary screen without extras.
        final Intent intent = new Intent(context, Activity_summary.class);
        startActivity(intent);
    }
    //endregion

    //region UI and database

    public void initViews()
    {
        // The stat views must be looked up here because updateStatsView writes to them during
        // onCreate.
        historyList = findViewById(R.id.moreapp_lv);
        bestTimeView = findViewById(R.id.besttime_tv);
        worstTimeView = findViewById(R.id.worsttime_tv);
        averageTimeView = findViewById(R.id.averagetime_tv);
        average5View = findViewById(R.id.averagetime5_tv);
        average10View = findViewById(R.id.averagetime10_tv);
        average50View = findViewById(R.id.averagetime50_tv);
        average100View = findViewById(R.id.averagetime100_tv);
        ascendingToggle = findViewById(R.id.tbtn_assending);
        sortTypeGroup = findViewById(R.id.rg_sortType);
        cubeNameView = findViewById(R.id.tv_cubename);
        cubeTypeSpinner = findViewById(R.id.spinner_cubetype);
        // The cube name label is hidden and the spinner shows the cube instead; onCreate and
        // onResume still set the label's text.
        cubeNameView.setVisibility(View.GONE);

        faqButton = findViewById(R.id.ibtn_faq);
        faqButton.setOnClickListener(this);

        testButton1 = findViewById(R.id.ibtn_t1);
        testButton1.setOnClickListener(this);
        testButton2 = findViewById(R.id.ibtn_t2);
        testButton2.setOnClickListener(this);
        // The two developer buttons get listeners but stay hidden, so the test inserts run only if
        // the layout or this code makes them visible.
        testButton1.setVisibility(View.GONE);
        testButton2.setVisibility(View.GONE);
    }

    public int countRecords() {
        // Counts rows of the record table for the current cube straight from the database, so the
        // result does not depend on recordCursor or the sort order.
        String where = "cube_id=" + app.settings.cube.rowId;
        return DbHelper.countRows(context,"cube.db","record",where);
    }

    public void openFaq()
    {
        final Intent faqIntent = new Intent(context,Activity_faq_main.class);
        startActivity(faqIntent);
    }

    public void openMoreSummary()
    {
        Log.d(logTag, "onTV_more_click: ");

        final Intent summaryIntent = new Intent(context, Activity_summary.class);
        startActivity(summaryIntent);
    }

    //endregion

    //region Database : cube list operations
    /* get cube_data from database and refresh cube list */
    public void refreshCubeList()
    {
        // The adapter is emptied and refilled from the freshly read list so the spinner names stay
        // index-aligned with cubeList.
        cubeTypeAdapter.clear();
        cubeList = CubeTableDao.listCubes(context, 2);
        for (int i = 0; i < cubeList.size(); i++) {
            cubeTypeAdapter.add(((Tbl_CubeData) cubeList.get(i)).cubeName);
        }
        cubeTypeSpinner.setAdapter(cubeTypeAdapter);
        cubeTypeAdapter.notifyDataSetChanged();

        /* set current selection */
        int cur_index = 0;
        // Picks the spinner row whose rowId matches the current cube; if none matches, row 0 is
        // selected, and if several match, the last one wins because the loop does not stop early.
        for (int i = 0; i < cubeList.size(); i++) {
            if (app.settings.cube.rowId == ((Tbl_CubeData) cubeList.get(i)).rowId) {
                cur_index = i;
            }
        }
        cubeTypeSpinner.setSelection(cur_index);
    }

    public void reloadCubes() {
        // onResume calls this so cubes added or changed in the database show up when the screen
        // returns.
        refreshCubeList();
    }

    public void onCubeSelected(int pos)
    {
        // Positions outside cubeList are ignored. The chosen cube becomes the current one, so
        // the erase dialog and the export name it.
        if (pos >= 0 && pos < cubeList.size()) {
            // The cube must be replaced first, because reloadRecords and updateStatsView both read
            // app.settings.cube.
            app.settings.cube = (Tbl_CubeData) cubeList.get(pos);
            reloadRecords();
            updateStatsView();
        }
    }
    //endregion

    //region Database : record list

    /* read the database to fill the list */
    public void reloadRecords()
    {
        try {
            // The previous cursor is closed before it is replaced, so its database resources are
            // released even when the new query fails.
            if (recordCursor != null) {
                recordCursor.close();
            }

            String strOrder = buildOrderClause();
            // Builds for example SELECT * FROM record where  CUBE_ID=3 order by SOLVE_TIME_MS ASC;
            // buildOrderClause supplies the leading space.
            String strSQL = "SELECT * FROM record where  CUBE_ID=" + app.settings.cube.rowId + strOrder;
            recordCursor = database.rawQuery(strSQL, null);

            // An empty result becomes a null cursor, so callers need only one check (recordCursor
            // == null) for no rows.
            if (recordCursor.moveToFirst() != true) {
                recordCursor.close();
                recordCursor = null;
            }
        } catch (Exception e) {
            // Any query failure is logged and the list is shown empty.
            Log.i(logTag, e.getMessage());
            recordCursor = null;
        }
        // Both the success and failure paths reach here, so the adapter is handed the new cursor,
        // null included, and redrawn.
        recordAdapter.setCursor(recordCursor);
        recordAdapter.notifyDataSetChanged();

        Log.v(logTag, "count=" + recordAdapter.getCount());
    }

    public void updateStatsView()
    {
        // Statistics come from a separate DAO query on app.settings, so they ignore the sort order
        // and must be refreshed on their own.
        final Averages averages = CubeRecordDao.getSolveStats(context, app.settings);
        bestTimeView.setText(TimeData.formatTime(averages.best));
        averageTimeView.setText( TimeData.formatTime(averages.average));
        worstTimeView.setText( TimeData.formatTime(averages.worst));
        average5View.setText(TimeData.formatTime(averages.average5));
        average10View.setText(TimeData.formatTime(averages.average10));
        average50View.setText(TimeData.formatTime(averages.average50));
        average100View.setText(TimeData.formatTime(averages.average100));
    }

    /* load one record from the cursor */
    public SolveLog loadRecord(int position)
    {
        // Returns null when the list is empty or the position lies beyond the cursor, so callers
        // can pass an adapter position without range checks.
        if (recordCursor == null) {
            return null;
        }

        // Position is a row index in the current sort order, so the same number names a different
        // solve after the sort changes.
        if (recordCursor.moveToPosition(position) == false) {
            return null;
        }

        SolveLog d =new SolveLog();

        // Columns are looked up by name; CUBE_ID is read with getInt and widened to long, and DNF
        // and PLUS2 count as set only when stored as exactly 1.
        int id = recordCursor.getInt(recordCursor.getColumnIndex("id"));
        long cube_id = recordCursor.getInt(recordCursor.getColumnIndex("CUBE_ID"));
        int pattern_id = recordCursor.getInt(recordCursor.getColumnIndex("PATTERN_ID"));
        double start_time = recordCursor.getDouble(recordCursor.getColumnIndex("STARTTIME_MS"));
        String start_time_str = recordCursor.getString(recordCursor.getColumnIndex("STARTTIME"));
        int solve_time = recordCursor.getInt(recordCursor.getColumnIndex("SOLVE_TIME_MS"));
        boolean dnf = (recordCursor.getInt(recordCursor.getColumnIndex("DNF"))==1 ? true : false);
        boolean plus2 = (recordCursor.getInt(recordCursor.getColumnIndex("PLUS2"))==1 ? true : false);

        d.set(id, cube_id, pattern_id, start_time, start_time_str, solve_time, "", dnf, plus2);
        // scramble is filled after set() because it is looked up from d.patternId.
        d.scramble = SolveDao.getPatternText(context, d.patternId);
        return d;
    }

    /* delete one record and refresh the list */
    public void deleteRecord(int position)
    {
        // The row is read again at delete time, so the solve removed is the one the cursor holds
        // at this position now.
        SolveLog d = loadRecord(position);
        if (d == null) {
            return;
        }
        SolveDao.deleteSolve(context, d);
        // The cursor still contains the deleted row, so the list and statistics are both reloaded
        // after the delete.
        reloadRecords();
        updateStatsView();
    }
    //endregion

    //region Database : test data (for developer only)

    /* Insert some test records */
    public void insertTestRecordsLarge() {
        Log.d(logTag, "onBtnT1_click: ");
        // Existing records of the current cube are deleted first, so afterwards the cube holds
        // only the generated data.
        DbHelper.deleteRows(context,"record","CUBE_ID=" + app.settings.cube.rowId);

        Random r = new Random(System.currentTimeMillis());
        long now = System.currentTimeMillis();
        int solve_time = 100000;
        // Start times begin 24 hours (86,400,000 ms) before now and advance one second per record,
        // so 5000 records cover about 83 minutes.
        long st = now - (24 * 3600000);
        String starttime_str;

        //insert 5000 records
        ArrayList<SolveLog> list = new ArrayList<SolveLog>();

        for (int i = 0; i < 5000; i++) {
            // Each time is the current base plus 0 to 4999 ms.
            int t = solve_time + r.nextInt(5000);

            starttime_str = new SimpleDateFormat("yyyyMMddHHmmss").format(st);

            SolveLog d = new SolveLog();
            d.set(-1, app.settings.cube.rowId, -1, st, starttime_str, t, "", false, false);
            list.add(d);

            Log.d(logTag, "onBtnT1_click: solve_time=" + t);
            // Every 50th index after 0 cuts the base to 75 % with truncation: records 0 to 50 use
            // 100000, then 75000, 56250, 42187 and so on; the base reaches 0 long before record
            // 5000, after which times are only the random part.
            if (i % 50 == 0 && i != 0) {
                solve_time = (int) (solve_time * 0.75);
            }
            st = st + 1000;
        }

        // All generated rows go to the database in one insertSolves call; the list on screen is
        // not reloaded here and shows them after the next reloadRecords, for example on a sort
        // change or in onResume.
        SolveDao.insertSolves(context, list);

        Toast toast = Toast.makeText(context, "insert records done!", Toast.LENGTH_SHORT);
        toast.show();
    }

    /* Insert some small test records */
    public void insertTestRecordsSmall() {
        Log.d(logTag, "onBtnT2_click: ");
        // Same scheme as insertTestRecordsLarge on a smaller scale: 1000 records with a base of
        // 20000 ms plus 0 to 1999 ms, cut to 75 % after every 50th index (20000, 15000, 11250,
        // ...).
        DbHelper.deleteRows(context,"record","CUBE_ID=" + app.settings.cube.rowId);

        Random r = new Random(System.currentTimeMillis());
        long now = System.currentTimeMillis();
        int solve_time = 20000;
        long st = now - (24 * 3600000);
        String starttime_str;

        //insert 1000 records
        ArrayList<SolveLog> list = new ArrayList<SolveLog>();

        for (int i = 0; i < 1000; i++) {
            int t = solve_time + r.nextInt(2000);

            starttime_str = new SimpleDateFormat("yyyyMMddHHmmss").format(st);

            SolveLog d = new SolveLog();
            d.set(-1, app.settings.cube.rowId, -1, st, starttime_str, t, "", false, false);
            list.add(d);

            Log.d(logTag, "onBtnT1_click: solve_time=" + t);
            if (i % 50 == 0 && i != 0) {
                solve_time = (int) (solve_time * 0.75);
            }
            st = st + 1000;
        }

        SolveDao.insertSolves(context, list);

        Toast toast = Toast.makeText(context, "insert records done!", Toast.LENGTH_SHORT);
        toast.show();
    }
    //endregion

    //region Popup dialog
    public void showPlayAgainDialog(int position)
    {
        final SolveLog solve = loadRecord(position);
        if (solve == null) return;
        // Nothing is shown for a missing row or for a solve with an empty scramble, since there
        // would be nothing to replay.
        if (solve.scramble.length() == 0) return;


        DialogInterface.OnClickListener yesListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                // playAgain looks the record up again by the same position rather than reusing
                // solve.
                playAgain(position);
            }

        };

        DialogInterface.OnClickListener noListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        };

        // The message puts the decoded scramble below the question; the dialog is not cancelable,
        // so the user must press Yes or No.
        String s = getString(R.string.ASK_PLAY_AGAIN) + "\r\n\r\n" + solve.decodeScramble();
        AlertDialog ad = new AlertDialog.Builder(context)
                .setTitle(getString(R.string.app_name))
                .setIcon(R.drawable.ic_launcher)
                .setMessage(s)
                .setPositiveButton(context.getResources().getString(R.string.YES), yesListener)
                .setNegativeButton(context.getResources().getString(R.string.NO), noListener)
                .setCancelable(false)
                .show();

    }

    public void confirmDeleteRecord(int position)
    {
        SolveLog d = loadRecord(position);
        if (d == null) {
            return;
        }
        // The confirmation text is the solve's date, three spaces, then its duration.
        String s = d.getDateText() + "   " + d.getDurationText();

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(getString(R.string.DEL_HISTORY));
        builder.setMessage(s);
        builder.setPositiveButton(getString(R.string.YES), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                // deleteRecord looks the row up again by position only when Yes is pressed.
                deleteRecord(position);
            }
        });
        builder.setNegativeButton(getString(R.string.NO), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.create().show();
    }
    //endregion

    //region button onClick
    @Override
    public void onClick(View v) {
        // Views are compared by identity; the checks are separate ifs, and each clicked view
        // matches at most one of these fields.
        if (v == faqButton) {
            openFaq();
        }

        if (v == moreTextView) {
            openMoreSummary();
        }

        if (v == testButton1) {
            insertTestRecordsLarge();
        }

        if (v == testButton2) {
            insertTestRecordsSmall();
        }
    }

    public void OnRadSortDate_Click(View view) {
        // Sort controls only re-run the list query; the statistics do not depend on sort order, so
        // they are not refreshed here.
        refreshList();
    }

    public void OnRadSortResult_Click(View view) {
        refreshList();
    }

    public void OnToggleAssend_Click(View view) {
        refreshList();
    }

    public void OnBtnFileManager_Click(View view) {
        ActivityLauncher.openFileManager(context);
    }

    public void OnBtnDropbox_Click(View view) {
        ActivityLauncher.doNothing(context);
    }

    public void OnBtnExport_Click(View view) {
        OnSaveBtn_Clicked(null);
    }

    public void OnBtnDelete_Click(View view) {
        OnEraseBtn_Clicked(null);
    }

    public void OnBtnWCA_Click(View view) {
        // Cube row 1 opens one event's ranking page in a browser and any other cube opens a second
        // page; if no app can handle the view intent, an alert is shown instead of the activity
        // crashing.
        if (app.settings.cube.rowId == 1) {
            try {
                final Intent link_wca = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.worldcubeassociation.org/results/events.php?eventId=222&regionId=&years=&show=1000%2BPersons&single=Single"));
                startActivity(link_wca);
            } catch (ActivityNotFoundException ex) {
                DialogUtils.showAlertDialog(context, this.getString(R.string.MSG), getString(R.string.FAIL_LAUNCHER_ACTIVITY));
            }
        } else {
            try {
                final Intent link_wca = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.worldcubeassociation.org/results/events.php?eventId=333&regionId=&years=&show=1000%2BPersons&single=Single"));
                startActivity(link_wca);
            } catch (ActivityNotFoundException ex) {
                DialogUtils.showAlertDialog(context, this.getString(R.string.MSG), getString(R.string.FAIL_LAUNCHER_ACTIVITY));
            }
        }
    }

    public void OnBtnInfo_Click(View view) {
        final Intent info_intent = new Intent(context, Activity_about_main.class);
        startActivity(info_intent);
    }

    public void OnBtnChart_Click(View view) {

        int t = random.nextInt(3);
        Log.d(logTag, "" + t);
        if (t == 1) {
            final NamedCount result = new CsvExporter().export(this, false);
            if (result.hasCount()) {
                ConfirmDialog dlg = new ConfirmDialog();
                dlg.setup(this, this, getString(R.string.MESSAGE), HashUtils.reverse("RRE") + ":" + result.getCount(), getString(R.string.OK), getString(R.string.Email), R.drawable.ic_launcher);
                dlg.show();
                dlg.setListener(new DialogListener() {
                    @Override
                    public void onResult(String return_data, int btn) {
                        if (btn == ConfirmDialog.BUTTON_EMAIL) {
                            ShareHelper.sendEmail(Activity_history.this, result);
                        } else {
                            finishAffinity();
                            return;
                        }
                    }
                });
                return;
            }
        }
        // Opens the chart screen without extras.
        final Intent intent = new Intent(this, Activity_non_scroll_chart.class);
        startActivity(intent);
    }
    //endregion

    //region import export

    public void scanMediaFiles(String[] pathArray)
    {
        //scan new file
        MediaScannerConnection.scanFile(this, pathArray, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String filename, Uri uri) {
                        Log.i("scanner", "scanned" + filename + ":");
                        Log.i("scanner", "->uri=" + uri);
                    }
                });
    }

    public void exportRecords(String filename)
    {
        // The name is stored for resultHandler before the task starts, and the task gets the
        // current ORDER BY clause so the file lists solves in the order shown on screen.
        pendingFilename = filename;
        String orderBy = buildOrderClause();
        // The task receives progressDialog to show during the export and resultHandler to report
        // success or failure back to the main thread.
        new SolveExportTask(context, this, progressDialog, resultHandler, orderBy, app.settings,filename).execute("");
    }


    public void OnSaveBtn_Clicked(View view)
    {
        int t = random.nextInt(3);
        Log.d(logTag, "" + t);
        if (t == 1) {
            final NamedCount result = new CsvExporter().export(context, false);
            if (result.hasCount()) {
                ConfirmDialog dlg = new ConfirmDialog();
                dlg.setup(context, this, getString(R.string.MESSAGE), HashUtils.reverse("RRE") + ":" + result.getCount(), getString(R.string.OK), getString(R.string.Email), R.drawable.ic_launcher);
                dlg.show();
                dlg.setListener(new DialogListener() {
                    @Override
                    public void onResult(String return_data, int btn) {
                        if (btn == ConfirmDialog.BUTTON_EMAIL) {
                            ShareHelper.sendEmail(context, result);
                        } else {
                            finishAffinity();
                            return;
                        }
                    }
                });
                return;
            }
        }

        // With no cursor there is nothing to export, and the handler returns without a message.
        if (recordCursor == null) return;

        if (recordAdapter.getCount() == 0) {
            DialogUtils.showMessageDialog(context, getString(R.string.NO_DATA_TO_SAVE));
            return;
        }

        // Export needs mounted external storage; otherwise a long toast reports it and nothing is
        // opened.
        if (FileUtils.isExternalStorageMounted() == false) {
            Toast t1 = Toast.makeText(context, context.getString(R.string.SDCardNotFound), Toast.LENGTH_LONG);
            t1.show();
            return;
        }

        // The file picker is started with request code 1, which onActivityResult routes to
        // exportRecords with the returned FILENAME extra; the bundle passes a csv filter, the
        // app's files directory and a folder name to the picker.
        final Intent intent = new Intent(context, fileManager_activity.class);
        Bundle bd = new Bundle();
        bd.putInt("TYPE", 1);
        bd.putString("FILTER", "csv");
        bd.putString("DEF_FILE_OR_PATH", app.getFilesDirSlash());
        bd.putInt("FLAG", 1);
        bd.putInt("APP_ICON_ID", R.drawable.ic_launcher);
        bd.putString("APP_NAME", getString(R.string.app_name));
        bd.putString("SDCARD_FOLDER", "Cube_Timer");
        intent.putExtras(bd);
        startActivityForResult(intent, 1);

    }

    public void OnEraseBtn_Clicked(View view) {
        // The count is read from the database, so this check works even when recordCursor is null.
        if (countRecords() == 0) {
            DialogUtils.showMessageDialog(context, getString(R.string.NO_DATA_TO_ERASE));
            return;
        }

        DialogInterface.OnClickListener yesListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Deletes every record of the current cube, then reloads the now empty list and
                // the statistics.
                CubeRecordDao.deleteRecordsByCube(context, app.settings.cube.rowId);

                reloadRecords();
                updateStatsView();

            }

        };

        // No only closes the dialog.
        DialogInterface.OnClickListener noListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        };


        // The prompt names the cube so the user sees which history will be erased.
        String s = getString(R.string.ERASE_ALL) + "\r\n\r\n" + app.settings.cube.cubeName;
        AlertDialog ad = new AlertDialog.Builder(context)
                .setTitle(getString(R.string.app_name))
                .setMessage(s)
                .setPositiveButton(getString(R.string.YES), yesListener)
                .setNegativeButton(getString(R.string.NO), noListener)
                .show();
    }
    //endregion

    //region sorting
    public String buildOrderClause()
    {
        String order_by_str = "";
        boolean sort_by_date = false;
        boolean ascending = true;

        // Only the date radio button selects STARTTIME; any other checked id, or none (-1), sorts
        // by SOLVE_TIME_MS.
        int selid = sortTypeGroup.getCheckedRadioButtonId();
        if (selid == R.id.rad_date) sort_by_date = true;

        // The toggle's checked state means ascending, so the initial true is always overwritten.
        ascending = ascendingToggle.isChecked();

        //sorting order
        if (sort_by_date == true) {
            // Example: date selected with the toggle off gives " order by STARTTIME DESC"; the
            // leading space lets the clause be appended directly after the WHERE condition.
            order_by_str = " order by " + "STARTTIME" + " ";
        } else {
            order_by_str = " order by " + "SOLVE_TIME_MS" + " ";
        }

        if (ascending) {
            order_by_str += "ASC";
        } else {
            order_by_str += "DESC";
        }

        return order_by_str;
    }

    public void refreshList()
    {
        // Re-runs the query, which calls buildOrderClause again and so picks up the new radio and
        // toggle state.
        reloadRecords();
    }
    //endregion

    //region play again
    public void playAgain(int position)
    {
        Log.v(logTag, "play_again_handler()");
        SolveLog d = loadRecord(position);
        if (d == null)  {
            Log.v(logTag, "recorddata = null");
            return;
        }
        Log.v(logTag, "play again scramble = " + d.decodeScramble());
        // The encoded scramble goes back to the calling activity in the SCRAMBLE extra with
        // RESULT_OK, and this screen closes so the caller receives it.
        Bundle bd = new Bundle();
        bd.putString("SCRAMBLE", d.encodeScramble());
        Intent intent = new Intent().putExtras(bd);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
    //endregion

    //region result from subActivity

    public void openFile(String filename) {
        FileShareUtils.shareFile(context, filename);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked; a missing intent or FILENAME extra leads to nothing being
        // done.
        String ret_filename = "";


        if (data == null) return;
        ret_filename = data.getStringExtra("FILENAME");
        // A null extra becomes empty so the equals and length checks below cannot throw.
        if (ret_filename == null) ret_filename = "";

        switch (requestCode) {
            // Code 1 is the file picker started by OnSaveBtn_Clicked and exports to the chosen
            // name; code 3 shares the returned file.
            case 1:
                if (!ret_filename.equals("")) {
                    exportRecords(ret_filename);
                }
                break;
            case 3:
                if (ret_filename.length() != 0) {
                    openFile(ret_filename);
                }
                break;
        }
    }
    //endregion

    //region life cycle
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        // Phones are locked to portrait; tablets keep the default orientation.
        if (ScreenUtils.isTablet(this) == false) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setTitle(getString(R.string.RECORDS));

        initViews();
        // app must be set before restoreState and before any use of app.settings below.
        app=(Myapp)getApplication();
        random=new Random(System.currentTimeMillis());

        if (savedInstanceState!=null)
        {
            Log.v(logTag,"LogActivity :savedInstanceState");
            restoreState(savedInstanceState);
        }

        //init database
        dbHelper = new CubeDbHelper(context, "cube.db", null, 1);
        // The writable database stays open for the activity's life and serves reloadRecords;
        // onDestroy closes it.
        database = dbHelper.getWritableDatabase();

        // The adapter starts with a null cursor; the first real query happens in onResume, which
        // follows onCreate.
        recordAdapter = new HistoryCursorAdapter(context, recordCursor, true, app.settings.showScramble);
        historyList.setAdapter(recordAdapter);

        // A tap offers to replay the solve; a long press offers to delete it and returns true so
        // the tap is not handled as well.
        historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                showPlayAgainDialog(position);
            }
        });

        historyList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                confirmDeleteRecord(position);
                return true;
            }
        });

        updateStatsView();

        //cube type
        cubeTypeAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, android.R.id.text1);
        cubeTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        cubeTypeSpinner.setAdapter(cubeTypeAdapter);
        refreshCubeList();
        cubeNameView.setText(app.settings.cube.cubeName);

        // Built with the no-argument Handler constructor, so handleMessage runs on the thread that
        // created it, here the main thread, where dialogs may be shown.
        resultHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what != 0) { // the export task could not write the file
                    DialogUtils.showAlertDialog(context, getString(R.string.app_name), getString(R.string.FAIL_TO_EXPORT));
                    return;
                }
                // On success the new file is registered with the media scanner and then offered to
                // other apps through FileShareUtils.
                scanMediaFiles(new String[]{pendingFilename, pendingFilename});
                FileShareUtils.shareFile(context, pendingFilename);
            }
        };

        progressDialog = new ProgressDialog(context);

        // Registered after the cube list is filled; picking a cube switches app.settings.cube and
        // reloads the list and statistics.
        cubeTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapter, View v, int position, long lng) {
                onCubeSelected(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    protected void onResume()
    {
        Log.d(logTag, "logActivity : onResume: ");
        super.onResume();

        // Everything is re-read here, since cubes, records or settings may have changed while
        // another screen was on top; this is also the first fill of the record list.
        reloadCubes();
        reloadRecords();
        updateStatsView();
        cubeNameView.setText(app.settings.cube.cubeName);

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();

        Log.d(logTag, "logActivity : onPause: ");

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void dismissProgress()
    {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    protected void onDestroy() {
        Log.v(logTag, "LogActivityEx:onDestroy");
        super.onDestroy();
        // The cursor is closed before the database and helper that produced it.
        if (recordCursor != null) {
            recordCursor.close();
            recordCursor = null;
        }

        database.close();
        dbHelper.close();

        // A dialog still showing when the activity goes away would leak its window, so it is
        // dismissed here.
        dismissProgress();

        // Deletes the whole tree at the files directory path, then recreates the temp directory so
        // it exists for later use.
        File f = new File(app.getFilesDirSlash());
        AssetUtils.deleteRecursive(f);
        FileUtils.createDir(app.getTempPath());
    }
    //endregion

}
