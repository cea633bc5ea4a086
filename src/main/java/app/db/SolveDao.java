/*
 * Stores and reads timed solves in the record table of cube.db, with each scramble kept once in
 * the pattern3x3x3 table and referenced by PATTERN_ID. Writes go through getOrInsertPatternId, so
 * a scramble already stored is reused rather than inserted again. Reads turn each record row into
 * a SolveLog and, when asked, fetch its scramble text with getPatternText. Every method opens its
 * own CubeDbHelper at version 1 and closes it before returning. Because of that, a pattern lookup
 * made inside a read loop opens a second connection while the outer cursor is still open.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;
import android.widget.Toast;

import com.norritec.data.SettingData;

import app.model.SolveLog;
import app.util.Logger;

import java.util.ArrayList;

public abstract class SolveDao {

    /**
     * IF NOT EXISTS leaves an existing record table and its rows untouched on later calls.
     */
    public static void createTable(Context context) {
        Logger.e("RensaDex", "");
        SQLiteDatabase db;
        CubeDbHelper cubeDbHelper = new CubeDbHelper(context, "cube.db", null, 1);
        db = cubeDbHelper.getWritableDatabase();
        if (db != null) {

            String sql1 = "CREATE TABLE IF NOT EXISTS record(id INTEGER PRIMARY KEY AUTOINCREMENT, CUBE_ID INTEGER, "
                    + "PATTERN_ID INTEGER, STARTTIME_MS DOUBLE, STARTTIME TEXT, SOLVE_TIME_MS INTEGER)";
            cubeDbHelper.execSql(db, sql1);
            db.close();
            cubeDbHelper.close();
        }
    }
    /**
     * Deletes a solve, and also its pattern row if this was the last solve using that pattern.
     * patternId is the pattern row id.
     */
    public static void deleteSolve(Context context, SolveLog inSolveLog){
        // The pattern row is handled before the solve row is deleted, because the count below
        // still includes this solve.
        SQLiteDatabase db;
        CubeDbHelper cubeDbHelper = new CubeDbHelper(context, "cube.db", null, 1);
        db = cubeDbHelper.getWritableDatabase();
        if (db==null) return;

        // A solve with an empty scramble has no pattern row to remove, so only its record row is
        // handled.
        if (inSolveLog.scramble.length()!=0){
            //delete pattern line
            int cnt = DbHelper.countRows(context, "cube.db","record", "pattern_id=" + inSolveLog.patternId);
            // Only when exactly one record still uses this pattern, which is this solve, is the
            // pattern row removed. With two solves on pattern 7, the first delete sees 2 and keeps
            // the pattern, and the second sees 1 and removes it.
            if (cnt==1){
                String pat_cond = "id=" + inSolveLog.patternId;
                DbHelper.deleteRows(context, "pattern3x3x3", pat_cond);
            }
        }

        // An id of 0 or below marks a solve with no stored row, so no DELETE runs for it.
        if (inSolveLog.id>0){
            String r = String.format("id=%d", inSolveLog.id);
            String sql0 = String.format("DELETE FROM %s WHERE %s","record", r);
            cubeDbHelper.execSql(db, sql0);
        }
        db.close();
        cubeDbHelper.close();
    }
    /**
     * Returns the PATTERN text of one pattern3x3x3 row. It returns an empty string when no row has
     * that id, for example the -1 that insertSolve stores for a solve without a scramble.
     */
    public static String getPatternText(Context context, int inPatternId) {
        String patternText="";
        SQLiteDatabase db;
        SQLiteOpenHelper cubeDbHelper = new CubeDbHelper(context, "cube.db", null, 1);
        db = cubeDbHelper.getReadableDatabase();
        if (db != null) {
            try {
                String sqlPattern = "SELECT PATTERN FROM pattern3x3x3 where id=" + inPatternId;
                Cursor c = db.rawQuery(sqlPattern, null);
                if (c.moveToFirst()) {
                    patternText = c.getString(0);
                }
                c.close();

            } catch (Exception e) {
                // On an error the message is shown and logged, and the empty string is returned.
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                Log.i("RensaDex", e.getMessage());
            }
            db.close();
            cubeDbHelper.close();
        }

        return patternText;
    }

    /**
     * Returns the id of the pattern3x3x3 row holding this exact text, inserting the row first when
     * none exists. Empty text returns -1 at once and never touches the database.
     */
    public static int getOrInsertPatternId(Context context, String inPattern) {
        int rt=-1;

        if (inPattern.length() == 0) return rt;

        String pattern_cond = "PATTERN=?";
        // The pattern text is passed as a bound argument for the ? rather than joined into the SQL
        // string.
        rt = DbHelper.findRowIdWithArg(context, "cube.db","pattern3x3x3",  pattern_cond, inPattern);

        // -1 means no row was found. After the insert the id is read back with the same lookup
        // instead of being taken from the insert call.
        if (rt == -1) {
            // insert into pattern table
            SQLiteOpenHelper cubeDbHelper = new CubeDbHelper(context, "cube.db", null, 1);
            SQLiteDatabase db = cubeDbHelper.getWritableDatabase();
            if (db != null) {
                ContentValues values = new ContentValues();

                values.put("PATTERN", inPattern);
                db.insert("pattern3x3x3", null, values);
                db.close();
                // The writable connection is closed before the second lookup, which opens its own
                // connection.
                cubeDbHelper.close();

                // get id for the row again
                rt = DbHelper.findRowIdWithArg(context, "cube.db","pattern3x3x3", pattern_cond, inPattern);
            }
        }
        return rt;
    }
    /**
     * Stores one solve. A solve without a scramble gets PATTERN_ID -1.
     */
    public static void insertSolve(Context context, SettingData mSettingData, SolveLog sl) {
        // The pattern id is resolved first, and that call opens and closes its own connection
        // before this method opens one.
        SQLiteDatabase db;
        int pattern_id = getOrInsertPatternId(context, sl.scramble);

        // insert into solve table
        SQLiteOpenHelper cubeDbHelper = new CubeDbHelper(context, "cube.db", null, 1);
        db = cubeDbHelper.getWritableDatabase();
        if (db != null) {
            ContentValues values = new ContentValues();

            // The cube comes from the current settings, not from the SolveLog.
            values.put("CUBE_ID", mSettingData.cube.rowId);
            values.put("PATTERN_ID", pattern_id);
            values.put("STARTTIME_MS", sl.startTimeMs);
            values.put("STARTTIME", sl.startTimeText);
            values.put("SOLVE_TIME_MS", sl.durationMillis);
            // DNF and PLUS2 are stored from booleans; the readers below treat only 1 as true.
            values.put("DNF", sl.isDnf);
            values.put("PLUS2", sl.isPlusTwo);

            db.insert("record", null, values);
            db.close();
            cubeDbHelper.close();
        }
    }

    /**
     * Builds the query by plain concatenation, so each clause must carry its own keyword or be
     * empty. For example, "WHERE cube_id=3", "ORDER BY STARTTIME_MS desc", "LIMIT 20" and "OFFSET
     * 40" give a page of 20 rows after the first 40.
     */
    public static ArrayList<SolveLog> querySolves(Context context, String sql_where, String sql_order_by, String sql_limit, String sql_offset, boolean bGet_pattern_name) {
        ArrayList<SolveLog> arr = new ArrayList<>();
        SQLiteDatabase db;
        SQLiteOpenHelper cubeDbHelper = new CubeDbHelper(context, "cube.db", null, 1);
        db = cubeDbHelper.getReadableDatabase();
        if (db != null) {
            try {
                String sql2 = "SELECT * FROM record "
                        + sql_where + "  "
                        + sql_order_by+"  "  +
                        sql_limit+ "  "
                        + sql_offset;
                Cursor c = db.rawQuery(sql2, null);
                if (c.moveToFirst()) {
                    do {
                        SolveLog sl = new SolveLog();
                        int id= c.getInt(c.getColumnIndex("id"));
                        // The cube id is read as an int and widened to long.
                        long cubeid = c.getInt(c.getColumnIndex("CUBE_ID"));
                        int pattern_id = c.getInt(c.getColumnIndex("PATTERN_ID"));
                        double dt = c.getDouble(c.getColumnIndex("STARTTIME_MS"));
                        String starttime_text = c.getString(c.getColumnIndex("STARTTIME"));
                        int solvetime = c.getInt(c.getColumnIndex("SOLVE_TIME_MS"));
                        int dnf = c.getInt(c.getColumnIndex("DNF"));
                        boolean b_dnf = dnf == 1;
                        int plus2 = c.getInt(c.getColumnIndex("PLUS2"));
                        boolean b_plus2 = plus2 == 1;

                        // The scramble is first set empty and then filled by the lookup below, so
                        // each row costs one more query. A pattern id with no row leaves the
                        // scramble empty.
                        sl.set(id, cubeid, pattern_id, dt, starttime_text, solvetime, "", b_dnf, b_plus2);
                        String patternText = getPatternText(context, sl.patternId);
                        sl.setScramble(patternText);

                        arr.add(sl);
                    } while (c.moveToNext());
                }
                c.close();
            } catch (Exception e) {
                // On an error the exception is only logged, and the rows read so far are returned.
                Log.i("RensaDex", e.getMessage());
            }
            db.close();
            cubeDbHelper.close();
        }
        return arr;
    }
    /**
     * Returns the solves of one cube whose scramble equals this exact text, found by joining
     * record to pattern3x3x3.
     */
    public static ArrayList<SolveLog> getSolvesByPattern(Context context, long cubid ,String pattern) {
        ArrayList<SolveLog> arr = new ArrayList<>();
        SQLiteDatabase db;
        SQLiteOpenHelper cubeDbHelper = new CubeDbHelper(context, "cube.db", null, 1);
        db = cubeDbHelper.getReadableDatabase();
        if (db != null) {
            try {
                String sql2 = "SELECT record.id, record.cube_id, record.pattern_id, record.starttime_ms, record.starttime, record.SOLVE_TIME_MS , record.DNF, record.PLUS2" +
                        " from record inner join pattern3x3x3 on pattern3x3x3.id=record.pattern_id" +
                        " where pattern3x3x3.PATTERN=? and record.cube_id="+cubid  + " order by STARTTIME asc"
                        ;
                String where_cond[] = {pattern};
                Cursor c = db.rawQuery(sql2, where_cond);
                if (c.moveToFirst()) {
                    do {
                        SolveLog sl = new SolveLog();
                        int id= c.getInt(c.getColumnIndex("id"));
                        long cubeid = c.getInt(c.getColumnIndex("CUBE_ID"));
                        int pattern_id = c.getInt(c.getColumnIndex("PATTERN_ID"));
                        double dt = c.getDouble(c.getColumnIndex("STARTTIME_MS"));
                        String starttime_text = c.getString(c.getColumnIndex("STARTTIME"));
                        int solvetime = c.getInt(c.getColumnIndex("SOLVE_TIME_MS"));
                        int dnf = c.getInt(c.getColumnIndex("DNF"));
                        boolean b_dnf = dnf == 1;
                        int plus2 = c.getInt(c.getColumnIndex("PLUS2"));
                        boolean b_plus2 = plus2 == 1;

                        sl.set(id, cubeid, pattern_id, dt, starttime_text, solvetime, "", b_dnf, b_plus2);
                        // The pattern text is fetched again per row even though every matching row
                        // shares the same pattern.
                        String patternText = getPatternText(context, sl.patternId);
                        sl.setScramble(patternText);

                        arr.add(sl);
                    } while (c.moveToNext());
                }
                c.close();
            } catch (Exception e) {
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                Log.i("RensaDex", e.getMessage());
            }
            db.close();
            cubeDbHelper.close();
        }
        return arr;
    }
    /**
     * Writes all given solves as new record rows in one transaction. Each solve's patternId is
     * stored exactly as it is, so callers must supply ids of existing pattern rows or -1.
     */
    public static void insertSolves(Context context, ArrayList<SolveLog> mArr) {
        SQLiteDatabase db;
        SQLiteOpenHelper cubeDbHelper = new CubeDbHelper(context, "cube.db", null, 1);
        db = cubeDbHelper.getWritableDatabase();
        if (db != null) {
            String sql = "insert into record (" +
                    "\tCUBE_ID, " +
                    "PATTERN_ID ," +
                    "STARTTIME_MS," +
                    "STARTTIME," +
                    "SOLVE_TIME_MS," +
                    "DNF," +
                    "PLUS2" +
                    ") values(?,?,?,?,?,?,?)";
            // The statement is compiled once and reused for every row; clearBindings drops the
            // previous row's values before the new ones are bound.
            SQLiteStatement stmt = db.compileStatement(sql);
            db.beginTransaction();
            try {
                for (int i = 0; i < mArr.size(); i++) {
                    SolveLog sl = mArr.get(i);
                    stmt.clearBindings();
                    stmt.bindLong(1, sl.cubeId);
                    stmt.bindLong(2, sl.patternId);
                    stmt.bindDouble(3, sl.startTimeMs);
                    stmt.bindString(4, sl.startTimeText);
                    stmt.bindLong(5, sl.durationMillis);
                    // The flags are bound as 1 or 0 to match how the readers decode them.
                    stmt.bindLong(6, sl.isDnf ? 1 : 0);
                    stmt.bindLong(7, sl.isPlusTwo ? 1 : 0);
                    stmt.execute();
                }
                stmt.close();
                // Only reached when every row executed without an exception. endTransaction in
                // finally then commits, and otherwise it rolls back, so either all rows are stored
                // or none. An empty list commits nothing.
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * Same query as querySolves, but pattern text is looked up per row only when bGet_pattern_name
     * is set. Otherwise scramble stays empty and no extra queries run.
     */
    public static ArrayList<SolveLog> querySolvesFiltered(Context context, String sql_where, String sql_order_by, String sql_limit, String sql_offset, boolean bGet_pattern_name) {
        // The clauses follow the same rules as in querySolves, including the need for their own
        // keywords.
        ArrayList<SolveLog> arr = new ArrayList<>();
        SQLiteDatabase db;
        SQLiteOpenHelper cubeDbHelper = new CubeDbHelper(context, "cube.db", null, 1);
        db = cubeDbHelper.getReadableDatabase();
        if (db != null) {
            try {
                String sql2 = "SELECT * FROM record "
                        + sql_where + "  "
                        + sql_order_by+"  " +
                        sql_limit+ "  "
                        + sql_offset + " "

                        ;
                Cursor c = db.rawQuery(sql2, null);
                if (c.moveToFirst()) {
                    do {
                        SolveLog sl = new SolveLog();
                        int id= c.getInt(c.getColumnIndex("id"));
                        long cubeid = c.getInt(c.getColumnIndex("CUBE_ID"));
                        int pattern_id = c.getInt(c.getColumnIndex("PATTERN_ID"));
                        double dt = c.getDouble(c.getColumnIndex("STARTTIME_MS"));
                        String starttime_text = c.getString(c.getColumnIndex("STARTTIME"));
                        int solvetime = c.getInt(c.getColumnIndex("SOLVE_TIME_MS"));
                        int dnf = c.getInt(c.getColumnIndex("DNF"));
                        boolean b_dnf = dnf == 1;
                        int plus2 = c.getInt(c.getColumnIndex("PLUS2"));
                        boolean b_plus2 = plus2 == 1;

                        sl.set(id, cubeid, pattern_id, dt, starttime_text, solvetime, "", b_dnf, b_plus2);
                        if (bGet_pattern_name) {
                            String patternText = getPatternText(context, sl.patternId);
                            sl.setScramble(patternText);
                        } else {
                            // Cleared here so callers can rely on an empty scramble whenever the
                            // flag is off.
                            sl.scramble = "";
                        }

                        arr.add(sl);
                    } while (c.moveToNext());
                }
                c.close();
            } catch (Exception e) {
                // On an error the message is shown and logged, and the rows read so far are
                // returned.
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                Log.i("RensaDex", e.getMessage());
            }
            db.close();
            cubeDbHelper.close();
        }
        return arr;
    }

    /**
     * The inner query takes the newest limit rows of the cube by STARTTIME_MS, and the outer query
     * re-sorts them ascending. With times 100, 200, 300 and 400 and a limit of 2, the inner query
     * keeps 400 and 300 and the result is 300 then 400. In SQLite a negative limit sets no upper
     * bound.
     */
    public static ArrayList<SolveLog> getRecentSolves(Context context, long cubeId, int limit) {
        ArrayList<SolveLog> arr = new ArrayList<>();
        SQLiteDatabase db;
        SQLiteOpenHelper cubeDbHelper = new CubeDbHelper(context, "cube.db", null, 1);
        db = cubeDbHelper.getReadableDatabase();
        if (db != null) {
            try {
                // Most recent solves of the cube, returned in chronological order
                String sql = "SELECT * FROM ( " +
                             "SELECT * FROM record where cube_id="+ cubeId + " order by STARTTIME_MS desc limit " + limit +
                             ") order by STARTTIME_MS asc";
                Cursor c = db.rawQuery(sql, null);
                if (c.moveToFirst()) {
                    do {
                        SolveLog sl = new SolveLog();
                        int id= c.getInt(c.getColumnIndex("id"));
                        long cubeid = c.getInt(c.getColumnIndex("CUBE_ID"));
                        int pattern_id = c.getInt(c.getColumnIndex("PATTERN_ID"));
                        double dt = c.getDouble(c.getColumnIndex("STARTTIME_MS"));
                        String starttime_text = c.getString(c.getColumnIndex("STARTTIME"));
                        int solvetime = c.getInt(c.getColumnIndex("SOLVE_TIME_MS"));
                        int dnf = c.getInt(c.getColumnIndex("DNF"));
                        boolean b_dnf = dnf == 1;
                        int plus2 = c.getInt(c.getColumnIndex("PLUS2"));
                        boolean b_plus2 = plus2 == 1;

                        sl.set(id, cubeid, pattern_id, dt, starttime_text, solvetime, "", b_dnf, b_plus2);
                        // Scrambles are left empty, and no pattern lookups run for these rows.
                        sl.scramble = "";

                        arr.add(sl);
                    } while (c.moveToNext());
                }
                c.close();
            } catch (Exception e) {
                // On an error the exception is only logged, and the rows read so far are returned.
                Log.i("RensaDex", e.getMessage());
            }
            db.close();
            cubeDbHelper.close();
        }
        return arr;
    }
}
