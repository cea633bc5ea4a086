/*
 * Rewrites the CUBE_ID column of existing pattern3x3x3 rows in cube.db from a list of PatternData,
 * opening and closing its own connection.
 */
package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;

public abstract class PatternDb {


    public static void updateCubeIds(Context context, ArrayList<PatternData> entries) {
        CubeDbHelper dbHelper = new CubeDbHelper(context, "cube.db", null, 1);
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        if (db != null) {
            String sql = "update pattern3x3x3 set CUBE_ID=? where id=?";

            SQLiteStatement stmt = db.compileStatement(sql);

            // All updates run in one transaction, so a failure rolls back the whole batch. An
            // entry whose id matches no row changes nothing and raises no error.
            db.beginTransaction();
            try {
                for (int i = 0; i < entries.size(); i++) {
                    PatternData entry = entries.get(i);
                    stmt.clearBindings();

                    stmt.bindLong(1, entry.cubeId);
                    stmt.bindLong(2, entry.id);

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
