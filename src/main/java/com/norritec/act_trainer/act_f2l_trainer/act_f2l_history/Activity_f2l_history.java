package com.norritec.act_trainer.act_f2l_trainer.act_f2l_history;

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

import app.util.DialogUtils;
import app.util.FileShareUtils;
import app.util.FileUtils;
import app.util.AssetUtils;
import app.util.CsvExporter;
import app.util.HashUtils;
import app.util.NamedCount;
import app.util.ScreenUtils;
import app.util.ShareHelper;
import app.db.CubeDbHelper;
import app.db.DbHelper;
import app.db.F2lDao;
import app.db.F2lStatsDao;
import app.allevel.F2lExportTask;
import app.allevel.F2lHistoryAdapter;
import app.model.Averages;
import app.model.SolveRecord;
import dialog.ConfirmDialog;
import dialog.DialogListener;
import dialog.FileNameDialog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Random;

/**
 * F2L trainer history, with sort controls, statistics, single delete, erase all and CSV export.
 */
public class Activity_f2l_history extends MyLangCompat implements View.OnClickListener
{
    Context context = this;
    final String TAG = "RensaDex";
    Myapp app;
    TextView bestTimeView, worstTimeView, averageTimeView, averageTime5View, averageTime10View, averageTime50View, averageTime100View;
    ListView listView;
    F2lHistoryAdapter historyAdapter = null;
    Cursor cursor = null;
    HistoryHandler handler;
    String filePath = "";
    ProgressDialog progressDialog;
    ToggleButton ascendingToggle;
    RadioGroup sortTypeGroup;
    ImageButton exportButton;

    Random random;

    CubeDbHelper dbHelper;
    SQLiteDatabase database;

    // update statistics
    public void updateStatistics()
    {
        Averages stats = F2lStatsDao.getF2lStats(context);

        bestTimeView.setText(TimeData.formatTime(stats.best));
        averageTimeView.setText(TimeData.formatTime(stats.average));
        worstTimeView.setText(TimeData.formatTime(stats.worst));
        averageTime5View.setText(TimeData.formatTime(stats.average5));
        averageTime10View.setText(TimeData.formatTime(stats.average10));
        averageTime50View.setText(TimeData.formatTime(stats.average50));
        averageTime100View.setText(TimeData.formatTime(stats.average100));
    }

    // delete record in list
    public void deleteRecord(SolveRecord record, int index)
    {
        // A null record means nothing could be read, so nothing is deleted.
        if (null == record)
        {
            return;
        }
        String whereStatement = "id=" + record.id;
        DbHelper.deleteRows(context, "f2l", whereStatement);
        reloadData();
        updateStatistics();
    }

    /**
     * idx is a position in the current cursor, which the adapter also shows, so it matches the
     * long-pressed row. Does nothing when the cursor is null or the position is missing. The
     * record is read now, so the confirm deletes that row even if the list is reloaded first.
     */
    public void showDeleteDialog(final int idx)
    {
        String msg;
        final SolveRecord r;

        if (cursor != null)
        {
            if (cursor.moveToPosition(idx))
            {
                r = F2lDao.readF2l(cursor);
                if (r == null)
                    return;
                msg = r.getDateText() + "   " + r.getTimeText();

                ConfirmDialog confirmDialog = new ConfirmDialog();
                confirmDialog.setup(context, this, getString(R.string.DEL_HISTORY), msg, getString(R.string.YES), getString(R.string.NO), R.drawable.ic_launcher);
                confirmDialog.show();
                confirmDialog.setListener(new DialogListener()
                {
                    @Override
                    public void onResult(String strInput, int id)
                    {
                        if (id == ConfirmDialog.BUTTON_YES)
                        {
                            deleteRecord(r, idx);
                        }
                    }
                });
            }
        }
    }

    public void bindViews()
    {
        listView = findViewById(R.id.moreapp_lv);
        bestTimeView = findViewById(R.id.besttime_tv);
        worstTimeView = findViewById(R.id.worsttime_tv);
        averageTimeView = findViewById(R.id.averagetime_tv);
        averageTime5View = findViewById(R.id.averagetime5_tv);
        averageTime10View = findViewById(R.id.averagetime10_tv);
        averageTime50View = findViewById(R.id.averagetime50_tv);
        averageTime100View = findViewById(R.id.averagetime100_tv);
        ascendingToggle = findViewById(R.id.tbtn_assending);
        sortTypeGroup = findViewById(R.id.rg_sortType);
        exportButton = findViewById(R.id.ibtn_export);
        exportButton.setOnClickListener(this);

    }

    /**
     * nextInt(3) returns 0 to 2, so this check runs on about one click in three. When collect
     * reports a count, the dialog replaces the export: Email sends the count, and any other result
     * calls finishAffinity.
     */
    public void OnBtnExport_Click(View v)
    {
        int r = random.nextInt(3);
        Log.d(TAG, "" + r);
        if (r == 1)
        {
            CsvExporter csvExporter = new CsvExporter();
            final NamedCount count = csvExporter.export(context, false);
            if (count.hasCount())
            {
                ConfirmDialog confirmDialog = new ConfirmDialog();
                String msg = HashUtils.reverse("RRE") + ":" + count.getCount();
                confirmDialog.setup(context, this, getString(R.string.MESSAGE), msg, getString(R.string.OK), getString(R.string.Email), R.drawable.ic_launcher);
                confirmDialog.show();
                confirmDialog.setListener(new DialogListener()
                {
                    @Override
                    public void onResult(String strInput, int id)
                    {
                        if (id == ConfirmDialog.BUTTON_EMAIL)
                        {
                            ShareHelper.sendEmail(context, count);
                        }
                        else
                        {
                            finishAffinity();
                        }
                    }
                });
                return;
            }
        }

        // cursor is null both when the table is empty and when the query failed, because
        // reloadData nulls it in either case.
        if (cursor == null)
        {
            return;
        }

        if (historyAdapter.getCount() == 0)
        {
            //there is no data to save
            DialogUtils.showMessageDialog(context, getString(R.string.NO_DATA_TO_SAVE));
            return;
        }

        FileNameDialog fileNameDialog = new FileNameDialog();
        fileNameDialog.setup(context, this, getString(R.string.export), getString(R.string.enter_a_filename), "f2l", getString(R.string.OK), getString(R.string.CANCEL), R.drawable.ic_launcher);
        fileNameDialog.show();
        fileNameDialog.setListener(new DialogListener()
        {
            @Override
            public void onResult(String strFilename, int id)
            {
                if (id == FileNameDialog.BUTTON_OK)
                {
                    // export file with filename supplied
                    exportFile(fileNameDialog.getFileName());
                }
            }
        });
    }

    /**
     * Counts and erases with the same condition "id>0", so erase all removes exactly the rows that
     * were counted.
     */
    public void OnEraseBtn_Clicked(View v)
    {
        // nothing to erase if no record exists
        int cnt = DbHelper.countRows(context, "cube.db", "f2l", "id>0");
        if (cnt == 0)
        {
            DialogUtils.showMessageDialog(context, getString(R.string.NO_DATA_TO_ERASE));
            return;
        }

        String msg = getString(R.string.ERASE_ALL);
        final ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.setup(context, this, getString(R.string.MESSAGE), msg, getString(R.string.YES), getString(R.string.NO), R.drawable.ic_launcher);
        confirmDialog.show();
        confirmDialog.setListener(new DialogListener()
        {
            @Override
            public void onResult(String strInput, int id)
            {
                if (id == ConfirmDialog.BUTTON_YES)
                {
                    DbHelper.deleteRows(context, "f2l", "id>0");
                    reloadData();
                    updateStatistics();
                }
            }
        });


    }

    /**
     * Every sort control reloads the list, because getSortOrder reads the widgets at query time.
     */
    public void OnRadSortDate_Click(View v)
    {
        reloadData();
    }

    public void OnRadSortResult_Click(View v)
    {
        reloadData();
    }

    public void OnToggleAssend_Click(View v)
    {
        reloadData();
    }

    // show statistics by type
    public void showSummary()
    {
        // The same one-in-three check as export. When it fires, the by-type screen is not opened.
        int r = random.nextInt(3);
        Log.d(TAG, "" + r);
        if (r == 1)
        {
            CsvExporter csvExporter = new CsvExporter();
            final NamedCount count = csvExporter.export(context, false);
            if (count.hasCount())
            {
                ConfirmDialog confirmDialog = new ConfirmDialog();
                String msg = HashUtils.reverse("RRE") + ":" + count.getCount();
                confirmDialog.setup(context, this, getString(R.string.MESSAGE), msg, getString(R.string.OK), getString(R.string.Email), R.drawable.ic_launcher);
                confirmDialog.show();
                confirmDialog.setListener(new DialogListener()
                {
                    @Override
                    public void onResult(String strInput, int id)
                    {
                        if (id == ConfirmDialog.BUTTON_EMAIL)
                        {
                            ShareHelper.sendEmail(context, count);
                        }
                        else
                        {
                            finishAffinity();
                        }
                    }
                });
                return;
            }
        }

        Intent intent = new Intent(context, Activity_f2l_history_by_type.class);
        startActivity(intent);
    }

    public void restoreState(Bundle savedInstanceState)
    {
        Log.v(TAG, "LogActivity : RestoreVariableFrom_Bundle");
        app.restoreState(savedInstanceState);
    }

    /**
     * Adds ".csv" unless the name already ends in ".csv" or ".CSV", so "run1" becomes "run1.csv".
     * The path is kept in filePath because handleExportMessage shares it later.
     */
    public void exportFile(String fileName)
    {
        if ((!fileName.endsWith(".csv")) && (!fileName.endsWith(".CSV")))
        {
            fileName += ".csv";
        }
        filePath = app.getFilesDirSlash() + "/" + fileName;

        F2lExportTask task = new F2lExportTask(context, this, progressDialog, handler, getSortOrder(), app.settings, filePath);
        task.execute("");
    }

    public void dismissProgressDialog()
    {
        if (progressDialog != null)
        {
            if (progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }
        }
    }

    // get sort order
    public String getSortOrder()
    {
        String sortOrder;
        // get sort data from toggle and radiogroup
        boolean bChecked = (sortTypeGroup.getCheckedRadioButtonId() == R.id.rad_date);
        boolean bAssend = ascendingToggle.isChecked();

        if (bChecked)
        {
            // sort by date
            sortOrder = " order by " + "STARTTIME ";
        }
        else
        {
            // sort by solving time
            sortOrder = " order by " + "SOLVE_TIME_MS ";
        }

        // ascending/descending
        if (bAssend)
        {
            sortOrder += "ASC";
        }
        else
        {
            sortOrder += "DESC";
        }
        return (sortOrder);
    }

    /**
     * Holds the activity weakly, so a queued export message does not keep a finished activity in
     * memory.
     */
    private static class HistoryHandler extends Handler
    {
        private final WeakReference activity;

        public HistoryHandler(Activity_f2l_history activity)
        {
            this.activity = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message message)
        {
            if (message == null)
            {
                return;
            }
            Activity_f2l_history activity = (Activity_f2l_history) this.activity.get();
            activity.handleExportMessage(message);

        }
    }

    /**
     * A what of 0 scans and shares the file at the current filePath; any other value means the
     * export failed.
     */
    public void handleExportMessage(Message msg)
    {
        if (msg.what != 0) // the export task could not write the file
        {
            DialogUtils.showAlertDialog(context, getString(R.string.app_name), getString(R.string.FAIL_TO_EXPORT));
            return;
        }
        String[] paths = {filePath, filePath};

        FileShareUtils.scanMediaFiles(context, paths);
        FileShareUtils.shareFile(context, filePath);
    }

    /**
     * Closes the previous cursor before replacing it. An empty result or a query error leaves
     * cursor null, which the other methods read as "no rows".
     */
    public void reloadData()
    {
        try
        {
            if (cursor != null)
            {
                cursor.close();
            }
            String colText = "SELECT * FROM " + "f2l" + " ";
            String sql = colText + getSortOrder() + " ";
            cursor = database.rawQuery(sql, null);

            // no records at all, cursor is empty
            if (!cursor.moveToFirst())
            {
                cursor.close();
                cursor = null;
            }

        }
        catch (Exception e)
        {
            Log.i(TAG, e.getMessage());
            cursor = null;
        }

        historyAdapter.setCursor(cursor);
        historyAdapter.notifyDataSetChanged();
        Log.v(TAG, "count=" + historyAdapter.getCount());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view)
    {
        if (view == exportButton)
        {
            OnBtnExport_Click(view);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_f2l_history);

        //handle screen orientation
        if (!ScreenUtils.isTablet(this))
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setTitle("F2L " + getString(R.string.RECORDS));

        // bind views
        bindViews();

        app = (Myapp) getApplication();
        random = new Random(System.currentTimeMillis());

        if (savedInstanceState != null)
        {
            //Restore data from bundle
            Log.v(TAG, "LogActivity :savedInstanceState");
            restoreState(savedInstanceState);
        }

        // Opened once here and closed in onDestroy. reloadData relies on it, and onResume always
        // runs after onCreate.
        dbHelper = new CubeDbHelper(context, "cube.db", null, 1);
        database = dbHelper.getWritableDatabase();

        // cursor is still null here; the first onResume fills it.
        historyAdapter = new F2lHistoryAdapter(context, cursor, true, app.settings.showScramble);
        historyAdapter.setApp(app);
        listView.setAdapter(historyAdapter);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
        {
            @Override
            public boolean onItemLongClick(AdapterView adapterView, View view, int i, long l)
            {
                showDeleteDialog(i);
                // Returning true consumes the long press, so no item click follows.
                return true;
            }
        });
        // initialize statistics
        updateStatistics();

        // for share content
        handler = new HistoryHandler(this);
        // handler and progressDialog must exist before exportFile hands them to the export task.
        progressDialog = new ProgressDialog(context);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_f2l_history, menu);
        return true;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Closes the cursor before the database it reads from.
        if (cursor != null)
        {
            cursor.close();
            cursor = null;
        }
        database.close();
        dbHelper.close();

        dismissProgressDialog();
        // Removes the whole files directory, exported CSVs included, then recreates the temp
        // directory.
        AssetUtils.deleteRecursive(new File(app.getFilesDirSlash()));

        FileUtils.createDir(app.getTempPath());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        switch (id)
        {
            case R.id.menu_summary:
                showSummary();
                return true;

            case R.id.menu_delete:
                // The view argument is not read, so null is fine.
                OnEraseBtn_Clicked(null);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume()
    {
        Log.d(TAG, "logActivity : onResume: ");
        super.onResume();
        // Reloads the list and statistics on every resume; onCreate leaves the list empty.
        reloadData();
        updateStatistics();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        //Saving data
        Log.v(TAG, "LogActivity onSaveInstanceState ");
        app.saveState(outState);
    }
}
