/*
 * Produces PLL timing statistics from the pll table of cube.db. loadStats gets the overall
 * average, minimum, maximum and count, and closes that connection. It then fills the rolling
 * averages over the last 5, 10, 50 and 100 solves through averageLastSolves, which opens its own
 * connection each time. loadSummaries returns one SolveStats per PLL case index, in ascending
 * index order.
 */
package app.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

import app.history3.SolveStats;
import app.model.Averages;

import java.util.ArrayList;

public abstract class PllStatsDb {

    public static Averages loadStats(Context context) {
        Averages stats = new Averages();
        CubeDbHelper dbHelper = new CubeDbHelper(context, "cube.db", null, 1);
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        if (db != null) {
            try {
                String sql = "SELECT avg(solve_time_ms) , min (solve_time_ms), max(solve_time_ms), count(*)  FROM pll";

                Cursor c = db.rawQuery(sql, null);
                if (c.moveToFirst()) {
                    // If the query throws, this line is never reached; the Averages created at the
                    // top is kept and still receives the rolling averages below.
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
            // Each rolling average is truncated to int, so 987.6 ms becomes 987.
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
                // Recency is judged by STARTTIME_MS, newest first, and n is written directly into
                // the LIMIT clause. A table with fewer than n rows is averaged in full: 2 rows of
                // 800 and 1200 ms with n = 100 give 1000.
                String sql = "SELECT AVG(SOLVE_TIME_MS) FROM ( " +
                        "    SELECT SOLVE_TIME_MS " +
                        "    FROM pll " +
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
        // Returns 0 if the database could not be opened or the query threw before a value was
        // read.
        return d;
    }


    public static ArrayList<SolveStats> loadSummaries(Context context) {
        ArrayList<SolveStats> stats_array = new ArrayList<>();
        CubeDbHelper dbHelper = new CubeDbHelper(context, "cube.db", null, 1);
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        if (db != null) {
            try {
                // Case index -1 is excluded. The minimum for each case is read as a double into
                // best, even though the column is declared INTEGER.
                String sql = "" +
                        "select PLL_IDX, avg(pll.SOLVE_TIME_MS), min(pll.solve_time_ms)  " +
                        "from pll  " +
                        "where pll_idx <> -1 " +
                        "group  by PLL_IDX " +
                        "order by PLL_IDX";

                Cursor c = db.rawQuery(sql, null);
                if (c.moveToFirst()) {
                    do {
                        SolveStats stats = new SolveStats();
                        stats.pllIndex = c.getInt(0);
                        stats.average = c.getDouble(1);
                        stats.best = c.getDouble(2);
                        stats_array.add(stats);
                    } while (c.moveToNext());
                }
                c.close();

            } catch (Exception ex) {
                // Errors here are only printed, with no Toast, and whatever summaries were read
                // before the failure are returned.
                ex.printStackTrace();
            }

            db.close();
            dbHelper.close();
        }

        return stats_array;
    }


}
