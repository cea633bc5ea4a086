package com.norritec.act_algorithm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.norritec.act_algorithm.act_f2l.Activity_algorithm_f2l;
import com.norritec.act_algorithm.act_notation.Activity_notation_learn;
import com.norritec.act_algorithm.act_oll.Activity_algorithm_oll;
import com.norritec.act_algorithm.act_pll.Activity_algorithm_pll;
import com.norritec.common.Activity_webview;
import com.norritec.rensadex.R;
import com.norritec.rensadex.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlgorithmScreensTest {

    private static Intent click(Activity a, int row) {
        ListView lv = a.findViewById(R.id.lv);
        lv.performItemClick(lv.getAdapter().getView(row, null, lv), row, row);
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void topicsOpenTheirScreens() throws Exception {
        Activity_algorithm_main m = Robolectric.buildActivity(Activity_algorithm_main.class).setup().get();
        Screens.shot(m, "algorithm_main");
        Class<?>[] expected = {Activity_notation_learn.class, Activity_algorithm_f2l.class, Activity_algorithm_oll.class, Activity_algorithm_pll.class};
        for (int i = 0; i < 4; i++) assertEquals(expected[i].getName(), click(m, i).getComponent().getClassName());
    }

    /** Opens the list, checks its size, opens row 'row' and checks that its page exists. */
    private void listOpensPage(Class<? extends Activity> screen, int count, int row, String name) throws Exception {
        Activity a = Robolectric.buildActivity(screen).setup().get();
        Screens.shot(a, name);
        assertEquals(count, ((ListView) a.findViewById(R.id.lv)).getAdapter().getCount());
        Intent page = click(a, row);
        assertEquals(Activity_webview.class.getName(), page.getComponent().getClassName());
        String html = page.getStringExtra("html");
        try (InputStream in = a.getAssets().open(html)) {
            assertTrue(in.read() > 0);
        }
        Activity_webview web = Robolectric.buildActivity(Activity_webview.class, page).setup().get();
        assertNotNull(web.findViewById(R.id.webView1));
    }

    @Test
    public void notationAndCaseListsOpenTheirPages() throws Exception {
        listOpensPage(Activity_notation_learn.class, 16, 15, "notation_learn");
        listOpensPage(Activity_algorithm_f2l.class, 41, 40, "algorithm_f2l");
        listOpensPage(Activity_algorithm_oll.class, 57, 56, "algorithm_oll");
        listOpensPage(Activity_algorithm_pll.class, 21, 20, "algorithm_pll");
    }
}
