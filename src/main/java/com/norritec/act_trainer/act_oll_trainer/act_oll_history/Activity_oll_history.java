/*
 * Lists the OLL solve records stored in the "oll" table of cube.db, ordered by the sort radio
 * group and the ascending toggle, next to best, worst, mean and rolling averages loaded from
 * OllStatsDb. One cursor field feeds the list adapter: refreshRecords closes and re-queries it on
 * each resume and after any sort change, deletion or erase. Long-press deletion reads rows from
 * that same cursor by list position. Export asks for a file name, runs OllExportTask, and gets the
 * outcome back through WeakHandler in onExportDone, which shares the file whose path was kept in
 * filePath.
 */
package com.norritec.act_trainer.act_oll_trainer.act_oll_history;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import app.db.OllDb;
import app.db.OllStatsDb;
import dialog.ConfirmDialog;
import dialog.DialogListener;
import dialog.FileNameDialog;
import app.history2.OllExportTask;
import app.history2.OllHistoryAdapter;
import app.model.Averages;
import app.model.SolveHistoryEntry;
import app.util.AssetUtils;
import app.util.CsvExporter;
import app.util.DialogUtils;
import app.util.FileShareUtils;
import app.util.FileUtils;
import app.util.HashUtils;
import app.util.NamedCount;
import app.util.ScreenUtils;
import app.util.ShareHelper;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Random;

public class Activity_oll_history extends MyLangCompat implements View.OnClickListener {
    final String logTag = "RensaDex";
    Context context = this;
    ListView historyList;
    TextView bestTimeView;
    TextView worstTimeView;
    TextView averageTimeView;
    TextView average5View;
    TextView average10View;
    TextView average50View;
    TextView average100View;
    ToggleButton ascendingToggle;
    RadioGroup sortGroup;
    ImageButton exportButton;
    CubeDbHelper dbHelper;
    SQLiteDatabase database;
    OllHistoryAdapter adapter = null;
    Cursor cursor = null;
    Random random;
    Myapp app;
    WeakHandler handler;
    ProgressDialog progressDialog;
    String filePath = "";

    /**
     * Handles the dialog shown by the random gate in OnBtnExport_Click: the email button sends the
     * summary through ShareHelper. Any other result calls finishAffinity, which closes this
     * activity and those beneath it in the same task.
     */
    class ExportCheckListener implements DialogListener {
        private final NamedCount summary;

        ExportCheckListener(NamedCount summary) {
            this.summary = summary;
        }

        public void onResult(String TAG, int result) {
            if (result == ConfirmDialog.BUTTON_EMAIL) {
                ShareHelper.sendEmail(Activity_oll_history.this.context, this.summary);
            } else {
                Activity_oll_history.this.finishAffinity();
            }
        }
    }

    /**
     * Same handling as ExportCheckListener, for the dialog shown by showSummary.
     */
    class SummaryCheckListener implements DialogListener {
        private final NamedCount summary;

        SummaryCheckListener(NamedCount summary) {
            this.summary = summary;
        }

        public void onResult(String TAG, int result) {
            if (result == ConfirmDialog.BUTTON_EMAIL) {
                ShareHelper.sendEmail(Activity_oll_history.this.context, this.summary);
            } else {
                Activity_oll_history.this.finishAffinity();
            }
        }
    }

    /**
     * Keeps the dialog so the name typed into it can be read once OK is pressed; any other result
     * exports nothing.
     */
    class FileNameListener implements DialogListener {
        private final FileNameDialog dialog;

        FileNameListener(FileNameDialog dialog) {
            this.dialog = dialog;
        }

        public void onResult(String TAG, int result) {
            if (result == FileNameDialog.BUTTON_OK) {
                Activity_oll_history.this.startExport(this.dialog.getFileName());
            }
        }
    }

    /**
     * Deletes every row whose id is above zero, then re-queries the list and reloads the
     * statistics, so both reflect the emptied table.
     */
    class EraseAllListener implements DialogListener {
        EraseAllListener() {
        }

        public void onResult(String TAG, int result) {
            if (result == ConfirmDialog.BUTTON_YES) {
                DbHelper.deleteRows(Activity_oll_history.this.context, "oll", "id>0");
                Activity_oll_history.this.refreshRecords();
                Activity_oll_history.this.updateStatistics();
            }
        }
    }

    class HistoryLongClickListener implements AdapterView.OnItemLongClickListener {
        HistoryLongClickListener() {
        }

        /**
         * Returning true consumes the long press, so no ordinary item click follows it.
         */
        public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
            Activity_oll_history.this.showDeleteConfirm(position);
            return true;
        }
    }

    /**
     * Keeps the entry read when the dialog opened, so the delete uses that row's id even if the
     * cursor is re-queried while the dialog is up.
     */
    class DeleteRecordListener implements DialogListener {
        private final SolveHistoryEntry entry;
        private final int position;

        DeleteRecordListener(SolveHistoryEntry entry, int position) {
            this.entry = entry;
            this.position = position;
        }

        public void onResult(String TAG, int result) {
            if (result == ConfirmDialog.BUTTON_YES) {
                Activity_oll_history.this.deleteRecord(this.entry, this.position);
            }
        }
    }

    /**
     * Holds the activity only weakly, so a message that arrives after the activity has been
     * collected is dropped rather than delivered. A null message is ignored.
     */
    private class WeakHandler extends Handler {
        private final WeakReference activityRef;

        public WeakHandler(Activity_oll_history activity) {
            this.activityRef = new WeakReference(activity);
        }

        public void handleMessage(Message msg) {
            if (msg != null) {
                Activity_oll_history activity = (Activity_oll_history) this.activityRef.get();
                if (activity != null) {
                    activity.onExportDone(msg);
                }
            }
        }
    }

    /**
     * The stats are read from the database on each call, so callers run this after any change to
     * the table.
     */
    public void updateStatistics() {
        Averages averages = OllStatsDb.loadStats(this.context);
        this.bestTimeView.setText(TimeData.formatTime(averages.best));
        this.averageTimeView.setText(TimeData.formatTime(averages.average));
        this.worstTimeView.setText(TimeData.formatTime(averages.worst));
        this.average5View.setText(TimeData.formatTime(averages.average5));
        this.average10View.setText(TimeData.formatTime(averages.average10));
        this.average50View.setText(TimeData.formatTime(averages.average50));
        this.average100View.setText(TimeData.formatTime(averages.average100));
    }

    /**
     * A null entry changes nothing. Otherwise the row is removed by its id (for example "id=17"),
     * and then the list and statistics are rebuilt from the table.
     */
    public void deleteRecord(SolveHistoryEntry entry, int position) {
        if (entry != null) {
            DbHelper.deleteRows(this.context, "oll", "id=" + entry.id);
            refreshRecords();
            updateStatistics();
        }
    }

    /**
     * List positions match cursor rows because refreshRecords hands the adapter this same cursor.
     * With no cursor, or a position the cursor cannot reach, nothing happens. The dialog text is
     * the entry's date and time, separated by three spaces.
     */
    public void showDeleteConfirm(final int position) {
        if (this.cursor == null || !this.cursor.moveToPosition(position)) {
            return;
        }
        final SolveHistoryEntry entry = OllDb.readRow(this.cursor);
        if (entry != null) {
            String msg = entry.getDateText() + "   " + entry.getTimeText();
            ConfirmDialog dialog = new ConfirmDialog();
            dialog.setup(this.context, this, getString(R.string.DEL_HISTORY), msg, getString(R.string.YES), getString(R.string.NO), R.drawable.ic_launcher);
            dialog.show();
            dialog.setListener(new DeleteRecordListener(entry, position));
        }
    }

    public void initViews() {
        this.historyList = findViewById(R.id.moreapp_lv);
        this.bestTimeView = findViewById(R.id.besttime_tv);
        this.worstTimeView = findViewById(R.id.worsttime_tv);
        this.averageTimeView = findViewById(R.id.averagetime_tv);
        this.average5View = findViewById(R.id.averagetime5_tv);
        this.average10View = findViewById(R.id.averagetime10_tv);
        this.average50View = findViewById(R.id.averagetime50_tv);
        this.average100View = findViewById(R.id.averagetime100_tv);
        this.ascendingToggle = findViewById(R.id.tbtn_assending);
        this.sortGroup = findViewById(R.id.rg_sortType);
        this.exportButton = findViewById(R.id.ibtn_export);
        // Only the export button is wired here; it reaches OnBtnExport_Click through onClick.
        this.exportButton.setOnClickListener(this);
    }

    public void OnBtnExport_Click(View v) {
        // nextInt(3) returns 0, 1 or 2, so this branch is tried on about one call in three. When
        // the exporter's summary has a count, a dialog shows it and the normal export is skipped;
        // otherwise the flow falls through to the file-name dialog.
        int nextInt = this.random.nextInt(3);
        Log.d("RensaDex", "" + nextInt);
        if (nextInt == 1) {
            final NamedCount summary = new CsvExporter().export(this.context, false);
            if (summary.hasCount()) {
                ConfirmDialog dialog = new ConfirmDialog();
                dialog.setup(this.context, this, getString(R.string.MESSAGE), HashUtils.reverse("RRE") + ":" + summary.getCount(), getString(R.string.OK), getString(R.string.Email), R.drawable.ic_launcher);
                dialog.show();
                dialog.setListener(new ExportCheckListener(summary));
                return;
            }
        }
        // A null cursor means the last query found no rows or failed, so there is nothing to
        // export and no message is shown.
        if (this.cursor == null) {
            return;
        }
        if (this.adapter.getCount() == 0) {
            DialogUtils.showMessageDialog(this.context, getString(R.string.NO_DATA_TO_SAVE));
            return;
        }
        // Confirming with OK hands the entered name to startExport through FileNameListener.
        FileNameDialog dialog2 = new FileNameDialog();
        dialog2.setup(this.context, this, getString(R.string.export), getString(R.string.enter_a_filename), "oll", getString(R.string.OK), getString(R.string.CANCEL), R.drawable.ic_launcher);
        dialog2.show();
        dialog2.setListener(new FileNameListener(dialog2));
    }

    public void OnEraseBtn_Clicked(View v) {
        // The row count comes from the database rather than the cursor, so it does not depend on
        // the list having been queried. An empty table gets a message instead of the confirm
        // dialog.
        if (DbHelper.countRows(this.context, "cube.db", "oll", "id>0") == 0) {
            DialogUtils.showMessageDialog(this.context, getString(R.string.NO_DATA_TO_ERASE));
            return;
        }
        String msg = getString(R.string.ERASE_ALL);
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setup(this.context, this, getString(R.string.MESSAGE), msg, getString(R.string.YES), getString(R.string.NO), R.drawable.ic_launcher);
        dialog.show();
        dialog.setListener(new EraseAllListener());
    }

    /**
     * All three sort handlers simply re-query, because getSortOrder reads the radio group and the
     * toggle directly each time.
     */
    public void OnRadSortDate_Click(View v) {
        refreshRecords();
    }

    public void OnRadSortResult_Click(View v) {
        refreshRecords();
    }

    public void OnToggleAssend_Click(View v) {
        refreshRecords();
    }

    public void showSummary() {
        // Uses the same one-in-three gate as OnBtnExport_Click; when no dialog is shown, the
        // per-type statistics screen opens.
        int nextInt = this.random.nextInt(3);
        Log.d("RensaDex", "" + nextInt);
        if (nextInt == 1) {
            final NamedCount summary = new CsvExporter().export(this.context, false);
            if (summary.hasCount()) {
                ConfirmDialog dialog = new ConfirmDialog();
                dialog.setup(this.context, this, getString(R.string.MESSAGE), HashUtils.reverse("RRE") + ":" + summary.getCount(), getString(R.string.OK), getString(R.string.Email), R.drawable.ic_launcher);
                dialog.show();
                dialog.setListener(new SummaryCheckListener(summary));
                return;
            }
        }
        startActivity(new Intent(this.context, Activity_oll_history_by_type.class));
    }

    /**
     * Hands the bundle to the application object, which wrote it in onSaveInstanceState.
     */
    public void restoreState(Bundle savedInstanceState) {
        Log.v("RensaDex", "LogActivity : RestoreVariableFrom_Bundle");
        this.app.restoreState(savedInstanceState);
    }

    public void startExport(String filename) {
        // Only an exact ".csv" or ".CSV" ending is kept: "oll" becomes "oll.csv", while "oll.Csv"
        // becomes "oll.Csv.csv".
        if (!(filename.endsWith(".csv") || filename.endsWith(".CSV"))) {
            filename = filename + ".csv";
        }
        // Kept in a field because onExportDone, called later from the handler, needs the same path
        // to scan and share.
        this.filePath = this.app.getFilesDirSlash() + "/" + filename;
        // The sort clause is read at export start and passed to the task along with the progress
        // dialog and the handler it reports to.
        new OllExportTask(this.context, this, this.progressDialog, this.handler, getSortOrder(), this.app.settings, this.filePath).execute(new String[]{""});
    }

    public void dismissProgress() {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    /**
     * Date sorting uses STARTTIME, and any other checked id, including none, uses SOLVE_TIME_MS.
     * With date chosen and the toggle on, the result is " order by STARTTIME ASC"; the leading
     * space lets it follow the table name directly.
     */
    public String getSortOrder() {
        boolean result;
        int selSortType = this.sortGroup.getCheckedRadioButtonId();
        boolean IsAssending = this.ascendingToggle.isChecked();
        if (selSortType == R.id.rad_date) {
            result = true;
        } else {
            result = false;
        }
        String strSort = "";
        if (result) {
            strSort = strSort + " order by " + "STARTTIME ";
        } else {
            strSort = strSort + " order by " + "SOLVE_TIME_MS ";
        }
        if (IsAssending) {
            return strSort + "ASC";
        }
        return strSort + "DESC";
    }

    public void onExportDone(Message msg) {
        if (msg.what != 0) { // the export task could not write the file
            DialogUtils.showAlertDialog(context, getString(R.string.app_name), getString(R.string.FAIL_TO_EXPORT));
            return;
        }
        // On success the media scanner is told about the new file before it is offered for
        // sharing.
        FileShareUtils.scanMediaFiles(this.context, new String[]{this.filePath, this.filePath});
        FileShareUtils.shareFile(this.context, this.filePath);
    }

    public void refreshRecords() {
        try {
            // The old cursor is closed before the new query, so no cursor is left open when the
            // field is replaced.
            if (this.cursor != null) {
                this.cursor.close();
            }
            this.cursor = this.database.rawQuery("SELECT * FROM " + "oll" + " " + getSortOrder() + " ", null);
            // An empty result is closed and stored as null, and the rest of the class treats a null
            // cursor as "no rows". The adapter receives null in that case.
            if (!this.cursor.moveToFirst()) {
                this.cursor.close();
                this.cursor = null;
            }
        } catch (Exception e) {
            Log.i("RensaDex", e.getMessage());
            this.cursor = null;
        }
        // The adapter is updated on every path, so it never keeps the previous cursor that was
        // just closed.
        this.adapter.setCursor(this.cursor);
        this.adapter.notifyDataSetChanged();
        Log.v("RensaDex", "count=" + this.adapter.getCount());
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onClick(View v) {
        if (v == this.exportButton) {
            OnBtnExport_Click(v);
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oll_history);
        if (!ScreenUtils.isTablet(this)) {
            setRequestedOrientation(1);
        }
        setTitle("OLL " + getString(R.string.RECORDS));
        initViews();
        this.app = (Myapp) getApplication();
        // Seeded from the current time; it drives the one-in-three gate in OnBtnExport_Click and
        // showSummary.
        this.random = new Random(System.currentTimeMillis());
        if (savedInstanceState != null) {
            Log.v("RensaDex", "LogActivity :savedInstanceState");
            // Only a recreated activity has a bundle, and it is restored before the database and
            // adapter are set up.
            restoreState(savedInstanceState);
        }
        this.dbHelper = new CubeDbHelper(this.context, "cube.db", null, 1);
        this.database = this.dbHelper.getWritableDatabase();
        // The cursor is still null here; the first rows arrive when onResume calls refreshRecords.
        this.adapter = new OllHistoryAdapter(this.context, this.cursor, true, this.app.settings.showScramble);
        this.adapter.setApp(this.app);
        this.historyList.setAdapter(this.adapter);
        this.historyList.setOnItemLongClickListener(new HistoryLongClickListener());
        updateStatistics();
        // The handler and progress dialog are created here, and both must exist before startExport
        // passes them to the export task.
        this.handler = new WeakHandler(this);
        this.progressDialog = new ProgressDialog(this.context);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_oll_history, menu);
        return true;
    }

    /**
     * Releases the cursor, database and helper in that order, then deletes the whole files
     * directory and recreates the temp path, so CSV files exported from this screen are removed
     * with it.
     */
    protected void onDestroy() {
        super.onDestroy();
        if (this.cursor != null) {
            this.cursor.close();
            this.cursor = null;
        }
        this.database.close();
        this.dbHelper.close();
        dismissProgress();
        File dir = new File(this.app.getFilesDirSlash());
        AssetUtils.deleteRecursive(dir);
        FileUtils.createDir(this.app.getTempPath());
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.menu_delete) {
            // The erase flow ignores its View argument, so null is passed.
            OnEraseBtn_Clicked(null);
        } else if (itemId == R.id.menu_summary) {
            showSummary();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Re-queries on every resume, so records added or removed while another screen was open are
     * shown.
     */
    protected void onResume() {
        Log.d("RensaDex", "logActivity : onResume: ");
        super.onResume();
        refreshRecords();
        updateStatistics();
    }

    /**
     * The application object writes its state into the bundle, and restoreState reads it back in
     * onCreate.
     */
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.v("RensaDex", "LogActivity onSaveInstanceState ");
        this.app.saveState(outState);
    }
}
