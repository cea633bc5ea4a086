package com.norritec.rensadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.f2l.CubeAlgorithm;
import app.model.PllAlgorithm;
import app.oll.Algorithm;
import app.util.TrainerSettings;

@RunWith(RobolectricTestRunner.class)
public class MyappStartTest {

    @Test
    public void startSetsUpListsFlagsAndCube() {
        Myapp app = (Myapp) RuntimeEnvironment.getApplication();
        assertEquals(41, app.cheatsheetItems.size());
        assertEquals(57, app.pllItems.size());
        assertEquals(21, app.f2lItems.size());
        assertEquals(57, app.algorithmItems.size());
        assertEquals(21, app.ollItems.size());
        // first start: the default selections and the cube in row 1
        assertTrue(((CubeAlgorithm) app.cheatsheetItems.get(4)).selected);
        assertFalse(((CubeAlgorithm) app.cheatsheetItems.get(5)).selected);
        assertTrue(((Algorithm) app.algorithmItems.get(0)).unused);
        assertFalse(((PllAlgorithm) app.ollItems.get(0)).selected);
        assertEquals(1, app.settings.cube.rowId);

        boolean[] pll = new boolean[21];
        pll[20] = true;
        TrainerSettings.setPllSelection(app, pll);
        app.onCreate();
        assertTrue(((PllAlgorithm) app.f2lItems.get(20)).selected);
        assertFalse(((PllAlgorithm) app.f2lItems.get(0)).selected);
        assertEquals(20, app.randomF2lIndex());
    }
}
