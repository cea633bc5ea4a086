/*
 * Stand-in for androidx.fragment's FragmentManager (the AAR is not served as a jar here): it only
 * carries the activity that shows a DialogFragment.
 */
package androidx.fragment.app;

import android.app.Activity;

public class FragmentManager {
    final Activity activity;

    public FragmentManager(Activity activity) {
        this.activity = activity;
    }
}
