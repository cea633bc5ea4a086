/*
 * Persists OLL practice solves in the oll table of cube.db and reads them back as
 * SolveHistoryEntry objects. insert writes one entry. query opens a readable connection and hands
 * it to queryWith, which runs a SELECT built from caller-supplied clause strings and converts each
 * row through readRow. queryWith leaves the connection open, so a caller passing in its own
 * database keeps the job of closing it.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

import app.model.SolveHistoryEntry;

import java.util.ArrayList;

public abstract class OllDb {

    public static void createTable(Context context) {
        CubeDbHelper dbHelper = new CubeDbHelper(context, "cube.db", null, 1);
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        if (db != null) {
            String sql = "CREATE TABLE IF NOT EXISTS oll(id INTEGER PRIMARY KEY AUTOINCREMENT, OLL_IDX INTEGER, STARTTIME_MS DOBULE, STARTTIME TEXT, SOLVE_TIME_MS INTEGER, DNF INTEGER, PLUS2 INTEGER)";
            dbHelper.execSql(db, sql);

            db.close();
            dbHelper.close();
        }
    }

    /**
     * Stores the new row id back into sh.id. db.insert returns -1 on failure, and that
     * value lands there too.
     */
    public static void insert(Context context, SolveHistoryEntry sh) {
        CubeDbHelper dbHelper = new CubeDbHelper(context, "cube.db", null, 1);
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        if (db != null) {
            ContentValues cv = new ContentValues();

            cv.put("OLL_IDX", sh.caseIndex);
            cv.put("STARTTIME_MS", sh.dateMillis);
            cv.put("STARTTIME", sh.startTimeText);
            cv.put("SOLVE_TIME_MS", sh.timeMs);
            // DNF and PLUS2 hold the boolean flags; readRow turns them back by treating only the
            // stored value 1 as true.
            cv.put("DNF", sh.dnf);
            cv.put("PLUS2", sh.plusTwo);

            sh.id = db.insert("oll", null, cv);

            db.close();
            dbHelper.close();
        }
    }


    public static ArrayList<SolveHistoryEntry> query(Context context, String where, String orderby, String limit, String offset) {
        ArrayList<SolveHistoryEntry> entries = new ArrayList<SolveHistoryEntry>();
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
     * Each clause string must carry its own keyword, for example "WHERE OLL_IDX=3", "ORDER BY
     * STARTTIME_MS DESC", "LIMIT 20", "OFFSET 40". An empty string drops that clause, while null
     * is concatenated as the word null. On an exception the message is shown in a Toast and
     * logged, and the rows read before the failure are returned.
     */
    public static ArrayList<SolveHistoryEntry> queryWith(Context context, SQLiteDatabase db, String where, String orderby, String limit, String offset) {
        ArrayList<SolveHistoryEntry> entries = new ArrayList<>();

        if (db != null) {
            try {
                // The clauses are appended to the query as given
                String sql = "SELECT * FROM oll " + where + "  " + orderby + "  " + limit + "  " + offset + " ";
                Cursor c = db.rawQuery(sql, null);
                if (c.moveToFirst()) {
                    do {
                        SolveHistoryEntry entry = readRow(c);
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


    public static SolveHistoryEntry readRow(Cursor c) {
        SolveHistoryEntry sh = new SolveHistoryEntry();
        // A null cursor yields an entry with default field values instead of throwing.
        if (c == null) return sh;
        // Columns are looked up by name on every row, so these names must match the ones used in
        // createTable and insert.
        sh.id = c.getLong(c.getColumnIndex("id"));
        sh.caseIndex = c.getInt(c.getColumnIndex("OLL_IDX"));
        sh.dateMillis = c.getDouble(c.getColumnIndex("STARTTIME_MS"));
        sh.startTimeText = c.getString(c.getColumnIndex("STARTTIME"));
        sh.timeMs = c.getInt(c.getColumnIndex("SOLVE_TIME_MS"));
        sh.dnf = (1 == c.getInt(c.getColumnIndex("DNF")));
        sh.plusTwo = (1 == c.getInt(c.getColumnIndex("PLUS2")));
        return sh;
    }
}
