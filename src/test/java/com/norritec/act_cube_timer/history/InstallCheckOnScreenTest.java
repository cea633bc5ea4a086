package com.norritec.act_cube_timer.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.norritec.act_non_scroll_chart.Activity_non_scroll_chart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Random;

import app.db.Migrated;
import app.util.Installed;

import static org.robolectric.Shadows.shadowOf;

/** The install check as a screen runs it, on the draw that makes it check. */
@RunWith(RobolectricTestRunner.class)
public class InstallCheckOnScreenTest {
    Activity_history h;

    @Before
    public void setUp() {
        Migrated.database();
        h = Robolectric.buildActivity(Activity_history.class).setup().get();
        h.random = new Random() {
            @Override
            public int nextInt(int bound) {
                return 1;
            }
        };
    }

    private AlertDialog errorDialog() {
        h.OnBtnChart_Click(null);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("ERR:1", shadowOf(d).getMessage().toString());
        return d;
    }

    @Test
    public void aSoundInstallGoesOn() {
        Installed.fromStore();
        h.OnBtnChart_Click(null);
        assertEquals(Activity_non_scroll_chart.class.getName(), shadowOf(h).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anInstallFromOutsideTheStoreIsReportedByMailOrClosesTheApp() {
        errorDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent mail = shadowOf(h).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("\"Installer\""));
        assertFalse(h.isFinishing());

        errorDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(h.isFinishing());
    }
}
