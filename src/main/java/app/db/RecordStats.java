/*
 * Reads solve statistics for one cube from the record table in cube.db. The two range methods take
 * min and max of SOLVE_TIME_MS, divide them by 1000 to get seconds and pass them to
 * ChartRange.setRange; the last-N variant first narrows the rows to the newest by STARTTIME_MS.
 * getSolveCount counts the cube's rows. Query errors are logged and leave the defaults of 0.
 */
package app.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import app.chart.ChartRange;

public abstract class RecordStats {
    public static ChartRange getSolveTimeRange(Context context, long cube_id)
    {
        ChartRange chartMinMax = new ChartRange();

        CubeDbHelper dbHelper = new CubeDbHelper(context, "cube.db", null, 1);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (db == null) {
            // When no database is open the fresh range is returned without setRange being applied.
            return chartMinMax;
        }

        double xmin = 0, xmax = 0;
        try {
            String query = "SELECT " + " min(SOLVE_TIME_MS) , max(SOLVE_TIME_MS) " + " FROM record where CUBE_ID=" + cube_id;
            Cursor c = db.rawQuery(query, null);
            if (c.moveToFirst()) {
                // Times are stored in milliseconds; for example a minimum of 12345 ms becomes
                // 12.345 seconds.
                xmin = c.getDouble(0) / 1000.0;
                xmax = c.getDouble(1) / 1000.0;
            }
            c.close();
        } catch (Exception e) {
            Log.i("RensaDex", e.getMessage());
        }
        dbHelper.close();
        db.close();

        Log.d("RensaDex", "get_sensor_range: xmin,xmax=" + xmin + "," + xmax);
        // Callers receive the value returned by setRange, not chartMinMax itself.
        ChartRange range = chartMinMax.setRange(xmin, xmax);
        Log.d("RensaDex", "get_sensor_range: chartMinMax=" + range.formatRange());

        return range;
    }

    public static ChartRange getLastNSolveTimeRange(Context context, long cube_id, int max_solve_count)
    {
        ChartRange chartMinMax = new ChartRange();

        CubeDbHelper dbHelper = new CubeDbHelper(context, "cube.db", null, 1);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (db == null) {
            return chartMinMax;
        }

        double xmin = 0, xmax = 0;

        try {
            // The inner query keeps the cube's newest max_solve_count records by start time, and
            // min and max run only over those; for example 50 takes the 50 latest solves. A
            // negative count sets no limit in SQLite.
            String query = "SELECT " +
                    " min(SOLVE_TIME_MS) , max(SOLVE_TIME_MS) " +
                    " FROM (" + "" +
                    "    SELECT * FROM  record " +
                    " where cube_id=" + cube_id +
                    " order by STARTTIME_MS desc limit " + max_solve_count +
                    " )";
            Cursor c = db.rawQuery(query, null);
            if (c.moveToFirst()) {
                xmin = c.getDouble(0) / 1000.0;
                xmax = c.getDouble(1) / 1000.0;
            }
            c.close();
        } catch (Exception e) {
            Log.i("RensaDex", e.getMessage());
        }
        dbHelper.close();
        db.close();

        Log.d("RensaDex", "get_solve_time_range_last_n: xmin,xmax=" + xmin + "," + xmax);
        ChartRange range = chartMinMax.setRange(xmin, xmax);
        Log.d("RensaDex", "get_solve_time_range_last_n: chartMinMax=" + range.formatRange());

        return range;
    }


    /**
     * number of solve records of a cube
     */
    public static int getSolveCount(Context context,long cube_id)
    {
        CubeDbHelper dbHelper = new CubeDbHelper(context, "cube.db", null, 1);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (db == null) {
            return 0;
        }

        int result = 0;

        try {
            String query = "SELECT " + " count(*) " + " FROM record where CUBE_ID=" + cube_id;
            Cursor c = db.rawQuery(query, null);
            if (c.moveToFirst()) {
                // count(*) always yields one row, so the result is 0 only when the cube has no
                // records or the query fails.
                result = c.getInt(0);
            }
            c.close();
        } catch (Exception e) {
            Log.i("RensaDex", e.getMessage());
        }
        dbHelper.close();
        db.close();

        return result;
    }


}
