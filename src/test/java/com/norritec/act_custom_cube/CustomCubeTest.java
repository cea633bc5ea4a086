package com.norritec.act_custom_cube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.norritec.db.Tbl_CubeData;
import com.norritec.db.Tbl_NotationData;
import com.norritec.db.Tbl_ScramblerData;
import com.norritec.rensadex.R;
import com.norritec.rensadex.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.Arrays;

import app.db.CubeRecordDao;
import app.db.CubeTableDao;
import app.db.Migrated;
import app.util.Installed;
import app.db.NotationDb;
import app.db.ScramblerDao;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomCubeTest {
    Activity app;

    @Before
    public void migrate() {
        Migrated.database();
    }

    private Activity_custom_cube open(long rowId) {
        Tbl_CubeData cube = CubeTableDao.getCube(RuntimeEnvironment.getApplication(), rowId);
        Intent i = new Intent().putExtra(Activity_custom_cube.CUBE_DATA_KEY, cube);
        return Robolectric.buildActivity(Activity_custom_cube.class, i).setup().get();
    }

    @Test
    public void aRenamedCubeWithAScramblerIsSavedAndAnEmptyNameIsNot() throws Exception {
        int row = CubeRecordDao.insertCube(RuntimeEnvironment.getApplication(), "my_cube");
        Activity_custom_cube c = open(row);
        ((EditText) c.findViewById(R.id.et_name)).setText("megaminx");
        ((Spinner) c.findViewById(R.id.spinner_scrambler)).setSelection(1);
        Screens.shot(c, "custom_cube");
        c.onOptionsItemSelected(new RoboMenuItem(R.id.menu_done));
        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
        Tbl_CubeData saved = CubeTableDao.getCube(c, row);
        assertEquals("megaminx", saved.cubeName);
        assertEquals(ScramblerDao.getAllScramblers(c).get(0).rowId, saved.parentId);
        Installed.fromStore();
        com.norritec.act_cube_timer.Activity_rensadex_main timer =
                Robolectric.buildActivity(com.norritec.act_cube_timer.Activity_rensadex_main.class).setup().get();
        Spinner cubes = timer.findViewById(R.id.spinner_cubetype);
        for (int i = 0; i < cubes.getAdapter().getCount(); i++) if ("megaminx".equals(cubes.getAdapter().getItem(i))) cubes.setSelection(i);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("megaminx", cubes.getSelectedItem());
        // its scramble is drawn from its scrambler's notation table
        ArrayList<String> moves = new ArrayList<>();
        for (Tbl_NotationData n : NotationDb.loadNotations(c, saved.parentId)) moves.addAll(Arrays.asList(n.notation.split(",")));
        String first = ((TextView) timer.findViewById(R.id.textView1)).getText().toString();
        assertTrue(first, moves.contains(first));

        c = open(row);
        ((EditText) c.findViewById(R.id.et_name)).setText("  ");
        c.onOptionsItemSelected(new RoboMenuItem(R.id.menu_done));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(c).getResultCode());
        assertEquals("megaminx", CubeTableDao.getCube(c, row).cubeName);
    }

    @Test
    public void anEditedNotationTableIsStored() throws Exception {
        Tbl_ScramblerData s = new Tbl_ScramblerData();
        Intent i = new Intent().putExtra(Activity_notation.EXTRA_SCRAMBLER, s);
        Activity_notation n = Robolectric.buildActivity(Activity_notation.class, i).setup().get();
        ((EditText) n.findViewById(R.id.et_name)).setText("skewb");
        ((EditText) n.findViewById(R.id.et_length)).setText("12");
        n.addNotation("R,R',L,L'");
        n.addNotation("U,U',B,B'");
        n.updateNotation(1, "U,U'");
        Screens.shot(n, "notation");
        n.onOptionsItemSelected(new RoboMenuItem(R.id.menu_done));
        assertEquals(Activity.RESULT_OK, shadowOf(n).getResultCode());
        Tbl_ScramblerData saved = null;
        for (Tbl_ScramblerData d : ScramblerDao.getAllScramblers(n)) if (d.scramblerName.equals("skewb")) saved = d;
        assertEquals(12, saved.scrambleLength);
        ArrayList<Tbl_NotationData> rows = NotationDb.loadNotations(n, saved.rowId);
        assertEquals(2, rows.size());
        assertEquals("U,U'", rows.get(1).notation);
    }
}
