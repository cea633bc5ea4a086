package com.norritec.act_trainer;

import com.norritec.rensadex.Store;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.RadioGroup;

import com.norritec.act_inapp.Activity_inapp;
import com.norritec.act_trainer.act_f2l_trainer.act_f2l_selection.Activity_f2l_selection_ex2;
import com.norritec.act_trainer.act_oll_trainer.act_oll_selection.Activity_oll_selection_ex2;
import com.norritec.act_trainer.act_pll_trainer.act_pll_selection.Activity_pll_selection_ex2;
import com.norritec.rensadex.Myapp;
import com.norritec.rensadex.R;
import com.norritec.rensadex.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.Supplier;

import app.util.TrainerSettings;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelectionTest {
    Myapp app;

    @Before
    public void setUp() {
        app = (Myapp) RuntimeEnvironment.getApplication();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void back(Activity a) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /**
     * Locked: a tap opens the limit dialog whose in-app button opens the purchase screen, and the
     * select-all button is hidden. Unlocked: taps toggle, "none" then Back keeps the screen open,
     * one case then Back saves exactly that case.
     */
    private void choose(Class<? extends Activity> screen, Runnable unlock, Supplier<boolean[]> saved, String shot) throws Exception {
        boolean[] before = saved.get();
        Activity s = Robolectric.buildActivity(screen).setup().get();
        GridView gv = s.findViewById(R.id.gv);
        assertEquals(View.INVISIBLE, s.findViewById(R.id.ibtn_sel_all).getVisibility());
        gv.performItemClick(null, 3, 3);
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals(Activity_inapp.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        back(s);
        assertArrayEquals(before, saved.get());

        unlock.run();
        s = Robolectric.buildActivity(screen).setup().get();
        gv = s.findViewById(R.id.gv);
        assertEquals(View.VISIBLE, s.findViewById(R.id.ibtn_sel_all).getVisibility());
        s.findViewById(R.id.ibtn_sel_all).performClick();
        idle();
        AlertDialog all = (AlertDialog) ShadowDialog.getLatestDialog();
        RadioGroup rg = all.findViewById(R.id.rg);
        rg.getChildAt(2).performClick(); // "none"
        all.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        back(s);
        assertFalse(s.isFinishing()); // nothing selected: the screen stays
        gv.performItemClick(null, 3, 3);
        Screens.shot(s, shot);
        back(s);
        assertTrue(s.isFinishing());
        boolean[] after = saved.get();
        for (int i = 0; i < after.length; i++) assertEquals("case " + i, i == 3, after[i]);
    }

    @Test
    public void f2lSelection() throws Exception {
        choose(Activity_f2l_selection_ex2.class, () -> Store.buy(3), () -> TrainerSettings.getF2lSelection(app), "f2l_selection");
        assertEquals(3, app.randomF2lIndex());
    }

    @Test
    public void ollSelection() throws Exception {
        choose(Activity_oll_selection_ex2.class, () -> Store.buy(4), () -> TrainerSettings.getOllSelection(app), "oll_selection");
        assertEquals(3, app.randomOllIndex());
    }

    @Test
    public void pllSelection() throws Exception {
        choose(Activity_pll_selection_ex2.class, () -> Store.buy(5), () -> TrainerSettings.getPllSelection(app), "pll_selection");
        assertEquals(3, app.randomPllIndex());
    }
}
