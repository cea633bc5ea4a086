/*
 * Lists the recorded solves of the currently selected cube type, shows best, worst and average
 * figures, and lets the user replay a solve's scramble, delete single solves or all of them,
 * export the list to a CSV file and share a file. The selected type lives in app.settings.cube;
 * the spinner changes it, refreshCursor queries the record table for that id in the order built by
 * buildOrderClause and hands the cursor to HistoryCursorAdapter, and recordAt turns a list
 * position back into a SolveLog for the dialogs. The database is opened in onStart and closed,
 * together with the cursor, in onStop, while onResume reloads the types, the cursor and the
 * figures. Export and share first open a file manager activity for a filename, which comes back
 * through onActivityResult; export then runs SolveExportTask, which reports to the handler built
 * in onCreate.
 */
package com.norritec.act_log;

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
import android.view.MenuInflater;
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

import com.norritec.act_non_scroll_chart.Activity_non_scroll_chart;
import app.menu.ActivityLauncher;
import app.util.ScreenUtils;
import app.util.DialogUtils;
import app.util.FileUtils;
import app.util.FileShareUtils;
import app.db.CubeRecordDao;
import app.db.DbHelper;
import app.db.SolveDao;
import app.history.HistoryCursorAdapter;
import app.history.SolveExportTask;
import app.model.Averages;
import app.model.SolveLog;

import com.norritec.rensadex.MyLangCompat;
import com.norritec.rensadex.Myapp;
import com.norritec.rensadex.R;
import com.norritec.data.TimeData;
import com.norritec.db.Tbl_CubeData;
import app.db.CubeTableDao;
import app.db.CubeDbHelper;

import java.util.ArrayList;

public class LogActivity extends MyLangCompat implements View.OnClickListener {
    /**
     * Kept as a field so the anonymous listeners and dialog callbacks can use the activity as
     * their Context.
     */
    Context context = this;

    ToggleButton ascendingToggle;
    RadioGroup sortTypeGroup;
    TextView more_tv, cubeNameView;
    ListView listView;
    TextView bestTimeView, worstTimeView, averageTimeView, average5View, average10View;
    Spinner spinnerCubeType;
    ArrayAdapter<String> cubeTypeAdapter;
    ArrayList<Tbl_CubeData> cubeTypes = new ArrayList<>();
    ImageButton faqButton;
    String savedFileName = "";
    ProgressDialog progressDialog;
    Handler handler;
    /**
     * Created once in onCreate; refreshCursor and onStart swap its cursor in place rather than
     * building a new adapter.
     */
    HistoryCursorAdapter logAdapter = null;
    /**
     * Opened in onStart and closed in onStop, so refreshCursor only works between those two calls.
     */
    SQLiteDatabase db;
    CubeDbHelper helper;
    /**
     * Shared by the list, recordAt and the save check; it is null when the query failed, returned
     * no rows, or the activity is stopped.
     */
    Cursor cursor = null;
    Myapp app;

    /**
     * Looks up the tapped row and asks whether to play its scramble again; rows without a scramble
     * get no dialog.
     */
    public void showPlayAgainDialog(final int position) {
        SolveLog recorddata;
        recorddata = recordAt(position);
        if (recorddata == null)
            return;

        if (recorddata.scramble.length() == 0)
            return;

        // Not cancelable, so the user has to answer Yes or No rather than dismiss it with Back.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(getString(R.string.app_name))
                .setIcon(R.drawable.ic_launcher)
                .setMessage(getString(R.string.ASK_PLAY_AGAIN) + "\r\n\r\n" + recorddata.decodeScramble())
                .setPositiveButton(context.getResources().getString(R.string.YES),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                // Reads the row again by position; the cursor is the same one used
                                // to build the message as long as nothing refreshed it while the
                                // dialog was open.
                                playAgain(position);

                            }
                        })
                .setNegativeButton(context.getResources().getString(R.string.NO),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        }).setCancelable(false);

        builder.show();

    }

    /**
     * Recomputes best, worst and averages for the cube type in app.settings. Call it after any
     * change to the record table or the selected type so the figures match the list.
     */
    public void updateStats() {
        Averages stats = CubeRecordDao.getSolveStats(context, app.settings);

        bestTimeView.setText(TimeData.formatTime(stats.best));
        averageTimeView.setText(TimeData.formatTime(stats.average));
        worstTimeView.setText(TimeData.formatTime(stats.worst));
        average5View.setText(TimeData.formatTime(stats.average5));
        average10View.setText(TimeData.formatTime(stats.average10));
    }

    /**
     * Removes the solve at a list position, then rebuilds the cursor before the figures so both
     * the list and the stats reflect the deletion.
     */
    public void deleteRecord(int position) {
        SolveLog recorddata = recordAt(position);
        if (recorddata == null)
            return;

        SolveDao.deleteSolve(context, recorddata);
        refreshCursor();
        updateStats();
    }

    /**
     * Shows the solve's date and duration in a confirmation dialog; the record is only removed
     * when the user presses Yes.
     */
    public void confirmDelete(final int position) {
        SolveLog recorddata = recordAt(position);
        if (recorddata == null)
            return;
        String msg = recorddata.getDateText() + "   " + recorddata.getDurationText();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(getString(R.string.DEL_HISTORY));
        builder.setMessage(msg);

        builder.setPositiveButton(getString(R.string.YES), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                deleteRecord(position);
            }
        });

        builder.setNegativeButton(getString(R.string.NO), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Must run after setContentView, since every lookup here reads the inflated activity_log
     * layout.
     */
    public void bindViews() {
        listView = findViewById(R.id.moreapp_lv);
        bestTimeView = findViewById(R.id.besttime_tv);
        worstTimeView = findViewById(R.id.worsttime_tv);
        averageTimeView = findViewById(R.id.averagetime_tv);
        average5View = findViewById(R.id.averagetime5_tv);
        average10View = findViewById(R.id.averagetime10_tv);

        ascendingToggle = findViewById(R.id.tbtn_assending);
        sortTypeGroup = findViewById(R.id.rg_sortType);

        cubeNameView = findViewById(R.id.tv_cubename);
        spinnerCubeType = findViewById(R.id.spinner_cubetype);
        // The name label stays hidden even though onCreate and onResume keep its text up to date.
        cubeNameView.setVisibility(View.GONE);
        faqButton = findViewById(R.id.ibtn_faq);
        faqButton.setOnClickListener(this);
    }

    /**
     * Counts rows in the record table of cube.db whose cube_id equals the current type's id; for
     * example, with rowId 4 the where clause is cube_id=4.
     */
    public int countRecords() {
        String where = "cube_id=" + app.settings.cube.rowId;
        return DbHelper.countRows(context, "cube.db", "record", where);
    }

    public void openSummary() {
        Intent i = new Intent(context, com.norritec.act_summary.Activity_summary.class);
        startActivity(i);
    }

    /**
     * Fills the spinner and selects the entry whose id matches the current setting. If no entry
     * matches, index 0 is selected. Setting the selection can fire onItemSelected, which then
     * writes that entry's id back into app.settings.
     */
    public void loadCubeTypes() {
        // Clears old names first so repeated calls from onResume do not append duplicates to the
        // spinner.
        cubeTypeAdapter.clear();
        cubeTypes = CubeTableDao.listCubes(context, 2);

        int selection = 0;
        for (int i = 0; i < cubeTypes.size(); i++) {
            cubeTypeAdapter.add(cubeTypes.get(i).cubeName);
        }
        spinnerCubeType.setAdapter(cubeTypeAdapter);
        cubeTypeAdapter.notifyDataSetChanged();
        // If several entries share the current id, the last one wins, because the loop keeps
        // overwriting selection.
        for (int i = 0; i < cubeTypes.size(); i++) {
            if (app.settings.cube.rowId == cubeTypes.get(i).rowId) {
                selection = i;
            }
        }
        spinnerCubeType.setSelection(selection);
    }

    public void reloadCubeTypes() {
        loadCubeTypes();
    }

    /**
     * Closes the previous cursor first so each refresh does not leave an open cursor behind.
     */
    public void refreshCursor() {
        try {
            if (cursor != null)
                cursor.close();
            String order_by = buildOrderClause();
            // The query ends with the clause from buildOrderClause, whose leading space keeps it
            // apart from the id, e.g. CUBE_ID=4 order by STARTTIME DESC.
            String query = "SELECT * FROM record where  CUBE_ID=" + app.settings.cube.rowId
                    + order_by;

            cursor = db.rawQuery(query, null);
            // An empty result is stored as null, so recordAt returns null and the save button
            // stops early for a type with no solves.
            if (cursor.moveToFirst() == false) {
                cursor.close();
                cursor = null;
            }

        } catch (Exception e) {
            Log.i("RensaDex", e.getMessage());
            cursor = null;
        }
        logAdapter.setCursor(cursor);
        logAdapter.notifyDataSetChanged();
        Log.v("RensaDex", "count=" + logAdapter.getCount());
    }

    public void restoreState(Bundle savedInstanceState) {
        Log.v("RensaDex", "LogActivity : RestoreVariableFrom_Bundle");
        app.restoreState(savedInstanceState);
    }

    /**
     * Remembers the filename so the handler can pass it to the media scanner once the task
     * finishes.
     */
    public void startExport(String filename) {
        savedFileName = filename;
        // The task gets the current sort clause, so the exported rows follow the same order as the
        // on-screen list.
        SolveExportTask task = new SolveExportTask(context, this, progressDialog, handler, buildOrderClause(), app.settings, filename);
        task.execute("");
    }

    public void refresh() {
        refreshCursor();
    }

    /**
     * Asks the media scanner to index the written file so other apps can see it; the callback only
     * logs the scanned path and its uri.
     */
    public void scanFiles(String[] filenames) {
        MediaScannerConnection.scanFile(this, filenames, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
                Log.i("scanner", "scanned" + path + ":");
                Log.i("scanner", "->uri=" + uri);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A missing FILENAME extra becomes an empty string, and both branches below then return
        // without acting.
        String filename = "";

        if (data == null) return;
        filename = data.getStringExtra("FILENAME");
        if (filename == null) {
            filename = "";
        }

        switch (requestCode) {
            // Request code 1 comes from OnSaveBtn_Clicked and starts the CSV export.
            case 1:
                if (filename.equals("")) return;
                startExport(filename);
                break;
            // Request code 3 comes from OnBtnSharefile_Click and hands the picked file to the
            // share helper.
            case 3:
                if (filename.length() == 0)
                    return;
                shareFile(filename);
                break;
        }
    }


    public void OnBtnChart_Click(View v) {
        startActivity(new Intent(context, Activity_non_scroll_chart.class));
    }

    public void OnBtnDelete_Click(View v) {
        OnEraseBtn_Clicked(null);
    }

    public void OnBtnDropbox_Click(View v) {
        ActivityLauncher.doNothing(context);
    }

    public void OnBtnExport_Click(View v) {
        OnSaveBtn_Clicked(null);
    }

    public void OnBtnFileManager_Click(View v) {
        ActivityLauncher.openFileManager(context);
    }

    public void OnBtnInfo_Click(View v) {
        Intent i = new Intent(context, com.norritec.act_about.Activity_about.class);
        startActivity(i);
    }

    /**
     * Opens the file manager with TYPE 2 and no extension filter, starting in the app's files
     * folder; its answer arrives in onActivityResult under request code 3.
     */
    public void OnBtnSharefile_Click(View v) {
        Intent in = new Intent(context, com.norritec.fm.fileManager_activity.class);
        Bundle b = new Bundle();
        b.putInt("TYPE", 2);
        b.putString("FILTER", "*.*");
        b.putString("DEF_FILE_OR_PATH", app.getFilesDirSlash());
        b.putInt("FLAG", 1);
        b.putInt("APP_ICON_ID", R.drawable.ic_launcher);
        b.putString("APP_NAME", getString(R.string.app_name));
        b.putString("SDCARD_FOLDER", "Cube_Timer");
        in.putExtras(b);
        startActivityForResult(in, 3);
    }

    public void OnBtnWCA_Click(View v) {
        //start web browser
        if (app.settings.cube.rowId == 1) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.worldcubeassociation.org/results/events.php?eventId=222&regionId=&years=&show=1000%2BPersons&single=Single")));
            } catch (ActivityNotFoundException e) {
                DialogUtils.showAlertDialog(context, getString(R.string.MSG), getString(R.string.FAIL_LAUNCHER_ACTIVITY));
            }
        } else {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.worldcubeassociation.org/results/events.php?eventId=333&regionId=&years=&show=1000%2BPersons&single=Single")));
            } catch (ActivityNotFoundException e) {
                DialogUtils.showAlertDialog(context, getString(R.string.MSG), getString(R.string.FAIL_LAUNCHER_ACTIVITY));
            }
        }
    }

    /**
     * Shows a message instead of the confirmation dialog when the current type has no records to
     * delete.
     */
    public void OnEraseBtn_Clicked(View v) {
        if (countRecords() == 0) {
            DialogUtils.showMessageDialog(context, getString(R.string.NO_DATA_TO_ERASE));
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(getString(R.string.app_name))
                .setMessage(getString(R.string.ERASE_ALL) + "\r\n\r\n" + app.settings.cube.cubeName)
                .setPositiveButton(getString(R.string.YES), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletes by the type id read at click time, then refreshes the list and
                        // the figures just as deleteRecord does.
                        CubeRecordDao.deleteRecordsByCube(context, app.settings.cube.rowId);
                        refreshCursor();
                        updateStats();
                    }
                })
                .setNegativeButton(getString(R.string.NO), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

        builder.show();
    }

    /**
     * Each sort control just re-runs the query, because buildOrderClause reads the radio group and
     * toggle state anew on every call.
     */
    public void OnRadSortDate_Click(View v) {
        refresh();
    }

    public void OnRadSortResult_Click(View v) {
        refresh();
    }

    /**
     * Checks run in order: no cursor returns silently, an empty list shows a message, and missing
     * external storage shows a toast; only then is the file picker opened.
     */
    public void OnSaveBtn_Clicked(View v) {
        if (cursor == null) return;
        if (logAdapter.getCount() == 0) {
            DialogUtils.showMessageDialog(context, getString(R.string.NO_DATA_TO_SAVE));
            return;
        }
        if (FileUtils.isExternalStorageMounted() == false) {
            Toast.makeText(context, context.getString(R.string.SDCardNotFound), Toast.LENGTH_LONG).show();
            return;
        }

        Intent in = new Intent(context, com.norritec.fm.fileManager_activity.class);
        Bundle b = new Bundle();
        // TYPE 1 with filter csv and request code 1 ties the picker's answer to the export branch
        // of onActivityResult.
        b.putInt("TYPE", 1);
        b.putString("FILTER", "csv");
        b.putString("DEF_FILE_OR_PATH", app.getFilesDirSlash());
        b.putInt("FLAG", 1);
        b.putInt("APP_ICON_ID", R.drawable.ic_launcher);
        b.putString("APP_NAME", getString(R.string.app_name));
        b.putString("SDCARD_FOLDER", "Cube_Timer");
        in.putExtras(b);
        startActivityForResult(in, 1);
    }

    public void OnToggleAssend_Click(View v) {
        refresh();
    }

    /**
     * Ignores positions outside the loaded list. The chosen cube becomes the current one, so every
     * later query, count, chart and WCA lookup uses its id and the erase dialog names it.
     */
    public void onCubeTypeSelected(int position) {
        if (position < 0 || position >= cubeTypes.size()) return;
        app.settings.cube = cubeTypes.get(position);

        refreshCursor();
        updateStats();
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

    }

    /**
     * Builds the ORDER BY clause from the sort controls: the date radio sorts on STARTTIME and
     * anything else on SOLVE_TIME_MS, while the toggle picks ASC or DESC. For example, sorting by
     * result with the toggle on gives " order by SOLVE_TIME_MS ASC".
     */
    public String buildOrderClause() {
        int iRad = sortTypeGroup.getCheckedRadioButtonId();
        boolean order_by_date = (iRad == R.id.rad_date);
        boolean assending = (ascendingToggle.isChecked());

        String order_by = " order by ";

        if (order_by_date == true) {
            order_by += "STARTTIME ";
        } else {
            order_by += "SOLVE_TIME_MS ";
        }

        if (assending) {
            order_by += "ASC";
        } else {
            order_by += "DESC";
        }
        return order_by;
    }

    /**
     * Copies the row at a list position into a new SolveLog; it returns null when no cursor is
     * loaded.
     */
    public SolveLog recordAt(int position) {
        if (cursor == null) return null;

        SolveLog recorddata = new SolveLog();
        cursor.moveToPosition(position);
        // DNF and PLUS2 are stored as integers, and only the value 1 counts as true.
        recorddata.set(
                cursor.getInt(cursor.getColumnIndex("id")),
                cursor.getInt(cursor.getColumnIndex("CUBE_ID")),
                cursor.getInt(cursor.getColumnIndex("PATTERN_ID")),
                cursor.getDouble(cursor.getColumnIndex("STARTTIME_MS")),
                cursor.getString(cursor.getColumnIndex("STARTTIME")),
                cursor.getInt(cursor.getColumnIndex("SOLVE_TIME_MS")),
                "",
                (cursor.getInt(cursor.getColumnIndex("DNF")) == 1),
                (cursor.getInt(cursor.getColumnIndex("PLUS2")) == 1)
        );

        // The scramble is not in the record row; it is fetched separately by the row's pattern id.
        recorddata.scramble = SolveDao.getPatternText(context, recorddata.patternId);
        return recorddata;

    }

    public void openFaq() {
        Intent i = new Intent(context, com.norritec.act_faq.Activity_faq_main.class);
        startActivity(i);
    }

    public void openMore() {
        Log.d("RensaDex", "onTV_more_click: ");
        Intent i = new Intent(context, com.norritec.act_summary.Activity_summary.class);
        startActivity(i);
    }

    /**
     * Returns the solve's encoded scramble to the calling activity under the key SCRAMBLE with
     * RESULT_OK, then closes this screen.
     */
    public void playAgain(int position) {
        Log.v("RensaDex", "play_again_handler()");
        SolveLog recorddata;
        recorddata = recordAt(position);
        if (recorddata == null) {
            Log.v("RensaDex", "recorddata = null");
            return;
        }

        Log.v("RensaDex", "play again scramble = " + recorddata.decodeScramble());
        Bundle b = new Bundle();
        b.putString("SCRAMBLE", recorddata.encodeScramble());
        setResult(RESULT_OK, new Intent().putExtras(b));
        finish();

    }

    public void shareFile(String filename) {
        FileShareUtils.shareFile(context, filename);
    }

    @Override
    public void onClick(View v) {
        if (v == faqButton) {
            openFaq();
        }

        if (v == more_tv) {
            openMore();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log);
        // Phones are locked to portrait, while tablets keep whatever orientation the system
        // chooses.
        if (!ScreenUtils.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setTitle(getString(R.string.RECORDS));

        bindViews();

        // app must be set before restoreState and everything below, since they all read
        // app.settings.
        app = (Myapp) context.getApplicationContext();

        //restore state from bundle if exist
        if (savedInstanceState != null) {
            Log.v("RensaDex", "LogActivity :savedInstanceState");
            restoreState(savedInstanceState);

        }
        //set up listview
        logAdapter = new HistoryCursorAdapter(context, cursor,
                true, app.settings.showScramble);
        listView.setAdapter(logAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                showPlayAgainDialog(position);
            }
        });
        // Returning true consumes the long press, so it does not also count as a normal item
        // click.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent,
                                           final View view, int position, long id) {
                confirmDelete(position);
                return true;
            }

        });
        // These figures come from CubeRecordDao with the context rather than from this activity's
        // db, so they can be computed before onStart opens it.
        updateStats();

        // Created before loadCubeTypes because that method clears and fills this adapter.
        cubeTypeAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, android.R.id.text1);
        cubeTypeAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerCubeType.setAdapter(cubeTypeAdapter);
        loadCubeTypes();


        cubeNameView.setText(app.settings.cube.cubeName);

        //handle for file export
        handler = new Handler() {
            public void handleMessage(Message msg) {
                // What 0 means the export succeeded; any other value shows the failure alert and
                // skips the media scan.
                if (msg.what != 0) { // the export task could not write the file
                    DialogUtils.showAlertDialog(context, getString(R.string.app_name), getString(R.string.FAIL_TO_EXPORT));
                    return;
                }
                String[] filenames = new String[2];
                filenames[0] = savedFileName;
                filenames[1] = savedFileName;

                scanFiles(filenames);
                DialogUtils.showAlertDialog(context, getString(R.string.MSG), getString(R.string.SAVE_COMPLETED));
            }

        };
        //Progress bar
        progressDialog = new ProgressDialog(context);

        //spinner
        spinnerCubeType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                onCubeTypeSelected(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.history_menu, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        Log.v("RensaDex", "LogActivityEx:onDestroy");

        super.onDestroy();
        // Dismisses the export progress dialog if it is still showing when the activity goes away.
        dismissProgress();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items handled here return true; any other item goes to the superclass.
        switch (item.getItemId()) {
            case R.id.menu_wca:
                OnBtnWCA_Click(null);
                break;
            case R.id.menu_delete:
                OnEraseBtn_Clicked(null);
                break;
            case R.id.menu_setting:
                ActivityLauncher.openSettings(context);
                break;
            case R.id.menu_summary:
                openSummary();
                break;
            case R.id.menu_about:
                ActivityLauncher.openAbout(context);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("RensaDex", "logActivity : onPause: ");
    }

    @Override
    protected void onResume() {
        Log.d("RensaDex", "logActivity : onResume: ");

        super.onResume();
        // Reloads the types first, since settings changed on another screen may have changed the
        // list or the current type, then queries and recomputes with the id now in app.settings.
        reloadCubeTypes();
        refreshCursor();
        updateStats();
        cubeNameView.setText(app.settings.cube.cubeName);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // The app-wide settings are written into the bundle so restoreState can bring them back in
        // onCreate after the activity is recreated.
        super.onSaveInstanceState(savedInstanceState);
        Log.v("RensaDex", "LogActivity onSaveInstanceState ");
        app.saveState(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d("RensaDex", "logActivity : onStart: ");
        // Opened here and closed in onStop, so each visible period of the activity has its own
        // connection to cube.db.
        helper = new CubeDbHelper(context, "cube.db", null, 1);
        db = helper.getWritableDatabase();
        // Gives the adapter the current cursor, which is null after onStop, so the list never
        // points at a cursor that onStop closed.
        logAdapter.setCursor(cursor);

    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d("RensaDex", "logActivity : onStop: ");
        // The cursor is closed before the database it came from, and set to null so recordAt and
        // the save button treat the list as empty.
        if (cursor != null) {
            cursor.close();
            cursor = null;
        }
        db.close();
        helper.close();

    }
}
