/*
 * Screen for managing the records database cube.db: it shows the record count, backs the database
 * up to a named file and shares it, deletes all records, and restores from a file the user picks.
 * Restore runs in stages. The picker result goes to startImport, which hands a CloudCopyTask the
 * content Uri, a destination in the app's files directory, and messageHandler. When a message has
 * arg1 equal to MSG_IMPORT and a .db path in obj, that file is copied to temp.db beside cube.db,
 * schema-checked, confirmed by the user and then copied over cube.db. MSG_ERROR messages carry
 * text that is shown in an alert.
 */
package com.norritec.Activity_database;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.norritec.rensadex.MyLangCompat;
import com.norritec.rensadex.Myapp;
import com.norritec.rensadex.R;

import app.db.DbBackup;
import app.db.DbHelper;
import app.db.CubeRecordDao;
import app.util.DialogUtils;
import app.util.FileShareUtils;
import app.util.IntentUtils;
import app.util.ScreenUtils;

import dialog.FileNameDialog;
import app.backup.CloudCopyTask;

import dialog.ConfirmDialog;
import dialog.DialogListener;

import java.io.File;
import java.lang.ref.WeakReference;

public class Activity_database extends MyLangCompat implements View.OnClickListener {
    public static String logTag = "RensaDex";
    /**
     * These codes are compared against Message.arg1, not what, so any sender must put them in
     * arg1.
     */
    public static int MSG_IMPORT = 1000;
    public static int MSG_ERROR = 1001;
    Context context = this;
    Myapp app;
    TextView infoText;
    ProgressDialog progressDialog;
    Button backupButton;
    Button restoreButton;
    ProgressBar progressBar;

    boolean jsonMode;
    /**
     * Request code that links onActivityResult back to the picker started by OnBtn_restore_Click.
     */
    final int pickFileRequest = 1004;


    // Handler holding only a weak reference to the activity
    private static class MessageHandler extends Handler {
        private final WeakReference<Activity_database> activityRef;

        public MessageHandler(Activity_database activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg == null){return;}

            // Null once the activity has been collected; the message is then dropped instead of
            // reaching a screen that is gone.
            Activity_database activity = activityRef.get();
            if (activity == null){return;}
            activity.handleAppMessage(msg);

        }
    }

    MessageHandler messageHandler = null;

    public void handleAppMessage(Message msg) {
        // Both checks run for every message; a null obj makes either branch do nothing.
        if (msg.arg1 == MSG_ERROR) {
            if (msg.obj != null) {
                String str = (String) msg.obj;
                DialogUtils.showAlertDialog(context, getString(R.string.MESSAGE), str);
            }
        }

        if (msg.arg1 == MSG_IMPORT) {
            if (msg.obj != null) {
                String dst = (String) msg.obj;
                String extension = FileShareUtils.getExtension(dst);
                // Only .db files go on to restore; any other extension is ignored here.
                if (extension.compareToIgnoreCase("db") == 0) {
                    String dbpath = getDatabasePath("cube.db").getAbsolutePath();
                    // The copy goes to temp.db in the database directory because both
                    // confirmRestore and restoreDatabase check the schema of the database named
                    // temp.db, not of the passed path.
                    String temppath = FileShareUtils.getParentPath(dbpath) + "/temp.db";
                    FileShareUtils.copyFile(new File(dst), new File(temppath));
                    Log.v("RensaDex","src=" + dst);
                    Log.v("RensaDex","dst=" + temppath);
                    confirmRestore(temppath);
                }
            }
        }

    }

    //R.id.btn_backup
    //button to backup db
    public void OnBtn_backup_Click(View v) {
        final FileNameDialog backupDialog = new FileNameDialog();
        // Suggests "cube" as the name; pressing OK with an empty name does nothing.
        backupDialog.setup(context, this, getString(R.string.DATABASE_BACKUP), getString(R.string.enter_a_filename), "cube", getString(R.string.OK), getString(R.string.CANCEL), R.drawable.ic_launcher);
        backupDialog.show();
        backupDialog.setListener(new DialogListener() {
            @Override
            public void onResult(String strText, int action_id) {
                if (action_id==FileNameDialog.BUTTON_OK){
                    String filename= backupDialog.getFileName();
                    if (filename.length()==0){return;}

                    //add .db extension if not exist
                    if (!filename.endsWith(".db")) {
                        filename=filename+".db";
                    }

                    String parentpath= app.getFilesDirSlash();
                    String path = parentpath + "/" + filename;
                    DbBackup.backupWithMessage(context,path,true);
                    Log.d(logTag,"onDialogOK: done backup db");

                    //share file
                    FileShareUtils.shareFile(context,path);
                }
            }
        });
    }

    // function to clear all records
    public void OnBtn_clear_Click(View v) {
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setup(context, this, getString(R.string.MESSAGE), getString(R.string.DELETE_DB_PROMPT),
                getString(R.string.YES), getString(R.string.NO), R.drawable.ic_launcher);
        dialog.show();
        dialog.setListener(new DialogListener() {
            @Override
            public void onResult(String strText, int action_id) {
                if (action_id==ConfirmDialog.BUTTON_YES){
                    // Removes every record row with a positive id, then refreshes the count shown.
                    String where="id>0";
                    DbHelper.deleteRows(context,"record",where);
                    DialogUtils.showAlertDialog(context,getString(R.string.app_name),getString(R.string.DELETE_HISTORY_COMPLETE));
                    updateRecordCount();
                }
            }
        });
    }

    // R.id.btn_restore
    //function to get database file
    public void OnBtn_restore_Click(View v) {
        // Any file type may be picked; the result comes back to onActivityResult under
        // pickFileRequest.
        Intent intentSelectFile = new Intent(Intent.ACTION_GET_CONTENT);
        intentSelectFile.setType("*/*");

        startActivityForResult(intentSelectFile, pickFileRequest);
    }


    final int kitkatSdk = 19;
    final int lollipopSdk = 21;


    //function to restore database from path
    public void restoreDatabase(String src) {
        Log.v("RensaDex", "about :: import_db_handler() " + src);

        // Checked again even though confirmRestore already did, so a direct call still refuses an
        // incompatible temp.db before cube.db is touched.
        if (!CubeRecordDao.checkSchema(context,"temp.db")){
            Toast.makeText(context,getString(R.string.DB_NOT_COMPATIBLE),Toast.LENGTH_LONG).show();
            return;
        }

        // cube.db is replaced only by a whole copy, so a failed copy leaves the records in place.
        File srcf = new File(src);
        File dstf = context.getDatabasePath("cube.db");
        // A return of 0 from replaceFile counts as success.
        boolean ok = FileShareUtils.replaceFile(srcf, dstf) == 0;

        if (ok) {
            DialogUtils.showAlertDialog(context, getString(R.string.app_name), getString(R.string.DB_RESTORE_COMPLETE));
            updateRecordCount();
        } else {
            DialogUtils.showAlertDialog(context,getString(R.string.app_name),context.getString(R.string.DB_RESTORE_FAIL));
        }
    }

    //function to confirm restore database from path
    public void confirmRestore(String path) {
        Log.d(logTag,"restore_db_ask_to_overwrite_clound: "+ path);

        // path is only logged and passed on; the schema check itself looks at temp.db.
        if (!CubeRecordDao.checkSchema(context,"temp.db")){
            DialogUtils.showAlertDialog(context,getString(R.string.MESSAGE), getString(R.string.DB_NOT_COMPATIBLE));
            return;
        }

        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setup(context, this, getString(R.string.RESTORE), getString(R.string.RESTORE_DB_WARN),
                getString(R.string.YES), getString(R.string.NO), R.drawable.ic_launcher);
        dialog.show();
        dialog.setListener(new DialogListener() {
            @Override
            public void onResult(String strText, int action_id) {
                if (action_id == ConfirmDialog.BUTTON_YES) {
                    // path is the full temp.db path from handleAppMessage; restoreDatabase copies
                    // that file over cube.db.
                    restoreDatabase(path);
                }
            }
        });
    }

    // update text box for the no of records
    public void updateRecordCount() {
        // Counts the record rows with a positive id; called on resume and after a clear or a
        // restore so the text stays current.
        int no_of_records = DbHelper.countRows(context, "cube.db", "record", "id>0");
        infoText.setText(getString(R.string.no_of_records) + " : " + no_of_records);
    }


    public void startImport(String path){
        // An empty path returns at once, before Uri parsing.
        if (path.length()==0){return;}

        Uri u = Uri.parse(path);

        // The provider's display name is cut to its last path segment and given the extension the
        // current mode expects, so "notes" becomes notes.db when jsonMode is false.
        String filename = new File(IntentUtils.getDisplayName(context, u)).getName();
        if (jsonMode) {
            if (!filename.endsWith(".json")) {
                filename = filename + ".json";
            }
        } else {
            if (!filename.endsWith(".db")) {
                filename = filename + ".db";
            }
        }

        String parentpath = app.getFilesDirSlash();
        String dstPath = parentpath + "/" + filename;
        // Any message the task posts to messageHandler comes back through handleAppMessage on this
        // activity.
        CloudCopyTask task = new CloudCopyTask(context,this, progressDialog, messageHandler, u,dstPath);
        task.execute("");
    }

    @Override
    public void onActivityResult(int request_code, int result_code, Intent data) {
        super.onActivityResult(request_code, result_code, data);

        //only process valid result
        if (request_code != pickFileRequest) {
            // Other request codes, and results that carry no Intent, are ignored.
            return; }
        if (data == null) {
            return; }

        String path = data.getDataString();
        Log.v(logTag,"path="+path);

        // A file picked here is always imported as .db.
        jsonMode = false;
        startImport(path);
    }

    @Override
    public void onClick(View v) {
        // Identity checks against the fields set in bindViews; the clear action comes from the
        // options menu instead.
        if (v == backupButton) {
            OnBtn_backup_Click(v);
        }
        if (v == restoreButton) {
            OnBtn_restore_Click(v);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_database);

        //For small screen(phone) devices,  we use below code to force portrait mode
        final double SMALL_SCREEN_THRESHOLD = 7.0;
        // Screens under 7 inches on the diagonal, such as a 6.1-inch phone, are locked to
        // portrait; larger screens may rotate.
        boolean bLarge = ScreenUtils.getScreenDiagonalInches(this) >= SMALL_SCREEN_THRESHOLD;
        if (!bLarge) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        bindViews();
        app = (Myapp) getApplication();


        setTitle(R.string.database);

        // Created here, after bindViews, because startImport passes both of these objects to the
        // copy task.
        messageHandler = new MessageHandler(this);
        progressDialog = new ProgressDialog(context);
    }

    public void bindViews() {
        backupButton = findViewById(R.id.btn_backup);
        backupButton.setOnClickListener(this);
        restoreButton = findViewById(R.id.btn_restore);
        restoreButton.setOnClickListener(this);

        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);
        infoText = findViewById(R.id.tv_info);


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_database, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem mi) {
        int id=mi.getItemId();
        switch (id)
        {
            case R.id.menu_del_db:
                OnBtn_clear_Click(null);
                return true;
            default:
                return super.onOptionsItemSelected(mi);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        updateRecordCount();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed here so a dialog still showing from an import does not outlive the activity.
        dismissProgress();
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
