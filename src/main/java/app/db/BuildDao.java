/*
 * Keeps a single build number in the build table of cube.db. createBuildTable must run before
 * insertBuild or loadBuild can use the table. Each method opens its own CubeDbHelper, runs one
 * statement or query, and closes both the helper and the database before returning.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import app.model.BuildInfo;

public abstract class BuildDao {
    /**
     * These table and column names are mutable statics shared by every statement in this class, so
     * changing one changes the SQL that each method builds.
     */
    public static String tableName = "build";
    public static String col_uid = "id";
    public static String col_build = "BUILD_NUM";

    /**
     * IF NOT EXISTS makes repeat calls harmless, and a new row gets BUILD_NUM 0 unless a value is
     * given.
     */
    public static void createBuildTable(Context context) {
        CubeDbHelper h = new CubeDbHelper(context, "cube.db", null, 1);
        SQLiteDatabase db = h.getWritableDatabase();
        if (db != null) {
            StringBuilder sb = new StringBuilder();
            sb.append("CREATE TABLE IF NOT EXISTS " + tableName + "(");
            sb.append("id INTEGER PRIMARY KEY AUTOINCREMENT, ");
            sb.append(col_build + " INTEGER DEFAULT 0 )");
            h.execSql(db, sb.toString());
            h.close();
            db.close();
        }
    }

    /**
     * build.buildNumber is stored in BUILD_NUM. The new row id is written back into build.id,
     * which is -1 if the insert fails.
     */
    public static void insertBuild(Context context, BuildInfo build) {
        CubeDbHelper h = new CubeDbHelper(context, "cube.db", null, 1);
        SQLiteDatabase db = h.getWritableDatabase();
        if (db != null) {
            ContentValues cv = new ContentValues();
            cv.put(col_build, build.buildNumber);
            long id = db.insert(tableName, null, cv);
            build.id = id;
            h.close();
            db.close();
            Log.v("RensaDex", "Insert build : " + build.buildNumber + ", id=" + id);
        }
    }

    /**
     * Reads from the app database "cube.db". loadBuild takes any file name, so the same read can
     * run on another database file.
     */
    public static BuildInfo getBuild(Context ctx) {
        return loadBuild(ctx, "cube.db");
    }

    /**
     * Reads only the first row returned by an unordered LIMIT 1, mapping id to id and
     * BUILD_NUM to buildNumber. An empty table, or a database that cannot be opened, yields a default
     * BuildInfo.
     */
    public static BuildInfo loadBuild(Context ctx, String dbname) {
        BuildInfo build = new BuildInfo();
        CubeDbHelper h = new CubeDbHelper(ctx, dbname, null, 1);
        SQLiteDatabase db = h.getReadableDatabase();
        if (db != null) {
            try {
                String sql = "SELECT  *  from " + tableName + " limit 1 ";
                Cursor cur = db.rawQuery(sql, null);
                // With LIMIT 1 the loop body runs at most once.
                if (cur.moveToFirst()) {
                    do {
                        int colIndex;
                        colIndex = cur.getColumnIndex(col_uid);
                        build.id = (cur.getLong(colIndex));
                        colIndex = cur.getColumnIndex(col_build);
                        build.buildNumber = (cur.getInt(colIndex));
                    } while (cur.moveToNext());
                }
                cur.close();
            } catch (Exception ex) {
                Log.i("RensaDex", ex.getMessage());
            }
            h.close();
            db.close();
        }
        return build;
    }
}
