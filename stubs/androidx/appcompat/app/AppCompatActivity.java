/*
 * Stand-in for androidx.appcompat's AppCompatActivity (the AAR is not served as a jar here): a
 * plain Activity with the two support getters the code calls.
 */
package androidx.appcompat.app;

import android.app.ActionBar;
import android.app.Activity;

import androidx.fragment.app.FragmentManager;

public class AppCompatActivity extends Activity {
    private FragmentManager fragmentManager;

    public FragmentManager getSupportFragmentManager() {
        if (fragmentManager == null) fragmentManager = new FragmentManager(this);
        return fragmentManager;
    }

    public ActionBar getSupportActionBar() {
        return getActionBar();
    }
}
