package app.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The install check's code: 1 for an install from outside the store, 2 for a debuggable build. */
@RunWith(RobolectricTestRunner.class)
public class InstallCheckTest {

    @Test
    public void countsWhatIsWrongWithThisCopy() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(1, new CsvExporter().export(app, false).getCount());
        Installed.fromStore();
        assertEquals(0, new CsvExporter().export(app, false).getCount());
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        assertEquals(2, new CsvExporter().export(app, false).getCount());
        assertEquals(0, new CsvExporter().export(app, true).getCount());
    }
}
