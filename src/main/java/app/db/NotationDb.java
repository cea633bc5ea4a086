/*
 * Saves and reads lists of notation strings in the notation table of cube.db, grouped by a
 * scrambler id. Each method builds its own CubeDbHelper, opens the database, and closes both the
 * database and the helper before returning, so calls share no open connection. createTable has to
 * have run before the other two, since they assume the notation table exists. insertNotations
 * writes a whole list in one transaction, and loadNotations returns every row stored under one id.
 */
package app.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.norritec.db.Tbl_NotationData;

import java.util.ArrayList;

public abstract class NotationDb {
    static void createTable(Context context) {
        CubeDbHelper dbHelper = new CubeDbHelper(context, "cube.db", null, 1);
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        if (db != null) {
            String sql = "CREATE TABLE IF NOT EXISTS notation(id INTEGER PRIMARY KEY AUTOINCREMENT, SCRAMBLER_ID INTEGER, NOTATION TEXT)";
            dbHelper.execSql(db, sql);

            db.close();
            dbHelper.close();
        }

    }

    public static void insertNotations(Context context, ArrayList<Tbl_NotationData> entries, long scramble_id) {
        CubeDbHelper dbHelper = new CubeDbHelper(context, "cube.db", null, 1);
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        if (db != null) {
            String sql = "insert into notation (" +
                    "\tSCRAMBLER_ID," +
                    "NOTATION" +
                    ") values(?,?)";

            SQLiteStatement stmt = db.compileStatement(sql);

            // Wrapping the loop in one transaction makes it all or nothing: if any execute throws,
            // endTransaction runs without the success mark and every row of this call is rolled
            // back.
            db.beginTransaction();
            try {
                for (int i = 0; i < entries.size(); i++) {
                    Tbl_NotationData entry = entries.get(i);
                    stmt.clearBindings();
                    // Every row gets the same scramble_id; only the notation text changes from
                    // entry to entry.
                    stmt.bindLong(1, scramble_id);
                    stmt.bindString(2, entry.notation);
                    stmt.execute();
                }
                stmt.close();
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }

            db.close();
            dbHelper.close();
        }


    }

    public static ArrayList<Tbl_NotationData> loadNotations(Context context, long scramble_id) {
        ArrayList<Tbl_NotationData> notations = new ArrayList<Tbl_NotationData>();
        CubeDbHelper dbHelper = new CubeDbHelper(context, "cube.db", null, 1);
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        if (db != null) {
            try {
                String sql = "SELECT * FROM notation where SCRAMBLER_ID=" + scramble_id;
                Cursor c = db.rawQuery(sql, null);
                // An id with no stored rows gives an empty list, because moveToFirst returns
                // false.
                if (c.moveToFirst()) {
                    do {
                        Tbl_NotationData data = new Tbl_NotationData();
                        data.rowId = c.getInt(c.getColumnIndex("id"));
                        // sortOrder receives the SCRAMBLER_ID column, so every returned entry
                        // carries the scramble_id passed in; row order is whatever SQLite returns,
                        // as the query has no ORDER BY.
                        data.sortOrder = c.getInt(c.getColumnIndex("SCRAMBLER_ID"));
                        data.notation = c.getString(c.getColumnIndex("NOTATION"));

                        notations.add(data);
                    } while (c.moveToNext());
                }
                c.close();

            } catch (Exception e) {
                Log.i("RensaDex", e.getMessage());
            }

            db.close();
            dbHelper.close();
        }

        return notations;
    }

}
