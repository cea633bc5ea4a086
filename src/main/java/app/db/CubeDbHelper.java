package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLite open helper, override onCreate to create a new database
 */
public class CubeDbHelper extends SQLiteOpenHelper {

    public String createSql;


    public CubeDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        // Empty by default, so onCreate creates nothing and the tables come from the createTable
        // methods.
        createSql="";
    }

    /**
     * Executes an SQL string that does not return a row.
     */
    public void execSql(SQLiteDatabase db, String sql) {
        // Throws SQLException if the statement is not valid SQL.
        db.execSQL(sql);
    }
    /**
     * Called when the DB is created for the first time
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        if (createSql.isEmpty()) return;

        sqLiteDatabase.execSQL(createSql);
    }

    /**
     * Called when the DB needs to be upgraded
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }
}
