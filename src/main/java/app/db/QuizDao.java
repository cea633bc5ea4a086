/*
 * Static helpers that read quiz results. getQuizStats opens cube.db through its own CubeDbHelper,
 * runs one aggregate query over quiz_detail, and closes the connection before it returns.
 * readSession only copies the current row of a cursor the caller already holds into a Session.
 */
package app.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.widget.Toast;

import app.adapter.PassRateStats;
import app.model.Session;

public abstract class QuizDao {

    /**
     * Fills total with the row count of quiz_detail and passed with the sum of its correct column.
     * The sum counts passes only while correct holds 0 or 1: 10 rows with seven 1s give total 10
     * and passed 7.
     */
    public static PassRateStats getQuizStats(Context context) {
        PassRateStats stats = new PassRateStats();
        SQLiteDatabase db;
        SQLiteOpenHelper cubeDbHelper = new CubeDbHelper(context, "cube.db", null, 1);
        db = cubeDbHelper.getReadableDatabase();
        if (db != null) {
            try {
                String sql = " select count(*), sum(correct) " +
                        " from quiz_detail ";
                Cursor c = db.rawQuery(sql, null);
                if (c.moveToFirst()) {
                    stats.total = (c.getInt(0));
                    stats.passed = (c.getInt(1));
                }
                c.close();
            } catch (Exception e) {
                // On a failed query the message is shown and logged, stats keeps the values
                // PassRateStats starts with, and the connection below is still closed.
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                Log.i("RensaDex", e.getMessage());
            }
            db.close();
            cubeDbHelper.close();
        }
        return stats;
    }

    /**
     * Reads columns by position 0 to 6, so the caller's query must select id, timestamp, name, the
     * two counts, total and success count in that order. The cursor must already sit on a row, and
     * it is neither moved nor closed here.
     */
    public static Session readSession(Context context, Cursor c) {
        Session mSession = new Session();

        // A null cursor gives back a Session with its starting values.
        if (c == null) return mSession;

        mSession.id = (c.getLong(0));
        mSession.timestamp = (c.getLong(1));
        mSession.name = (c.getString(2));
        mSession.ollCount = (c.getInt(3));
        mSession.pllCount = (c.getInt(4));
        mSession.total = (c.getInt(5));
        mSession.successCount = (c.getInt(6));

        return mSession;
    }
}
