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
        assertEquals(41, app.f2lItems.size());
        assertEquals(57, app.ollItems.size());
        assertEquals(21, app.pllItems.size());
        assertEquals(57, app.quizOllItems.size());
        assertEquals(21, app.quizPllItems.size());
        // first start: the default selections and the cube in row 1
        assertTrue(((CubeAlgorithm) app.f2lItems.get(4)).selected);
        assertFalse(((CubeAlgorithm) app.f2lItems.get(5)).selected);
        assertTrue(((Algorithm) app.quizOllItems.get(0)).selected);
        assertFalse(((PllAlgorithm) app.quizPllItems.get(0)).selected);
        assertEquals(1, app.settings.cube.rowId);

        boolean[] pll = new boolean[21];
        pll[20] = true;
        TrainerSettings.setPllSelection(app, pll);
        app.onCreate();
        assertTrue(((PllAlgorithm) app.pllItems.get(20)).selected);
        assertFalse(((PllAlgorithm) app.pllItems.get(0)).selected);
        assertEquals(20, app.randomPllIndex());
    }
}
