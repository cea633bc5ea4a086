/*
 * Computes solve-time statistics over the f2l table in cube.db. It gives the overall average, min,
 * max and count, the averages of the most recent 5, 10, 50 and 100 solves, and per-case average
 * and best times. getF2lStats closes its own connection before calling getF2lAverageOfLast, which
 * opens another connection for each of the four counts.
 */
package app.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

import app.allevel.SolveStats;
import app.model.Averages;

import java.util.ArrayList;

public abstract class F2lStatsDao {
    public static Averages getF2lStats(Context ctx) {
        Averages s = new Averages();
        CubeDbHelper h = new CubeDbHelper(ctx, "cube.db", null, 1);
        SQLiteDatabase db = h.getReadableDatabase();
        if (db != null) {
            try {
                // There is no WHERE clause, so every f2l row counts, including rows whose F2L_IDX
                // is -1.
                String sql = "SELECT avg(solve_time_ms) , min (solve_time_ms), max(solve_time_ms), count(*) FROM f2l";
                Cursor cur = db.rawQuery(sql, null);
                if (cur.moveToFirst()) {
                    do {
                        s = new Averages();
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
            // The averages are truncated to int milliseconds and are filled in only when the
            // database opened.
            s.average5 = (int) getF2lAverageOfLast(ctx, 5);
            s.average10 = (int) getF2lAverageOfLast(ctx, 10);
            s.average50 = (int) getF2lAverageOfLast(ctx, 50);
            s.average100 = (int) getF2lAverageOfLast(ctx, 100);
        }
        return s;
    }

    static public double getF2lAverageOfLast(Context ctx, int last) {
        CubeDbHelper h = new CubeDbHelper(ctx, "cube.db", null, 1);
        SQLiteDatabase db = h.getReadableDatabase();
        double tmp = 0;
        if (db != null) {
            try {
                // The subquery keeps the newest `last` rows by STARTTIME_MS, and the outer AVG
                // covers only those. For last=10 with 4 rows, all 4 are averaged.
                String sql = "SELECT AVG(SOLVE_TIME_MS) FROM ( ";
                sql += "    SELECT SOLVE_TIME_MS ";
                sql += "    FROM f2l ";
                sql += "    ORDER BY STARTTIME_MS DESC ";
                sql += "    LIMIT   " + last + ") ";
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

    /**
     * Returns a raw list of SolveStats, one per F2L_IDX in ascending order, holding the average
     * and minimum solve time; rows with index -1 are left out. Example: index 3 with times 2000
     * and 3000 ms gives averageTime 2500.0 and bestTime 2000.0.
     */
    public static ArrayList getF2lIdxStats(Context ctx) {
        ArrayList ls = new ArrayList();
        CubeDbHelper h = new CubeDbHelper(ctx, "cube.db", null, 1);
        SQLiteDatabase db = h.getReadableDatabase();
        if (db != null) {
            try {
                String sql = "select F2L_IDX, avg(f2l.SOLVE_TIME_MS), min(f2l.solve_time_ms) ";
                sql += " from f2l ";
                sql += " where F2L_IDX <> -1 ";
                sql += "group  by F2L_IDX ";
                sql += "order by F2L_IDX";
                Cursor cur = db.rawQuery(sql, null);
                if (cur.moveToFirst()) {
                    do {
                        SolveStats s = new SolveStats();
                        s.index = cur.getInt(0);
                        s.averageTime = cur.getDouble(1);
                        s.bestTime = cur.getDouble(2);
                        ls.add(s);
                    } while (cur.moveToNext());
                }
                cur.close();

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            db.close();
            h.close();
        }
        return ls;
    }

}
