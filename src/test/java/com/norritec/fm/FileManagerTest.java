package com.norritec.fm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.norritec.rensadex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FileManagerTest {

    private ActivityController<fileManager_activity> open(int type) throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "exports");
        dir.mkdirs();
        new File(dir, "a.csv").createNewFile();
        new File(dir, "b.csv").createNewFile();
        new File(dir, "c.txt").createNewFile();
        Intent i = new Intent().putExtra("TYPE", type).putExtra("FILTER", "csv")
                .putExtra("DEF_FILE_OR_PATH", dir.getAbsolutePath() + "/");
        return Robolectric.buildActivity(fileManager_activity.class, i).setup();
    }

    @Test
    public void listsTheFolderAndReturnsThePickedFile() throws Exception {
        fileManager_activity fm = open(2).get();
        ListView lv = fm.findViewById(R.id.lv);
        assertEquals(3, lv.getAdapter().getCount()); // "..", a.csv, b.csv
        int pos = "b.csv".equals(lv.getAdapter().getItem(2)) ? 2 : 1;
        lv.performItemClick(null, pos, 0);
        ShadowActivity s = shadowOf(fm);
        assertEquals(Activity.RESULT_OK, s.getResultCode());
        assertEquals(new File(fm.getFilesDir(), "exports/b.csv").getAbsolutePath(), s.getResultIntent().getStringExtra("FILENAME"));
    }

    @Test
    public void saveModeReturnsFolderAndTypedName() throws Exception {
        fileManager_activity fm = open(1).get();
        ((EditText) fm.findViewById(R.id.et_filename)).setText("times.csv");
        fm.OnBtnSave_Click(null);
        assertEquals(new File(fm.getFilesDir(), "exports/times.csv").getAbsolutePath(),
                shadowOf(fm).getResultIntent().getStringExtra("FILENAME"));
    }

    @Test
    public void backReturnsNothing() throws Exception {
        fileManager_activity fm = open(2).get();
        fm.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(fm).getResultCode());
        assertNull(shadowOf(fm).getResultIntent());
    }
}
