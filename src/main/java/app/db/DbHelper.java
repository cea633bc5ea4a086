/*
 * Static SQLite helpers for listing tables and columns, adding a column, counting rows, finding a
 * row id and deleting rows. Each call opens its own CubeDbHelper at version 1, runs one statement
 * and closes the helper and database at the end, so no connection is kept between calls.
 * addColumnIfMissing builds on listColumnNames, opening the database twice. The count and lookup
 * helpers report query failures with a Toast and a log line and return their defaults, 0 or -1,
 * instead of throwing.
 */
package app.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;

public abstract class DbHelper {
    public static ArrayList<String> listTableNames(Context context, String db_name) {
        ArrayList<String> result = new ArrayList<>();

        // The database file is chosen by db_name, so the same helpers serve any file name passed
        // in.
        CubeDbHelper dbHelper = new CubeDbHelper(context, db_name, null, 1);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (db == null) {
            return result;
        }

        // sqlite_master holds one row per schema object; type='table' keeps only tables and
        // DISTINCT lists each name once.
        Cursor c = db.rawQuery("SELECT DISTINCT tbl_name FROM sqlite_master WHERE type='table' ", null);
        if (c.moveToFirst()) {
            do {
                result.add(c.getString(0));
            } while (c.moveToNext());
        }
        c.close();

        dbHelper.close();
        db.close();

        return result;
    }

    public static ArrayList<String> listColumnNames(Context context, String db_name, String table_name) {
        ArrayList<String> result = new ArrayList<>();

        CubeDbHelper dbHelper = new CubeDbHelper(context, db_name, null, 1);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (db == null) {
            return result;
        }

        Cursor cursor = db.rawQuery("PRAGMA table_info( " + table_name + " )", null);
        if (cursor.moveToFirst()) {
            do {
                result.add(cursor.getString(1));
            } while (cursor.moveToNext());
        }
        cursor.close();
        dbHelper.close();
        db.close();
        return result;
    }

    /**
     * add a column to the table unless a column of that name (ignoring case) already exists
     * ( NO Transaction)
     */
    public static void addColumnIfMissing(Context context, String db_name, String table_name, String column_name, String data_type) {
        ArrayList<String> list = listColumnNames(context, db_name, table_name);
        boolean is_found = false;
        for (int i = 0; i < list.size(); i++) {
            // Names are compared ignoring case, so asking for "dnf" matches an existing "DNF"
            // column.
            if ((list.get(i)).compareToIgnoreCase(column_name) == 0) is_found = true;
        }

        if (!is_found) {
            CubeDbHelper dbHelper = new CubeDbHelper(context, db_name, null, 1);
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            if (db == null) {
                return;
            }

            // data_type is appended as given, so it can carry a default such as INTEGER DEFAULT 0.
            String cmd = "alter table " + table_name + " add " + column_name + " " + data_type;
            dbHelper.execSql(db, cmd);

            dbHelper.close();
            db.close();
        }
    }

    public static int countRows(Context context, String db_name, String table_name, String where_clause) {
        int result = 0;
        CubeDbHelper dbHelper = new CubeDbHelper(context, db_name, null, 1);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (db == null) {
            return result;
        }

        try {
            // " where " is always appended, so the caller must pass a non-empty condition;
            // otherwise the query fails, the catch below reports it and 0 is returned.
            String query = "SELECT count(*) FROM " + table_name + " where " + where_clause;
            Cursor cursor = db.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                result = (int) cursor.getLong(0);
            }
            cursor.close();

        } catch (Exception e) {
            // Failures are shown and logged rather than thrown, so a caller sees the same 0 as for
            // a table with no matching rows.
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            Log.i("RensaDex", e.getMessage());
        }

        db.close();
        dbHelper.close();
        return result;
    }

    /**
     * find 1 records, return row id, or -1 if none is found
     */
    public static int findRowId(Context context, String db_name, String table_name, String where_clause) {
        int result = -1;
        CubeDbHelper dbHelper = new CubeDbHelper(context, db_name, null, 1);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (db == null) {
            return result;
        }

        try {
            String query = "SELECT id FROM " + table_name + " where " + where_clause;
            Cursor cursor = db.rawQuery(query, null);

            if (cursor.moveToFirst()) {
                // Only the first returned row is read, and its long id is narrowed to int.
                result = (int) cursor.getLong(0);
            }
            cursor.close();
        } catch (Exception e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            Log.i("RensaDex", e.getMessage());
        }

        db.close();
        dbHelper.close();
        return result;
    }

    public static int findRowIdWithArg(Context context, String db_name, String table_name, String where_clause, String arg) {
        int result = -1;
        CubeDbHelper dbHelper = new CubeDbHelper(context, db_name, null, 1);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (db == null) {
            return result;
        }

        try {
            String query = "SELECT id FROM " + table_name + " where " + where_clause;
            // arg binds to the single ? placeholder that where_clause must contain, for example
            // "name=?".
            Cursor cursor = db.rawQuery(query, new String[]{arg});

            if (cursor.moveToFirst()) {
                result = (int) cursor.getLong(0);
            }
            cursor.close();
        } catch (Exception e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            Log.i("RensaDex", e.getMessage());
        }

        db.close();
        dbHelper.close();
        return result;
    }

    /**
     * delete without vacuum
     */
    public static void deleteRows(Context context, String table_name, String where_clause) {
        // Unlike the other helpers, the file name is fixed to cube.db.
        final String db_name = "cube.db";
        CubeDbHelper dbHelper = new CubeDbHelper(context, db_name, null, 1);
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        if (db == null) {
            return;
        }
        // Both table_name and where_clause are placed into the statement text as given.
        String cmd = String.format("DELETE FROM %s WHERE %s", table_name, where_clause);
        dbHelper.execSql(db, cmd);

        db.close();
        dbHelper.close();
    }
}
