package com.norritec.act_quiz;

import com.norritec.rensadex.Store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.norritec.act_inapp.Activity_inapp;
import com.norritec.act_quiz.quiz_test.Activity_quiz_preview;
import com.norritec.act_quiz.quiz_test.setting.Activity_quiz_setting;
import com.norritec.rensadex.Db;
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
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.adapter.PatternTransformer;
import app.cube.CubeFormat;
import app.db.Migrated;
import app.model.PllAlgorithm;
import app.oll.Algorithm;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuizTest {
    static final String[] AUF = {"", "U", "U'", "U2"};
    Myapp app;

    @Before
    public void setUp() {
        Migrated.database();
        app = (Myapp) RuntimeEnvironment.getApplication();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses the pad's move buttons for each token of the sequence. */
    static void enter(Activity a, String moves) {
        for (String token : moves.trim().split("\\s+")) {
            if (token.isEmpty()) continue;
            Button b = findButton((ViewGroup) a.getWindow().getDecorView(), token);
            assertNotNull(token, b);
            b.performClick();
        }
    }

    static Button findButton(ViewGroup g, String text) {
        for (int i = 0; i < g.getChildCount(); i++) {
            View v = g.getChildAt(i);
            if (v instanceof Button && text.equals(((Button) v).getText().toString())) return (Button) v;
            if (v instanceof ViewGroup) {
                Button b = findButton((ViewGroup) v, text);
                if (b != null) return b;
            }
        }
        return null;
    }

    /** A listed algorithm of the PLL case, with the AUF moves that finish it, as the user would enter it. */
    static String pllAnswer(PllAlgorithm p) throws Exception {
        Field f = PllAlgorithm.class.getDeclaredField("algorithms");
        f.setAccessible(true);
        for (Object alg : (List<?>) f.get(p))
            for (String pre : AUF)
                for (String post : AUF) {
                    String answer = (pre + " " + alg.toString().replaceAll("[()]", "") + " " + post).trim().replaceAll("\\s+", " ");
                    if (CubeFormat.isValidFaceletString(PatternTransformer.applyMoves(p.solution + " " + answer), false)) return answer;
                }
        return null;
    }

    @Test
    public void everyPllCaseIsSolvedByOneOfItsAlgorithms() throws Exception {
        for (Object o : PllAlgorithm.getAll()) assertNotNull(((PllAlgorithm) o).name, pllAnswer((PllAlgorithm) o));
    }

    /** Each listed alternative solves its own case, up to the AUF and the way the cube is held at the end. */
    @Test
    public void everyListedPllAlternativeSolvesItsCase() throws Exception {
        for (String r : new String[]{"x", "y", "z"}) // a half turn is two quarter turns
            assertEquals(r, PatternTransformer.applyMoves(r + " " + r), PatternTransformer.applyMoves(r + "2"));
        Set<String> held = new HashSet<>();
        for (String a : new String[]{"", "x", "x2", "x'", "z", "z'"})
            for (String b : new String[]{"", "y", "y2", "y'"}) held.add(PatternTransformer.applyMoves(a + " " + b));
        Field f = PllAlgorithm.class.getDeclaredField("algorithms");
        f.setAccessible(true);
        for (Object o : PllAlgorithm.getAll()) {
            PllAlgorithm p = (PllAlgorithm) o;
            for (Object alg : (List<?>) f.get(p)) {
                boolean solved = false;
                for (String pre : AUF)
                    for (String post : AUF)
                        solved |= held.contains(PatternTransformer.applyMoves(p.solution + " " + pre + " " + alg + " " + post));
                assertTrue(p.name + ": " + alg, solved);
            }
        }
    }

    @Test
    public void aQuizIsSetUpAnsweredScoredAndListed() throws Exception {
        Store.buy(9); // the quiz
        Activity_quiz_history_main h = Robolectric.buildActivity(Activity_quiz_history_main.class).setup().get();
        h.onOptionsItemSelected(new RoboMenuItem(R.id.menu_add));
        assertEquals(Activity_quiz_setting.class.getName(), shadowOf(h).getNextStartedActivity().getComponent().getClassName());

        // 2 OLL from the default case 0, 1 PLL from Aa
        Activity_quiz_setting s = Robolectric.buildActivity(Activity_quiz_setting.class).setup().get();
        ((EditText) s.findViewById(R.id.et_oll_count)).setText("2");
        ((EditText) s.findViewById(R.id.et_pll_count)).setText("1");
        ((GridView) s.findViewById(R.id.gv_pll)).performItemClick(null, 0, 0);
        Screens.shot(s, "quiz_setting");
        s.OnStart_Click(null);
        assertEquals(1, Db.count("quiz", "NUM_OLL=2 AND NUM_PLL=1"));
        assertEquals(3, Db.count("quiz_detail", ""));
        Intent start = shadowOf(s).getNextStartedActivity();

        Activity_quiz_preview q = Robolectric.buildActivity(Activity_quiz_preview.class, start).setup().get();
        Screens.shot(q, "quiz_question");
        String ollAnswer = ((Algorithm) app.quizOllItems.get(0)).moves.get(0).toString().replaceAll("[()]", "");
        enter(q, ollAnswer); // right
        q.onOptionsItemSelected(new RoboMenuItem(R.id.menu_next));
        q.onOptionsItemSelected(new RoboMenuItem(R.id.menu_next)); // wrong: no moves
        enter(q, pllAnswer((PllAlgorithm) app.quizPllItems.get(0))); // right
        q.onOptionsItemSelected(new RoboMenuItem(R.id.menu_next));
        assertTrue(q.isFinishing());
        assertEquals(2, Db.count("quiz_detail", "correct=1"));

        h = Robolectric.buildActivity(Activity_quiz_history_main.class).setup().get();
        ListView lv = h.findViewById(R.id.lv);
        assertEquals(1, lv.getAdapter().getCount());
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("2 OLL + 1 PLL", ((TextView) row.findViewById(R.id.tv_oll_pll)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.tv_percent)).getText().toString().startsWith("66.7"));
        Screens.shot(h, "quiz_history");

        lv.performItemClick(row, 0, 0);
        Activity_quiz_history_detail d = Robolectric.buildActivity(Activity_quiz_history_detail.class, shadowOf(h).getNextStartedActivity()).setup().get();
        assertEquals(3, ((ListView) d.findViewById(R.id.lv)).getAdapter().getCount());

        lv.getOnItemLongClickListener().onItemLongClick(lv, row, 0, 0);
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, Db.count("quiz", ""));
        assertEquals(0, Db.count("quiz_detail", ""));
    }

    @Test
    public void withoutTheUnlockTheDialogOffersPreviewAndPurchase() throws Exception {
        Activity_quiz_history_main h = Robolectric.buildActivity(Activity_quiz_history_main.class).setup().get();
        h.onOptionsItemSelected(new RoboMenuItem(R.id.menu_add));
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        Intent preview = shadowOf(h).getNextStartedActivity();
        assertEquals(Activity_quiz_preview.class.getName(), preview.getComponent().getClassName());
        Activity_quiz_preview q = Robolectric.buildActivity(Activity_quiz_preview.class, preview).setup().get();
        q.onOptionsItemSelected(new RoboMenuItem(R.id.menu_next));
        assertTrue(q.isFinishing());
        assertEquals(0, Db.count("quiz", ""));

        h.onOptionsItemSelected(new RoboMenuItem(R.id.menu_add));
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals(Activity_inapp.class.getName(), shadowOf(h).getNextStartedActivity().getComponent().getClassName());
    }
}
