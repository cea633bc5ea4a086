package com.norritec.act_custom_cube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.norritec.db.Tbl_CubeData;
import com.norritec.rensadex.R;
import com.norritec.rensadex.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import app.db.CubeRecordDao;
import app.db.CubeTableDao;
import app.db.Migrated;
import app.util.Installed;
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
        assertTrue(select(timer.findViewById(R.id.spinner_cubetype), "megaminx"));

        c = open(row);
        ((EditText) c.findViewById(R.id.et_name)).setText("  ");
        c.onOptionsItemSelected(new RoboMenuItem(R.id.menu_done));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(c).getResultCode());
        assertEquals("megaminx", CubeTableDao.getCube(c, row).cubeName);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean select(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getCount(); i++) if (item.equals(spinner.getItemAtPosition(i))) spinner.setSelection(i);
        idle();
        return item.equals(spinner.getSelectedItem());
    }

    /** The notation screen the custom-cube screen just started. */
    private static Activity_notation notation(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(Activity_notation.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(Activity_notation.class, next).setup().get();
    }

    /** Types a row of moves into the notation screen's add or edit dialog and presses OK. */
    private static void typeRow(String moves) {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_notation)).setText(moves);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void aScramblerMadeAndEditedFromTheCubeScreenScramblesThatCubeInTheTimer() throws Exception {
        Installed.fromStore();
        int row = CubeRecordDao.insertCube(RuntimeEnvironment.getApplication(), "Mirror_Blocks");
        Intent i = new Intent().putExtra(Activity_custom_cube.CUBE_DATA_KEY, CubeTableDao.getCube(RuntimeEnvironment.getApplication(), row));
        ActivityController<Activity_custom_cube> cube = Robolectric.buildActivity(Activity_custom_cube.class, i).setup();
        Activity_custom_cube c = cube.get();

        // Add: a new scrambler of two move groups, 12 moves long
        ((ViewGroup) c.findViewById(R.id.et_name).getParent()).getChildAt(3).performClick();
        Activity_notation n = notation(c);
        ((EditText) n.findViewById(R.id.et_name)).setText("mirror");
        ((EditText) n.findViewById(R.id.et_length)).setText("12");
        n.onOptionsItemSelected(new RoboMenuItem(R.id.menu_add));
        typeRow("R,R'");
        n.onOptionsItemSelected(new RoboMenuItem(R.id.menu_add));
        typeRow("U,U'");
        n.onOptionsItemSelected(new RoboMenuItem(R.id.menu_done));
        assertEquals(Activity.RESULT_OK, shadowOf(n).getResultCode());

        // back on the cube: choose it, and its button opens its table, where the second row is edited
        cube.pause().resume();
        assertTrue(select(c.findViewById(R.id.spinner_scrambler), "mirror"));
        c.findViewById(R.id.ibtn_notation).performClick();
        n = notation(c);
        assertEquals("mirror", ((EditText) n.findViewById(R.id.et_name)).getText().toString());
        ListView rows = n.findViewById(R.id.lv);
        assertEquals(2, rows.getAdapter().getCount());
        rows.performItemClick(null, 1, 1);
        typeRow("B,B'");
        Screens.shot(n, "notation");
        n.onOptionsItemSelected(new RoboMenuItem(R.id.menu_done));
        cube.pause().resume();
        c.onOptionsItemSelected(new RoboMenuItem(R.id.menu_done));
        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());

        // the timer scrambles the cube from the edited table: 12 moves, from the two groups in turn
        com.norritec.act_cube_timer.Activity_rensadex_main timer =
                Robolectric.buildActivity(com.norritec.act_cube_timer.Activity_rensadex_main.class).setup().get();
        assertTrue(select(timer.findViewById(R.id.spinner_cubetype), "Mirror_Blocks"));
        Screens.shot(timer, "timer_custom_cube");
        for (int k = 1; k <= 13; k++) {
            String move = ((TextView) timer.findViewById(timer.getResources().getIdentifier("textView" + k, "id", timer.getPackageName()))).getText().toString();
            assertTrue(k + ": " + move, k == 13 ? move.isEmpty() : Arrays.asList(k % 2 == 1 ? new String[]{"R", "R'"} : new String[]{"B", "B'"}).contains(move));
        }
    }
}
