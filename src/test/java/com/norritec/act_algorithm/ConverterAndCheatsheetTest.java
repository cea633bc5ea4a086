package com.norritec.act_algorithm;

import com.norritec.rensadex.Store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.norritec.act_algorithm_converter.Activity_algorithm_converter;
import com.norritec.act_cheatsheet.Activity_cheatsheet;
import com.norritec.act_inapp.Activity_inapp;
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

import java.io.File;

import app.model.NotationConverter;
import app.util.Installed;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConverterAndCheatsheetTest {
    Myapp app;

    @Before
    public void setUp() {
        Installed.fromStore();
        app = (Myapp) RuntimeEnvironment.getApplication();
    }

    private static void tap(Activity_algorithm_converter c, int id) {
        c.findViewById(id).performClick();
    }

    @Test
    public void convertNeedsTheUnlockThenRotatesAndInverts() throws Exception {
        Activity_algorithm_converter c = Robolectric.buildActivity(Activity_algorithm_converter.class).setup().get();
        tap(c, R.id.btn_ac);
        for (int id : new int[]{R.id.btn_R, R.id.btn_U, R.id.btn_R_rev, R.id.btn_U_rev}) tap(c, id);
        TextView in = c.findViewById(R.id.tv_algorithm_input);
        assertEquals("R U R' U'", in.getText().toString());
        tap(c, R.id.btn_convert);
        assertEquals(Activity_inapp.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());

        Store.buy(2); // the converter
        Spinner rot = c.findViewById(R.id.spinner_cube_rotation);
        rot.setSelection(1); // y
        tap(c, R.id.btn_convert);
        TextView out = c.findViewById(R.id.tv_algorithm_output);
        assertEquals("F U F' U'", out.getText().toString());
        assertEquals("U R U' R'", ((TextView) c.findViewById(R.id.tv_inverse)).getText().toString());
        Screens.shot(c, "converter");

        rot.setSelection(6); // x2
        tap(c, R.id.btn_convert);
        assertEquals("R D R' D'", out.getText().toString());

        tap(c, R.id.btn_back);
        assertEquals("R U R'", in.getText().toString());
        tap(c, R.id.btn_ac);
        tap(c, R.id.btn_convert);
        assertEquals("", out.getText().toString());
    }

    @Test
    public void converterRules() {
        NotationConverter nc = new NotationConverter();
        assertEquals("F U2 R'", NotationConverter.invertMoves("R U2 F'"));
        // the rotation is matched whatever its case
        assertEquals(nc.convert("R U R' U'", "y"), nc.convert("R U R' U'", "Y"));
        assertEquals("L U L'", nc.convert("R U R'", "y2"));
    }

    @Test
    public void cheatsheetSharesTheFreePdfAndGatesTheOthers() throws Exception {
        Activity_cheatsheet s = Robolectric.buildActivity(Activity_cheatsheet.class).setup().get();
        Screens.shot(s, "cheatsheet");
        ((Button) s.findViewById(R.id.btn_download)).performClick();
        Intent share = shadowOf(s).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(new File(app.getTempPath(), "cheatsheet_2look.pdf").length() > 100);

        ListView lv = s.findViewById(R.id.lv);
        lv.performItemClick(null, 2, 2);
        ((Button) s.findViewById(R.id.btn_download)).performClick();
        assertEquals(Activity_inapp.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());

        Store.buy(7); // the OLL cheat sheet
        ((Button) s.findViewById(R.id.btn_download)).performClick();
        Intent mail = shadowOf(s).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
    }
}
