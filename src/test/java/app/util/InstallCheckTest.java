package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InstallCheckTest {

    @Test
    public void countsAnInstallFromOutsideTheStoreAndMailsItsReport() {
        Application app = RuntimeEnvironment.getApplication();
        NamedCount nc = new CsvExporter().export(app, false);
        assertEquals(1, nc.getCount());

        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        ShareHelper.sendEmail(act, nc);
        Intent chooser = shadowOf(act).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("\"Error code \":1"));
    }

    @Test
    public void aStoreInstallPasses() {
        Application app = RuntimeEnvironment.getApplication();
        Installed.fromStore();
        assertEquals(0, new CsvExporter().export(app, false).getCount());
    }
}
