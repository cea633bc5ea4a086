/*
 * Computes timing statistics over the oll table of cube.db. loadStats reads the overall average,
 * minimum, maximum and count in one query and closes its connection. It then calls
 * averageLastSolves four times, for the 5, 10, 50 and 100 most recent solves, and each call opens
 * and closes its own connection. loadSummaries groups the rows by OLL case index to give one
 * average and one best time per case.
 */
package app.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

import app.history2.SolveStats;
import app.model.Averages;

import java.util.ArrayList;

public abstract class OllStatsDb {

    public static Averages loadStats(Context context) {
        Averages stats = new Averages();
        CubeDbHelper dbHelper = new CubeDbHelper(context, "cube.db", null, 1);
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        if (db != null) {
            try {
                String sql = "SELECT avg(solve_time_ms) , min (solve_time_ms), max(solve_time_ms), count(*)  FROM oll";

                Cursor c = db.rawQuery(sql, null);
                // An aggregate query without GROUP BY returns exactly one row even for an empty
                // table, so this branch runs whenever the query succeeds; in the empty case
                // count(*) is 0.
                if (c.moveToFirst()) {
                    stats = new Averages();

                    stats.setStats(c.getDouble(0), c.getInt(1), c.getInt(2), c.getInt(3));
                }
                c.close();

            } catch (Exception e) {
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                Log.i("RensaDex", e.getMessage());
            }

            db.close();
            dbHelper.close();
            // The casts truncate toward zero, so an average of 1234.8 ms is stored as 1234.
            stats.average5 = (int) averageLastSolves(context, 5);
            stats.average10 = (int) averageLastSolves(context, 10);
            stats.average50 = (int) averageLastSolves(context, 50);
            stats.average100 = (int) averageLastSolves(context, 100);
        }

        return stats;
    }


    public static double averageLastSolves(Context context, int n) {
        double d = 0;
        CubeDbHelper dbHelper = new CubeDbHelper(context, "cube.db", null, 1);
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        if (db != null) {
            try {
                // The inner query keeps the n rows with the largest STARTTIME_MS. With fewer than
                // n rows all of them are averaged: three solves of 1000, 2000 and 4000 ms with n =
                // 5 give 2333.33. No DNF or PLUS2 filter is applied.
                String sql = "SELECT AVG(SOLVE_TIME_MS) FROM ( " +
                        "    SELECT SOLVE_TIME_MS " +
                        "    FROM oll " +
                        "    ORDER BY STARTTIME_MS DESC " +
                        "    LIMIT   " + n +
                        ") ";
                Cursor c = db.rawQuery(sql, null);
                if (c.moveToFirst()) {
                    d = c.getDouble(0);
                }
                c.close();

            } catch (Exception e) {
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                Log.i("RensaDex", e.getMessage());
            }

            db.close();
            dbHelper.close();

        }
        // d stays 0 when the database is null or the query throws before a value is read.
        return d;
    }


    public static ArrayList<SolveStats> loadSummaries(Context context) {
        ArrayList<SolveStats> stats_array = new ArrayList<>();
        CubeDbHelper dbHelper = new CubeDbHelper(context, "cube.db", null, 1);
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        if (db != null) {
            try {
                // Rows with OLL_IDX -1 are left out. SQLite matches column names without regard to
                // case, so solve_time_ms and SOLVE_TIME_MS name the same column.
                String sql = "" +
                        "select OLL_IDX, avg(oll.SOLVE_TIME_MS), min(oll.solve_time_ms)  " +
                        "from oll  " +
                        "where oll_idx <> -1 " +
                        "group  by OLL_IDX " +
                        "order by OLL_IDX";

                Cursor c = db.rawQuery(sql, null);
                if (c.moveToFirst()) {
                    do {
                        SolveStats stats = new SolveStats();
                        stats.ollIndex = c.getInt(0);
                        stats.averageTime = c.getDouble(1);
                        stats.bestTime = c.getDouble(2);
                        stats_array.add(stats);
                    } while (c.moveToNext());
                }
                c.close();

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            db.close();
            dbHelper.close();
        }

        return stats_array;
    }


}
