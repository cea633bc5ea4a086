/*
 * Stores and reads scrambler settings in the scrambler table of cube.db. Every method builds its
 * own CubeDbHelper at version 1, opens a connection, and closes both the database and the helper
 * before it returns, so no connection is shared between calls. The table has to exist, which
 * createTable ensures, before the other methods use it. Rows map one to one onto
 * Tbl_ScramblerData, with BUILT_IN stored as 1 or 0.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.norritec.db.Tbl_ScramblerData;

import java.util.ArrayList;

public abstract class ScramblerDao {
    /**
     * Visible only inside this package. IF NOT EXISTS makes repeat calls leave an existing table
     * and its rows untouched.
     */
    static void createTable(Context context) {
        CubeDbHelper cubeDbHelper = new CubeDbHelper(context, "cube.db", null, 1);
        SQLiteDatabase db = cubeDbHelper.getWritableDatabase();
        if (db != null) {
            // create table scrambler
            String sql = "CREATE TABLE IF NOT EXISTS scrambler(id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "NAME TEXT, MOVE INTEGER, BUILT_IN INTEGER)";
            cubeDbHelper.execSql(db, sql);
            db.close();
            cubeDbHelper.close();
        }
    }

    /**
     * Save scrambler info into database
     *
     * @return row id of this scrambler info, -1 if the database could not be opened
     */
    public static long saveScrambler(Context context, Tbl_ScramblerData inData) {
        // Stays -1 when no writable database is returned, so callers get -1 both then and when the
        // insert itself fails.
        long rt = -1;
        SQLiteOpenHelper cubeDbHelper = new CubeDbHelper(context, "cube.db", null, 1);
        SQLiteDatabase db = cubeDbHelper.getWritableDatabase();
        if (db != null) {
            // insert into scrambler table
            ContentValues c = new ContentValues();
            c.put("NAME", inData.scramblerName);
            c.put("MOVE", inData.scrambleLength);
            // The boolean is written as 1 or 0 because the readers below treat only 1 as true.
            c.put("BUILT_IN", inData.builtIn ? 1 : 0);
            // A rowId of -1 marks data that is not stored yet, so a new row is inserted and its
            // new id is returned. Any other rowId updates that row in place.
            if (inData.rowId == -1) {
                rt = db.insert("scrambler", null, c);
            } else {
                String where_cond = "ID=" + inData.rowId;
                db.update("scrambler", c, where_cond, null);
                // The given rowId is returned even when no row matched it and the update changed
                // nothing.
                rt = inData.rowId;
            }

            db.close();
            cubeDbHelper.close();
        }
        return rt;
    }

    /**
     * Get all existing scramblers from database
     *
     * @return ArrayList of scramblers
     */
    public static ArrayList<Tbl_ScramblerData> getAllScramblers(Context context) {
        // Rows come back in the order the table query yields them. An empty table gives an empty
        // list.
        ArrayList<Tbl_ScramblerData> arr = new ArrayList<>();
        SQLiteOpenHelper cubeDbHelper = new CubeDbHelper(context, "cube.db", null, 1);
        SQLiteDatabase db1 = cubeDbHelper.getReadableDatabase();
        if (db1 != null) {
            try {
                String sqlQuery = "SELECT * FROM scrambler";
                Cursor c = db1.rawQuery(sqlQuery, null);
                if (c.moveToFirst()) {
                    do {
                        Tbl_ScramblerData item = new Tbl_ScramblerData();
                        // Columns are looked up by name, so their position in the table does not
                        // matter here.
                        item.rowId = (c.getInt(c.getColumnIndex("id")));
                        item.scramblerName = ((c.getString(c.getColumnIndex("NAME"))));
                        item.scrambleLength = ((c.getInt(c.getColumnIndex("MOVE"))));
                        // Any stored value other than 1 reads as false.
                        item.builtIn = (c.getInt(c.getColumnIndex("BUILT_IN")) == 1);
                        arr.add(item);
                    } while (c.moveToNext());
                }
                c.close();
            } catch (Exception e) {
                // On an error the exception is only logged, and the rows read so far are still
                // returned.
                Log.i("RensaDex", e.getMessage());
            }
            db1.close();
            cubeDbHelper.close();
        }
        return arr;
    }

    /**
     * get scrambler by id
     *
     * @return scrambler data if found, empty if id not found
     */
    public static Tbl_ScramblerData getScramblerById(Context context, long inId) {
        // When no row has this id, this object is returned with the field values Tbl_ScramblerData
        // starts with.
        Tbl_ScramblerData rt = new Tbl_ScramblerData();
        SQLiteOpenHelper cubeDbHelper = new CubeDbHelper(context, "cube.db", null, 1);
        SQLiteDatabase db1 = cubeDbHelper.getReadableDatabase();
        if (db1 != null) {
            try {
                String sqlQuery = "SELECT * FROM scrambler where id=" + inId;
                Cursor c = db1.rawQuery(sqlQuery, null);
                // id is the primary key, so at most one row matches and only the first is read.
                if (c.moveToFirst()) {
                    rt.rowId = (c.getInt(c.getColumnIndex("id")));
                    rt.scramblerName = ((c.getString(c.getColumnIndex("NAME"))));
                    rt.scrambleLength = ((c.getInt(c.getColumnIndex("MOVE"))));
                    rt.builtIn = (c.getInt(c.getColumnIndex("BUILT_IN")) == 1);
                }
                c.close();
            } catch (Exception e) {
                Log.i("RensaDex", e.getMessage());
            }
            db1.close();
            cubeDbHelper.close();
        }
        return rt;
    }

}
