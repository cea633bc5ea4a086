/*
 * Records quiz sessions in the quiz table of cube.db. createTable defines the table, and insert
 * writes one Session, opening and closing its own connection.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.model.Session;

public abstract class QuizDb {

    public static void createTable(Context context) {

        CubeDbHelper dbHelper = new CubeDbHelper(context, "cube.db", null, 1);
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        if (db != null) {
            String sql = "CREATE TABLE IF NOT EXISTS quiz(" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "STARTTIME_MS DOBULE, " +
                    "STARTTIME TEXT, " +
                    "NUM_OLL INTEGER, " +
                    "NUM_PLL INTEGER)";

            dbHelper.execSql(db, sql);

            db.close();
            dbHelper.close();
        }
    }

    public static void insert(Context context, Session quiz) {
        CubeDbHelper dbHelper = new CubeDbHelper(context, "cube.db", null, 1);
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        if (db != null) {
            ContentValues cv = new ContentValues();

            // Session.timestamp goes to STARTTIME_MS and Session.name to STARTTIME; the OLL and
            // PLL counts each go to their own column.
            cv.put("STARTTIME_MS", quiz.timestamp);
            cv.put("STARTTIME", quiz.name);
            cv.put("NUM_OLL", quiz.ollCount);
            cv.put("NUM_PLL", quiz.pllCount);

            // The new row id, or -1 if db.insert fails, is written back to quiz.id.
            quiz.id = db.insert("quiz", null, cv);

            db.close();
            dbHelper.close();
        }
    }
}
