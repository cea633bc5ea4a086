package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

import app.model.SolveRecord;

import java.util.ArrayList;

public abstract class F2lDao {
    public static void createF2lTable(Context context) {
        CubeDbHelper helper = new CubeDbHelper(context, "cube.db", null, 1);
        SQLiteDatabase db = helper.getWritableDatabase();
        if (db != null) {
            String sql = "CREATE TABLE IF NOT EXISTS f2l(id INTEGER PRIMARY KEY AUTOINCREMENT, ";
            sql += "F2L_IDX INTEGER, ";
            sql += "STARTTIME_MS DOBULE, ";
            sql += "STARTTIME TEXT, ";
            sql += "SOLVE_TIME_MS INTEGER, ";
            sql += "DNF INTEGER, ";
            sql += "PLUS2 INTEGER)";
            helper.execSql(db, sql);
            db.close();
            helper.close();
        }
    }

    /**
     * Insert F2l record item into database
     * @param context  context
     * @param item     f2l solve record
     */
    public static void insertF2l(Context context, SolveRecord item) {
        // The new row id is written back into item.id, or -1 if the insert fails.
        CubeDbHelper h = new CubeDbHelper(context, "cube.db", null, 1);
        SQLiteDatabase db = h.getWritableDatabase();
        if (db != null) {
            ContentValues cv = new ContentValues();
            cv.put("F2L_IDX", item.caseIndex);         // f2l setup index
            cv.put("STARTTIME_MS", item.dateMillis);
            // The STARTTIME column holds item.scramble, and readF2l reads it back into scramble.
            // Both sides must keep this pairing.
            cv.put("STARTTIME", item.startTimeText);

            cv.put("SOLVE_TIME_MS", item.timeMs);
            // Booleans are stored as 1 or 0, and readF2l turns them back by comparing with 1.
            cv.put("DNF", item.dnf);
            cv.put("PLUS2", item.plusTwo);

            long id = db.insert("f2l", null, cv);
            item.id = id;
            db.close();
            h.close();
        }
    }

    /***
     * Query f2l records; the SQL fragments are appended after "SELECT * FROM f2l".
     *
     * @param ctx       context
     * @param where   where clause for f2l table
     * @param orderBy order by
     * @param limit   limit
     * @param offset  offset
     * @return Returned records placed in SolveRecord.
     */
    public static ArrayList queryF2l(Context ctx, String where, String orderBy, String limit, String offset) {
        ArrayList ls = new ArrayList();
        CubeDbHelper h = new CubeDbHelper(ctx, "cube.db", null, 1);
        SQLiteDatabase db = h.getReadableDatabase();
        if (db != null) {
            ls = queryF2lWith(ctx, db, where, orderBy, limit, offset);
            db.close();
            h.close();
        }
        return ls;
    }


    /**
     * Does not close db; the caller owns it. On a query error it shows a toast and returns the
     * records read so far.
     */
    public static ArrayList queryF2lWith(Context ctx, SQLiteDatabase db, String where, String orderBy, String limit, String offset) {
        ArrayList ls = new ArrayList();
        if (db == null)
            return ls;

        try {
            String sql = "SELECT * FROM f2l ";
            sql += where + "  " + orderBy + "  " + limit + "  " + offset + " ";
            Cursor cur = db.rawQuery(sql, null);
            if (cur.moveToFirst()) {
                do {
                    SolveRecord solveRecord = readF2l(cur);
                    ls.add(solveRecord);
                } while (cur.moveToNext());
            }
            cur.close();
        } catch (Exception ex) {
            Toast.makeText(ctx, ex.getMessage(), Toast.LENGTH_LONG).show();
            Log.i("RensaDex", ex.getMessage());
        }
        return ls;
    }

    /***
     * Read SolveRecord from cursor
     * @param cur cursor on a f2l row
     * @return record read, or an empty one if cursor is null
     */
    public static SolveRecord readF2l(Cursor cur) {
        // A null cursor returns a fresh, unfilled record rather than throwing.
        SolveRecord item = new SolveRecord();

        if (cur == null) return item;
        item.id = (cur.getLong(cur.getColumnIndex("id")));
        item.caseIndex = (cur.getInt(cur.getColumnIndex("F2L_IDX")));

        item.dateMillis = (cur.getDouble(cur.getColumnIndex("STARTTIME_MS")));
        item.startTimeText = (cur.getString(cur.getColumnIndex("STARTTIME")));
        item.timeMs = (cur.getInt(cur.getColumnIndex("SOLVE_TIME_MS")));
        item.dnf = (1 == cur.getInt(cur.getColumnIndex("DNF")));
        item.plusTwo = (1 == cur.getInt(cur.getColumnIndex("PLUS2")));
        return item;
    }
}
