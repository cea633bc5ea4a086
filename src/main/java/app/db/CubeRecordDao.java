/*
 * Creates and seeds the tables in cube.db, adds cube names and reads solve-time statistics from
 * the record table. createAllTables sets the order: the cube table exists before insertCube seeds
 * the two default cubes. Each method opens its own CubeDbHelper and closes it before returning.
 * getSolveStats calls getAverageOfLast four times only after it has closed its own connection.
 * Query failures are shown in a Toast and logged rather than thrown, so callers get default or
 * partial results.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

import app.model.Averages;
import app.stats.SolveSummary;
import app.util.FileShareUtils;
import app.util.Logger;

import com.norritec.data.SettingData;

import java.util.ArrayList;

public abstract class CubeRecordDao {
    /**
     * Returns the new row's id, or -1 if a row with this name already exists or the database
     * cannot be opened. The id comes from a second lookup by name rather than from db.insert, so
     * it relies on names being unique, which this method keeps by refusing duplicates.
     */
    public static int insertCube(Context context, String cube) {
        String table = "cube";
        // quotes are doubled so the name stays a single SQL string literal
        String where = "CUBE='" + String.valueOf(cube).replace("'", "''") + "'";
        int idx = DbHelper.findRowId(context, "cube.db", table, where);
        if (idx != -1) {
            return -1;
        }
        CubeDbHelper helper = new CubeDbHelper(context, "cube.db", null, 1);
        SQLiteDatabase db = helper.getWritableDatabase();
        int id = -1;
        if (db != null) {
            ContentValues cv = new ContentValues();
            cv.put("CUBE", cube);
            db.insert(table, null, cv);
            db.close();
            helper.close();
            id = DbHelper.findRowId(context, "cube.db", table, where);
        }
        return id;
    }

    public static void createAllTables(Context c) {
        createCubeTable(c);
        SolveDao.createTable(c);
        createPatternTable(c);
        // insertCube skips names already present, so calling createAllTables again does not
        // duplicate these seed rows.
        insertCube(c, "2x2x2");
        insertCube(c, "3x3x3");
        QuizDb.createTable(c);
        QuizDetailDb.createTable(c);
        F2lDao.createF2lTable(c);
    }

    /**
     * The CUBE column holds the name that insertCube looks up.
     */
    public static void createCubeTable(Context context) {
        Logger.e("RensaDex", "");
        CubeDbHelper helper = new CubeDbHelper(context, "cube.db", null, 1);
        SQLiteDatabase db = helper.getWritableDatabase();
        if (db != null) {
            String sql = "CREATE TABLE IF NOT EXISTS cube(id INTEGER PRIMARY KEY AUTOINCREMENT, CUBE TEXT)";
            helper.execSql(db, sql);
            db.close();
            helper.close();
        }
    }

    public static void createPatternTable(Context context) {
        Logger.e("RensaDex", "");
        CubeDbHelper helper = new CubeDbHelper(context, "cube.db", null, 1);
        SQLiteDatabase db = helper.getWritableDatabase();
        if (db != null) {
            String sql = "CREATE TABLE IF NOT EXISTS pattern3x3x3(id INTEGER PRIMARY KEY AUTOINCREMENT, PATTERN TEXT)";
            helper.execSql(db, sql);
            db.close();
            helper.close();
        }
    }

    /***
     * Delete patterns and records by cube id
     *
     * @param context     context
     * @param cube_rawId cube raw id
     */
    public static void deleteRecordsByCube(Context context, long cube_rowId) {
        // Rows are matched on cube_id, so this removes every pattern and record for that cube and
        // leaves the cube row itself.
        DbHelper.deleteRows(context, "pattern3x3x3", "cube_id=" + cube_rowId);
        DbHelper.deleteRows(context, "record", "cube_id=" + cube_rowId);
    }

    /***
     * Get Average, min, max in record table. Also get average of last 5, 10, 50, 100
     * @param ctx context
     * @param SettingData current settings data
     * @return Averages  avg, min, max solve time in table
     */
    public static Averages getSolveStats(Context ctx, SettingData settingData) {
        Averages s = new Averages();
        CubeDbHelper h = new CubeDbHelper(ctx, "cube.db", null, 1);
        SQLiteDatabase db = h.getReadableDatabase();
        if (db != null) {
            try {
                // count(*) with aggregates returns exactly one row, so the loop runs once. The
                // rows are limited to the cube currently selected in settingData.
                String sql = "SELECT avg(solve_time_ms) , min (solve_time_ms), max(solve_time_ms), count(*) FROM record ";
                sql += "where CUBE_ID=" + settingData.cube.rowId;
                Cursor cur = db.rawQuery(sql, null);
                if (cur.moveToFirst()) {
                    do {
                        s = new Averages();
                        // Example: if the record table holds 1000, 1200 and 1400 ms for this cube,
                        // this gives average 1200.0, min 1000, max 1400 and count 3.
                        s.setStats(cur.getDouble(0), cur.getInt(1), cur.getInt(2), cur.getInt(3));
                    } while (cur.moveToNext());
                }
                cur.close();
            } catch (Exception ex) {
                Toast.makeText(ctx, ex.getMessage(), Toast.LENGTH_LONG).show();
                Log.i("RensaDex", ex.getMessage());
            }
            db.close();
            h.close();
            // Each recent average is truncated to int, so 1234.7 ms becomes 1234. These run only
            // when the database opened.
            s.average5 = (int) getAverageOfLast(ctx, settingData, 5);
            s.average10 = (int) getAverageOfLast(ctx, settingData, 10);
            s.average50 = (int) getAverageOfLast(ctx, settingData, 50);
            s.average100 = (int) getAverageOfLast(ctx, settingData, 100);
        }
        return s;
    }

    /***
     * Get average of last solve times
     *
     * @param ctx context
     * @param settingData  setting data
     * @param last          last n solves
     * @return average of last solve
     */
    public static double getAverageOfLast(Context ctx, SettingData settingData, int last) {
        CubeDbHelper h = new CubeDbHelper(ctx, "cube.db", null, 1);
        SQLiteDatabase db = h.getReadableDatabase();
        double tmp = 0;
        if (db != null) {
            try {
                // The inner query picks the ids of the newest `last` solves for this cube by start
                // time, and the outer query averages their times. With last=5 and only 3 solves,
                // all 3 are averaged.
                String sql = "SELECT avg(solve_time_ms) FROM record where id in ( ";
                sql += "select id from record where cube_id=" + settingData.cube.rowId + " ";
                sql += "order by starttime_ms desc ";
                sql += "limit " + last + ")";
                Cursor cur = db.rawQuery(sql, null);
                if (cur.moveToFirst()) {
                    tmp = cur.getDouble(0);
                }
                cur.close();
            } catch (Exception ex) {
                Toast.makeText(ctx, ex.getMessage(), Toast.LENGTH_LONG).show();
                Log.i("RensaDex", ex.getMessage());

            }
            db.close();
            h.close();
        }
        return tmp;
    }

    /***
     * Check schema of cube database.
     *
     * @param context context
     * @param db_name database to check
     * @return true if all expected tables and columns exist
     */
    public static boolean checkSchema(Context context, String db_name) {
        // Table names are checked first, then the columns of cube, pattern3x3x3 and record in
        // turn. The method returns false at the first list that lacks an expected name.
        ArrayList<String> ls = DbHelper.listTableNames(context, db_name);

        String expected[] = {"cube", "pattern3x3x3", "record"};
        if (!FileShareUtils.containsAllIgnoreCase(ls, expected))
            return false;

        ls = DbHelper.listColumnNames(context, db_name, "cube");
        String expected2[] = {"id", "cube"};
        if (!FileShareUtils.containsAllIgnoreCase(ls, expected2))
            return false;

        ls = DbHelper.listColumnNames(context, db_name, "pattern3x3x3");
        String expected3[] = {"id", "pattern"};
        if (!FileShareUtils.containsAllIgnoreCase(ls, expected3))
            return false;

        ls = DbHelper.listColumnNames(context, db_name, "record");
        String expected4[] = {"id", "cube_id", "pattern_id", "starttime_ms", "starttime", "solve_time_ms"};
        if (!FileShareUtils.containsAllIgnoreCase(ls, expected4))
            return false;
        return true;
    }


    /**
     * whereSql is pasted directly after "FROM record", so it must be empty or a full clause such
     * as "where cube_id=2". The average is truncated to a whole number of milliseconds.
     */
    public static SolveSummary getRecordSummary(Context context, String whereSql) {
        SolveSummary s = new SolveSummary();
        CubeDbHelper h = new CubeDbHelper(context,
                "cube.db", null, 1);
        SQLiteDatabase db = h.getReadableDatabase();
        if (db != null) {
            try {
                String sql = "SELECT count(*), avg(solve_time_ms) , min (solve_time_ms), max(solve_time_ms) FROM record " + whereSql + " ";
                Cursor cur = db.rawQuery(sql, null);
                if (cur.moveToFirst()) {
                    do {
                        s.count = cur.getInt(0);
                        s.avgTime = (long) (cur.getDouble(1));
                        s.minTime = cur.getInt(2);
                        s.maxTime = cur.getInt(3);
                    } while (cur.moveToNext());
                }
                cur.close();
            } catch (Exception ex) {
                Toast.makeText(context, ex.getMessage(), Toast.LENGTH_LONG).show();
                Log.i("RensaDex", ex.getMessage());
            }
            db.close();
            h.close();

            // When no rows match, -1 in min, max and average marks that there is no data, as
            // distinct from a zero time.
            if (s.count == 0) {
                s.maxTime = -1;
                s.avgTime = -1;
                s.minTime = -1;
            }
        }
        return s;
    }
}
