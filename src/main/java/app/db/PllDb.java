/*
 * Persists PLL practice solves in the pll table of cube.db and reads them back as Solve objects.
 * insert writes one solve and stores the new row id in solve.id. query opens a readable connection
 * and passes it to queryWith, which builds the SELECT from caller clauses and maps each row
 * through readRow. queryWith does not close the connection it is given.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

import app.model.Solve;

import java.util.ArrayList;

public abstract class PllDb {

    public static void createTable(Context context) {
        CubeDbHelper dbHelper = new CubeDbHelper(context, "cube.db", null, 1);
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        if (db != null) {
            String sql = "CREATE TABLE IF NOT EXISTS pll(id INTEGER PRIMARY KEY AUTOINCREMENT, PLL_IDX INTEGER, STARTTIME_MS DOBULE, STARTTIME TEXT, SOLVE_TIME_MS INTEGER, DNF INTEGER, PLUS2 INTEGER)";
            dbHelper.execSql(db, sql);

            db.close();
            dbHelper.close();
        }
    }

    public static void insert(Context context, Solve solve) {
        CubeDbHelper dbHelper = new CubeDbHelper(context, "cube.db", null, 1);
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        if (db != null) {
            ContentValues cv = new ContentValues();

            cv.put("PLL_IDX", solve.caseIndex);
            cv.put("STARTTIME_MS", solve.startTimeMs);
            cv.put("STARTTIME", solve.startTimeText);
            cv.put("SOLVE_TIME_MS", solve.timeMillis);
            cv.put("DNF", solve.isDnf);
            cv.put("PLUS2", solve.isPlusTwo);

            // db.insert returns -1 when the row cannot be written, and that value is stored in
            // solve.id as well.
            solve.id = db.insert("pll", null, cv);

            db.close();
            dbHelper.close();
        }
    }


    public static ArrayList<Solve> query(Context context, String where, String orderby, String limit, String offset) {
        ArrayList<Solve> entries = new ArrayList<Solve>();
        CubeDbHelper dbHelper = new CubeDbHelper(context, "cube.db", null, 1);
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        if (db != null) {
            entries = queryWith(context, db, where, orderby, limit, offset);
            db.close();
            dbHelper.close();
        }

        return entries;
    }


    /**
     * Clauses must include their keywords, for example where "WHERE PLL_IDX=7" and limit "LIMIT
     * 10"; empty strings leave a clause out. On an exception the message is shown in a Toast and
     * logged, and any rows already read are returned.
     */
    public static ArrayList<Solve> queryWith(Context context, SQLiteDatabase db, String where, String orderby, String limit, String offset) {
        ArrayList<Solve> entries = new ArrayList<>();

        if (db != null) {
            try {
                // The clauses are appended to the query as given
                String sql = "SELECT * FROM pll " + where + "  " + orderby + "  " + limit + "  " + offset + " ";
                Cursor c = db.rawQuery(sql, null);
                if (c.moveToFirst()) {
                    do {
                        Solve entry = readRow(c);
                        entries.add(entry);
                    } while (c.moveToNext());
                }
                c.close();

            } catch (Exception e) {
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                Log.i("RensaDex", e.getMessage());
            }
        }

        return entries;
    }


    public static Solve readRow(Cursor c) {
        Solve s = new Solve();
        // A null cursor gives a Solve with default fields instead of throwing.
        if (c == null) return s;

        s.id = c.getLong(c.getColumnIndex("id"));
        s.caseIndex = c.getInt(c.getColumnIndex("PLL_IDX"));
        s.startTimeMs = c.getDouble(c.getColumnIndex("STARTTIME_MS"));
        s.startTimeText = c.getString(c.getColumnIndex("STARTTIME"));
        s.timeMillis = c.getInt(c.getColumnIndex("SOLVE_TIME_MS"));
        // Only the stored value 1 counts as true for the DNF and PLUS2 flags; any other value
        // reads as false.
        s.isDnf = (1 == c.getInt(c.getColumnIndex("DNF")));
        s.isPlusTwo = (1 == c.getInt(c.getColumnIndex("PLUS2")));
        return s;
    }
}
