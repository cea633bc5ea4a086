package app.db;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import app.util.DialogUtils;
import app.util.FileShareUtils;
import app.util.FileUtils;

import com.norritec.rensadex.R;

import java.io.File;

public abstract class DbBackup {
    /**
     * Copies cube.db to backup_filename and returns the copy result, where 0 means success. It
     * returns -1 without copying when external storage is not mounted. bSilent hides only the
     * result dialogs; the storage toast still shows.
     */
    public static int backupWithMessage(Context context, String backup_filename, boolean bSilent) {
        // check sd card is mounted
        if (!FileUtils.isExternalStorageMounted()) {
            Toast.makeText(context, R.string.SDCardNotFound, Toast.LENGTH_LONG).show();
            return -1;
        }

        // check database to backup.
        File src_file = context.getDatabasePath("cube.db");

        // copy to sdcard
        File dst_file = new File(backup_filename);
        // Any old file at the target path is removed first. If none exists, delete just returns
        // false and the copy proceeds.
        dst_file.delete();

        String[] filenames = {backup_filename, backup_filename};
        Log.i("RensaDex", "src : " + src_file.getAbsolutePath() + "\r\n" + "dst : " + backup_filename);
        int ret = FileShareUtils.copyFile(src_file, dst_file);
        if (bSilent == false) {
            if (ret == 0) {
                String title = context.getString(R.string.app_name);
                String msg = context.getString(R.string.DB_BACKUP_MSG) + " \"" + backup_filename + "\"";
                DialogUtils.showAlertDialog(context, title, msg);
            } else {
                DialogUtils.showAlertDialog(context, context.getString(R.string.app_name), context.getString(R.string.FAIL_TO_BACKUP));
            }
        }
        // Runs even when the copy failed, so the scanner also sees a missing or partial file.
        scanMediaFiles(context, filenames);
        return ret;
    }

    /**
     * Same copy as backupWithMessage, but it always shows the result dialog and returns nothing.
     */
    static public void backupAndNotify(Context context, String backup_filename) {
        // check sd card is mounted
        if (!FileUtils.isExternalStorageMounted()) {
            Toast.makeText(context, R.string.SDCardNotFound, Toast.LENGTH_LONG).show();
            return;
        }

        // check database to backup.
        File src_file = context.getDatabasePath("cube.db");

        // copy to sdcard
        File dst_file = new File(backup_filename);
        dst_file.delete();

        String[] filenames = {backup_filename, backup_filename};
        Log.i("RensaDex", "src : " + src_file.getAbsolutePath() + "\r\n" + "dst : " + backup_filename);
        int ret = FileShareUtils.copyFile(src_file, dst_file);
        if (ret == 0) {
            String title = context.getString(R.string.app_name);
            String msg = context.getString(R.string.DB_BACKUP_COMPLETE) + "\r\n\r\n" + backup_filename;
            DialogUtils.showAlertDialog(context, title, msg);
        } else {
            DialogUtils.showAlertDialog(context, context.getString(R.string.app_name), context.getString(R.string.FAIL_TO_BACKUP));
        }
        scanMediaFiles(context, filenames);
    }

    public static void deleteAllRecords(Context context) {
        // AUTOINCREMENT ids start at 1, so id>0 matches every row. The cube and f2l tables are
        // left untouched.
        DbHelper.deleteRows(context, "pattern3x3x3", "id>0");
        DbHelper.deleteRows(context, "record", "id>0");
        Toast.makeText(context, "Delete DB file is completed", Toast.LENGTH_SHORT).show();
    }

    /***
     * Restore database from external database file by copying it over the app DB file.
     * @param mContext  context
     * @param dbPath    database file in external device to copy from.
     * @return -1 if no sd card, -2 if the file is missing, else the copy result
     */
    public static int restoreDatabase(Context mContext, String dbPath) {
        // check sd card is mounted
        int ret;
        if (!FileUtils.isExternalStorageMounted()) {
            Toast.makeText(mContext, R.string.SDCardNotFound, Toast.LENGTH_LONG).show();
            return -1;
        }
        // check if DB file is ready
        if (!FileUtils.exists(dbPath)) {
            String msg = "DB file is not found in SDcard";
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            return -2;
        }
        // do restore now !
        File src_file = new File(dbPath);
        File dst_file = mContext.getDatabasePath("cube.db");
        // The app database is replaced only by a whole copy, so a failed copy leaves it as it was.
        ret = FileShareUtils.replaceFile(src_file, dst_file);

        return ret;
    }

    /**
     * Asks the media scanner to index the given paths so the files become visible to other apps.
     * The callback only logs.
     */
    static public void scanMediaFiles(Context context, String[] array) {
        MediaScannerConnection.scanFile(context, array, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
                Log.i("scanner", "scanned" + path + ":");
                Log.i("scanner", "->uri=" + uri);
            }
        });
    }
}
