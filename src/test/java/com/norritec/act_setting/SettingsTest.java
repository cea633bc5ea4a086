package com.norritec.act_setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.norritec.act_custom_cube.Activity_custom_cube;
import com.norritec.data.SettingData;
import com.norritec.rensadex.Myapp;
import com.norritec.rensadex.R;
import com.norritec.rensadex.Screens;

import app.db.Migrated;
import app.util.Installed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {

    @Test
    public void backSavesTheChangedSettings() throws Exception {
        Myapp app = (Myapp) RuntimeEnvironment.getApplication();
        Migrated.database();
        Installed.fromStore();
        Activity_setting s = Robolectric.buildActivity(Activity_setting.class).setup().get();
        Screens.shot(s, "settings");
        ((Spinner) s.findViewById(R.id.spinner_avg)).setSelection(3);
        ((Spinner) s.findViewById(R.id.spinner_inspectionTime)).setSelection(5);
        ((CheckBox) s.findViewById(R.id.cb_autosave)).setChecked(true);
        s.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());

        SettingData read = new SettingData();
        read.load(app, app, app.getSharedPreferences("pref", 0));
        assertEquals(3, read.averageIndex);
        assertEquals(60, read.inspectionTime);
        assertTrue(read.autosave);

        // the timer reads them back
        com.norritec.act_cube_timer.Activity_rensadex_main t =
                Robolectric.buildActivity(com.norritec.act_cube_timer.Activity_rensadex_main.class).setup().get();
        assertEquals(t.getString(R.string.AVERAGE_TIME_50), ((android.widget.TextView) t.findViewById(R.id.tv_avg_time)).getText().toString());
        com.norritec.rensadex.HandPad.solve(t, 300);
        assertEquals(1, com.norritec.rensadex.Db.count("record", ""));
    }

    @Test
    public void aRestoredScreenSavesTheCubeChosen() throws Exception {
        Myapp app = (Myapp) RuntimeEnvironment.getApplication();
        Migrated.database();
        ActivityController<Activity_setting> c = Robolectric.buildActivity(Activity_setting.class).setup();
        c.recreate(); // a rotation
        Activity_setting s = c.get();
        Spinner cubes = s.findViewById(R.id.spinner_cubetype);
        for (int i = 0; i < cubes.getCount(); i++) if ("3x3x3".equals(cubes.getItemAtPosition(i))) cubes.setSelection(i);
        shadowOf(Looper.getMainLooper()).idle();
        s.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        SettingData read = new SettingData();
        read.load(app, app, app.getSharedPreferences("pref", 0));
        assertEquals("3x3x3", read.cube.cubeName);
    }
}
