/*
 * Reads and writes rows of the cube table in cube.db as Tbl_CubeData objects: id maps to rowId,
 * CUBE to cubeName, SCRAMBLER_ID to parentId and BUILT_IN to builtIn. getCube and listCubes read
 * rows, and updateCubes and updateCube write those fields back by rowId. Every method opens and
 * closes its own helper. Read failures are logged and yield default or partial results.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.norritec.db.Tbl_CubeData;

import java.util.ArrayList;

public abstract class CubeTableDao {

    /**
     * Return one item from table.
     *
     * @param mContext context
     * @param id       must be the same as column id.
     * @return instance CubeData class.
     */
    public static Tbl_CubeData getCube(Context mContext, long id) {
        // This object is returned as created when no row has this id or the query fails, so
        // callers get default field values rather than null.
        Tbl_CubeData s = new Tbl_CubeData();
        CubeDbHelper h = new CubeDbHelper(mContext, "cube.db", null, 1);
        SQLiteDatabase db = h.getReadableDatabase();
        if (db != null) {
            Cursor cur = null;
            try {
                String sql = "SELECT * FROM cube where id=" + id;
                cur = db.rawQuery(sql, null);
                if (cur.moveToFirst()) {
                    do {
                        int colIndex;
                        colIndex = cur.getColumnIndex("id");
                        s.rowId = (cur.getInt(colIndex));
                        colIndex = cur.getColumnIndex("CUBE");
                        s.cubeName = (cur.getString(colIndex));
                        colIndex = cur.getColumnIndex("SCRAMBLER_ID");
                        s.parentId = (cur.getInt(colIndex));
                        colIndex = cur.getColumnIndex("BUILT_IN");
                        int v = cur.getInt(colIndex);
                        // Only the stored value 1 means built in; 0 and any other value read as
                        // false.
                        s.builtIn = (1 == v);
                    } while (cur.moveToNext());
                }
                cur.close();
            } catch (Exception ex) {
                Log.i("RensaDex", ex.getMessage());
                // The cursor is also closed here, because an exception after rawQuery would skip
                // the close above.
                if (cur != null) cur.close();
            }
            db.close();
            h.close();
        }
        return s;
    }


    /**
     * Return list of data from table
     * @param ctx context
     * @param option 2 : cube string and cube option (scrambler), otherwise only cube str
     * @return list of Tbl_CubeData
     */
    public static ArrayList listCubes(Context ctx, int option) {
        // Returns a raw list of Tbl_CubeData in whatever order the query yields, since no ORDER BY
        // is given.
        ArrayList<Tbl_CubeData> ls = new ArrayList<Tbl_CubeData>();
        CubeDbHelper h = new CubeDbHelper(ctx, "cube.db", null, 1);
        SQLiteDatabase db = h.getReadableDatabase();
        if (db != null) {
            Cursor cur = null;
            try {
                String sql = "SELECT * FROM cube";
                cur = db.rawQuery(sql, null);
                if (cur.moveToFirst()) {
                    do {
                        Tbl_CubeData item = new Tbl_CubeData();

                        item.rowId = (cur.getInt(cur.getColumnIndex("id")));
                        item.cubeName = (cur.getString(cur.getColumnIndex("CUBE")));

                        // Only option 2 reads SCRAMBLER_ID and BUILT_IN. Any other option sets
                        // parentId to -1 and leaves builtIn at its default.
                        if (option == 2)
                        {
                            item.parentId = (cur.getInt(cur.getColumnIndex("SCRAMBLER_ID")));
                            item.builtIn = (1 == cur.getInt(cur.getColumnIndex("BUILT_IN")));
                        }
                        else
                        {
                            item.parentId = -1;
                        }

                        ls.add(item);
                    } while (cur.moveToNext());
                }
                cur.close();
            } catch (Exception ex) {
                Log.i("RensaDex", ex.getMessage());
                if (cur != null) cur.close();
            }
            db.close();
            h.close();
        }
        return ls;
    }

    /**
     * Update cube table according to list of Tbl_CubeData
     *
     * @param ctx context
     * @param ls  list of cube data
     */
    public static void updateCubes(Context ctx, ArrayList ls) {
        // The list is raw and each element is cast to Tbl_CubeData, so an element of any other
        // type throws inside the transaction.
        CubeDbHelper h = new CubeDbHelper(ctx, "cube.db", null, 1);
        SQLiteDatabase db = h.getWritableDatabase();
        if (db != null) {
            String table = "cube";
            String sql = "update " + table + " set CUBE=?, SCRAMBLER_ID=? , BUILT_IN=? where id=?";
            // One compiled statement is reused for every row, and clearBindings resets the
            // previous row's values before the next are bound.
            SQLiteStatement stmt = db.compileStatement(sql);
            // All updates commit together: an exception before setTransactionSuccessful makes
            // endTransaction roll back every row in the list.
            db.beginTransaction();
            try {
                for (int i = 0; i < ls.size(); i++) {
                    Tbl_CubeData item = (Tbl_CubeData) ls.get(i);
                    stmt.clearBindings();
                    stmt.bindString(1, item.cubeName);
                    stmt.bindLong(2, item.parentId);
                    // builtIn is stored as 1 or 0, matching the 1 == v test used when reading.
                    stmt.bindLong(3, (item.builtIn == true) ? 1 : 0);
                    stmt.bindLong(4, item.rowId);
                    stmt.execute();
                }
                stmt.close();
                db.setTransactionSuccessful();

            } finally {
                db.endTransaction();
            }
            db.close();
            h.close();
        }
    }

    /**
     * Update one item in cube table.
     *
     * @param context context
     * @param data    cube data to write
     */
    public static void updateCube(Context context, Tbl_CubeData data) {
        // A rowId of -1 is skipped without opening the database.
        if (data.rowId == -1) return;

        CubeDbHelper h = new CubeDbHelper(context, "cube.db", null, 1);
        SQLiteDatabase db = h.getWritableDatabase();
        if (db != null) {
            ContentValues cv = new ContentValues();
            cv.put("CUBE", data.cubeName);
            cv.put("SCRAMBLER_ID", data.parentId);
            cv.put("BUILT_IN", (data.builtIn==true)?1:0);
            // SQLite column names are case-insensitive, so "ID" matches the id column.
            db.update("cube", cv, "ID="+data.rowId, null);
            db.close();
            h.close();
        }
    }

}
