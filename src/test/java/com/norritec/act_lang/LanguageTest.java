package com.norritec.act_lang;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.norritec.act_setting.Activity_setting;
import com.norritec.rensadex.R;
import com.norritec.rensadex.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

import java.util.Locale;

import app.db.Migrated;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LanguageTest {

    private void choose(int row) throws Exception {
        Activity_lang lang = Robolectric.buildActivity(Activity_lang.class).setup().get();
        ListView lv = lang.findViewById(R.id.lv);
        assertEquals(17, lv.getAdapter().getCount());
        lv.performItemClick(null, row, row);
        if (row == 2) Screens.shot(lang, "language");
        lang.onOptionsItemSelected(new RoboMenuItem(R.id.menu_done));
    }

    @Test
    public void aChosenLanguageIsStoredAndUsedByTheScreens() throws Exception {
        Migrated.database();
        choose(2); // Deutsch
        Activity_setting s = Robolectric.buildActivity(Activity_setting.class).setup().get();
        assertEquals("de", s.getResources().getConfiguration().locale.getLanguage());
        assertEquals("de", LangEntry.getLangCode(s, s));

        choose(1); // back to English
        s = Robolectric.buildActivity(Activity_setting.class).setup().get();
        assertEquals(Locale.ENGLISH.getLanguage(), s.getResources().getConfiguration().locale.getLanguage());
        assertEquals(1, new LangPrefData(s).getLocaleIndex());
    }
}
