/*
 * Stores per-pattern quiz attempts in the quiz_detail table of cube.db, each row linking a
 * history_id, a pattern index and a correct flag. insertAll writes a list in one transaction and
 * puts each new row id back into its Attempt. updateAll later rewrites those rows by that id, so
 * insertAll has to run first for updateAll to match anything. query and queryWith read rows back
 * through readRow; queryWith uses a connection the caller owns and leaves it open.
 */
package app.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;
import android.widget.Toast;

import app.model.Attempt;

import java.util.ArrayList;

public abstract class QuizDetailDb {

    public static void createTable(Context context) {
        CubeDbHelper dbHelper = new CubeDbHelper(context, "cube.db", null, 1);
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        if (db != null) {
            String sql = "CREATE TABLE IF NOT EXISTS quiz_detail(" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "history_id INTEGER, " +
                    "pattern_idx INTEGER, " +
                    "correct INTEGER)";
            dbHelper.execSql(db, sql);

            db.close();
            dbHelper.close();
        }
    }

    public static void insertAll(Context context, ArrayList<Attempt> attempts) {
        CubeDbHelper dbHelper = new CubeDbHelper(context, "cube.db", null, 1);
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        if (db != null) {
            String sql = "insert into quiz_detail (" +
                    "\thistory_id," +
                    "pattern_idx," +
                    "correct" +
                    ") values(?,?,?   )";

            SQLiteStatement stmt = db.compileStatement(sql);

            // Running all inserts in one transaction makes the batch atomic: if any insert throws,
            // endTransaction rolls back every row of this call. Attempt ids already assigned in
            // earlier iterations stay set on those objects.
            db.beginTransaction();
            try {
                for (int i = 0; i < attempts.size(); i++) {
                    Attempt attempt = attempts.get(i);
                    stmt.clearBindings();

                    // The field-to-column mapping must match readRow and updateAll: sessionId to
                    // history_id, patternIndex to pattern_idx, passed to correct.
                    stmt.bindLong(1, attempt.sessionId);
                    stmt.bindLong(2, attempt.patternIndex);
                    stmt.bindLong(3, (attempt.passed) ? 1 : 0);

                    // executeInsert returns the new row id, or -1 if the insert failed, and that
                    // value is what later identifies the row in updateAll.
                    attempt.id = stmt.executeInsert();
                }
                stmt.close();
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }

            dbHelper.close();
            db.close();
        }

    }


    public static ArrayList<Attempt> query(Context context, String where, String orderby, String limit, String offset) {
        ArrayList<Attempt> entries = new ArrayList<>();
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
     * Callers pass whole clauses such as "WHERE history_id=12" or "ORDER BY id", and an empty
     * string leaves a clause out. Failures are shown in a Toast and logged, and the rows read so
     * far are returned.
     */
    public static ArrayList<Attempt> queryWith(Context context, SQLiteDatabase db, String where, String orderby, String limit, String offset) {
        ArrayList<Attempt> entries = new ArrayList<Attempt>();

        if (db != null) {
            try {
                // The clauses are appended to the query as given
                String sql = "SELECT * FROM quiz_detail " + where + "  " + orderby + "  " + limit + "  " + offset + " ";
                Cursor c = db.rawQuery(sql, null);
                if (c.moveToFirst()) {
                    do {
                        Attempt entry = readRow(c);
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


    public static Attempt readRow(Cursor c) {
        Attempt qd = new Attempt();
        if (c == null) return qd;
        qd.id = c.getLong(c.getColumnIndex("id"));
        qd.sessionId = c.getLong(c.getColumnIndex("history_id"));
        qd.patternIndex = c.getInt(c.getColumnIndex("pattern_idx"));
        // insertAll and updateAll store correct as 1 or 0, so only 1 reads as passed.
        qd.passed = (1 == c.getInt(c.getColumnIndex("correct")));
        return qd;
    }

    public static void updateAll(Context context, ArrayList<Attempt> attempts) {
        CubeDbHelper dbHelper = new CubeDbHelper(context, "cube.db", null, 1);
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        if (db != null) {
            // id is bound last because it fills the WHERE placeholder, which is the fourth ? in
            // the statement.
            String sql = "update quiz_detail set history_id=? , pattern_idx=? , correct=?  where id=?";

            SQLiteStatement stmt = db.compileStatement(sql);

            // All updates commit together or not at all. An Attempt whose id matches no row
            // updates nothing and raises no error.
            db.beginTransaction();
            try {
                for (int i = 0; i < attempts.size(); i++) {
                    Attempt attempt = attempts.get(i);
                    stmt.clearBindings();

                    stmt.bindLong(1, attempt.sessionId);
                    stmt.bindLong(2, attempt.patternIndex);
                    stmt.bindLong(3, (attempt.passed) ? 1 : 0);

                    stmt.bindLong(4, attempt.id);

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


}
