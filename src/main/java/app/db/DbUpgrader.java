package app.db;

import android.content.Context;
import android.util.Log;

import app.model.SolveLog;
import app.model.BuildInfo;
import app.util.FileShareUtils;

import com.norritec.db.Tbl_CubeData;
import com.norritec.db.Tbl_NotationData;
import com.norritec.db.Tbl_ScramblerData;

import java.util.ArrayList;

public class DbUpgrader {

    /**
     * by checking table and column,
     * return db version.
     * ver=2 : has scrambler table
     * ver=3 : pattern3x3x3 table has cube_id column
     * ver=4 : record table has DNF and PLUS2 columns
     * ver>=5 : build table holds the version
     */
    public int getDbVersion(Context context) {
        // Version 1 is the answer when none of the markers below is found.
        int result = 1;
        final String db_name = "cube.db";

        // check if it is v2 database, not v1
        ArrayList<String> table_list = new ArrayList<>();

        table_list = DbHelper.listTableNames(context, db_name);

        // end db=5
        if (table_list.indexOf("build") != -1) {
            BuildInfo build = BuildDao.getBuild(context);
            // From v5 on, the version is stored in the buildNumber field of the build row; upgradeToV5
            // writes 5 there.
            return build.buildNumber; // if v5 then return version = buildNumber value
        }

        // check db=4
        ArrayList<String> column_list = DbHelper.listColumnNames(context, db_name, "record");
        int dnf_is_found = FileShareUtils.containsIgnoreCase(column_list, "DNF");
        int plus_2_is_found = FileShareUtils.containsIgnoreCase(column_list, "PLUS2");
        // Both columns must be present, a sum of 2; only one of them does not count as v4.
        if (dnf_is_found + plus_2_is_found == 2) {
            return 4;
        }

        // check db=3
        ArrayList<String> column_list_pattern = DbHelper.listColumnNames(context, db_name, "pattern3x3x3");
        // The name is matched ignoring case, so the CUBE_ID column added by migratePatternCubeIds
        // counts.
        int pattern_is_found = FileShareUtils.containsIgnoreCase(column_list_pattern, "cube_id");
        if (pattern_is_found == 1) {
            return 3;
        }

        // check db=2
        int scrambler_is_found = FileShareUtils.containsIgnoreCase(DbHelper.listTableNames(context, db_name), "scrambler");
        if (scrambler_is_found == 1) {
            return 2;
        }
        return result;
    }


    public void upgradeFromV1(Context context) {
        int ver = getDbVersion(context);
        // Runs only at exactly version 1. The migration creates the scrambler table, so a repeat
        // call sees version 2 and does not insert the scramblers again.
        if (ver == 1) {
            Log.v("RensaDex", String.format("upgrade V1 to V2 ..."));
            migrateScramblerData(context);
        } else {
            Log.v("RensaDex", String.format("DB is not V1, no upgrade is required"));
        }
    }

    public void upgradeFromV2(Context context) {
        int ver = getDbVersion(context);
        // After migration the CUBE_ID, DNF and PLUS2 columns exist, so the version reads 4 and a
        // repeat call does nothing.
        if (ver == 2) {
            Log.v("RensaDex", String.format("upgrade V2 to V3 ..."));
            migratePatternCubeIds(context);
        } else {
            Log.v("RensaDex", String.format("DB is not V2, no upgrade is required"));
        }
    }

    /**
     * add the DNF and PLUS2 columns to the record table
     */
    void addV2Columns(Context context) {   // lazy upgrade without checking db version
        // UPDATE db
        String db_name = "cube.db";
        // No version check is needed because addColumnIfMissing skips existing columns; once both
        // exist, getDbVersion reports 4.
        String table_name = "record";
        DbHelper.addColumnIfMissing(context, db_name, table_name, "DNF", "INTEGER DEFAULT 0");
        DbHelper.addColumnIfMissing(context, db_name, table_name, "PLUS2", "INTEGER DEFAULT 0");
    }

    /**
     * create the v5 tables and store version 5 in the build table
     */
    void upgradeToV5(Context context) {
        // The build table must exist before its first row is inserted below. Afterwards
        // getDbVersion returns that row's buildNumber value.
        Log.d("RensaDex", "UpgradeToV5_ifAvailable:");
        PllDb.createTable(context);
        OllDb.createTable(context);
        BuildDao.createBuildTable(context);

        // insert first row for end version
        BuildInfo build = new BuildInfo();
        // The buildNumber field is used as the version store; getDbVersion reads it back.
        build.buildNumber = 5;
        BuildDao.insertBuild(context, build);
    }

    //add new table + add new field + add data (NO transaction)

    /**
     * add new table: scrambler, notation
     * add new field: cube table (SCRAMBLER_ID, BUILT_IN)
     * add data: insert five scramblers with their notations, mark cubes 1 and 2 as built-in
     */
    void migrateScramblerData(Context context) {
        //add new table
        ScramblerDao.createTable(context);
        NotationDb.createTable(context);

        //add new field
        String db_name = "cube.db";
        String table_name = "cube";
        // None of these steps share a transaction. If a later step fails, the scrambler table
        // already exists, the version reads 2, and upgradeFromV1 will not run this again.
        DbHelper.addColumnIfMissing(context, db_name, table_name, "SCRAMBLER_ID", "INTEGER");
        DbHelper.addColumnIfMissing(context, db_name, table_name, "BUILT_IN", "INTEGER");

        //.add data
        Tbl_ScramblerData scrambler = Tbl_ScramblerData.create2x2();
        // Each new scrambler id links the notation rows inserted after it, so a scrambler is saved
        // before its notations.
        long new_id = ScramblerDao.saveScrambler(context, scrambler);
        ArrayList<Tbl_NotationData> tbl_notations = Tbl_NotationData.getBasicTurns();
        NotationDb.insertNotations(context,tbl_notations,new_id);

        scrambler = Tbl_ScramblerData.create3x3();
        new_id = ScramblerDao.saveScrambler(context, scrambler);
        tbl_notations = Tbl_NotationData.getBasicTurnsList();
        NotationDb.insertNotations(context, tbl_notations, new_id);

        scrambler = Tbl_ScramblerData.create4x4();
        new_id = ScramblerDao.saveScrambler(context, scrambler);
        tbl_notations = Tbl_NotationData.getWideTurns();
        NotationDb.insertNotations(context,tbl_notations, new_id);

       scrambler = Tbl_ScramblerData.create5x5();
        new_id = ScramblerDao.saveScrambler(context, scrambler);
        tbl_notations = Tbl_NotationData.getWideTurnsList();
        NotationDb.insertNotations(context, tbl_notations, new_id);

        // add data
        scrambler = Tbl_ScramblerData.createPyraminx();
        new_id = ScramblerDao.saveScrambler(context, scrambler);
        tbl_notations = Tbl_NotationData.getSmallWideTurns();
        NotationDb.insertNotations(context, tbl_notations, new_id);


        // update old builtin cube
        ArrayList<Tbl_CubeData> cubes = CubeTableDao.listCubes(context, 1);
        for (int i=0;i<cubes.size(); i++) {
            Tbl_CubeData cube = cubes.get(i);
            if ((cube.rowId == 1) || (cube.rowId == 2))  {
                cube.builtIn = true;
                cube.parentId = cube.rowId;
                cubes.set(i, cube);
            }
        }

        CubeTableDao.updateCubes(context, cubes);

    }

    void migratePatternCubeIds(Context context) {
        final String db_name = "cube.db";

        // Existing rows get -1 until their cube id is written below.
        DbHelper.addColumnIfMissing(context, db_name, "pattern3x3x3", "CUBE_ID", "INTEGER DEFAULT -1");
        // querySolves reads the DNF and PLUS2 columns, so they are added before the solves are read.
        addV2Columns(context);

        long limit_count = 500;
        long offset = 0;
        ArrayList<SolveLog> solves = new ArrayList<>();
        String limit_clause = " LIMIT " + limit_count;
        String offset_clause = "";

        // process the rows page by page until an empty page is returned
        while (true) {
            // Pages of 500 rows until an empty page. The offset grows by the rows actually read,
            // so 1200 rows are read at offsets 0, 500 and 1000, and the empty page at 1200 ends
            // the loop.
            offset_clause = " OFFSET " + offset;
            solves = SolveDao.querySolves(context, "", "", limit_clause, offset_clause, false);
            if (solves.size() == 0) {
                return;
            }

            ArrayList<PatternData> pattern_list = new ArrayList<>();
            for (int i = 0; i < solves.size(); i++) {
                PatternData data = new PatternData();
                data.id = solves.get(i).patternId;
                data.cubeId = solves.get(i).cubeId;
                pattern_list.add(data);
            }
            PatternDb.updateCubeIds(context,pattern_list);

            offset += solves.size();

            Log.v("RensaDex", "upgrade offset=" + offset);
        }
    }

}
