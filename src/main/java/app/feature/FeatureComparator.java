/*
 * Orders Feature objects by name, then by version when the names are equal; the comparator keeps
 * no state, so one shared INSTANCE serves every caller.
 */
package app.feature;

import android.os.Parcelable;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.moduleinstall.internal.ApiFeatureRequest;

import java.util.Comparator;

/**
 * 比較 {@link Feature} 的比較器
 */
public final class FeatureComparator implements Comparator<Feature> {

  public static final FeatureComparator INSTANCE = new FeatureComparator();

  private FeatureComparator() {}

  @Override
  public final int compare(Feature a, Feature b) {
    Parcelable.Creator<ApiFeatureRequest> creator = ApiFeatureRequest.CREATOR;
    if (!a.getName().equals(b.getName())) {
      return a.getName().compareTo(b.getName());
    }
    long aVer = a.getVersion();
    long bVer = b.getVersion();
    // Sign-only result from direct comparison: versions 2 and 7 give -1, 7 and 7 give 0, and no
    // subtraction can overflow.
    return (aVer < bVer ? -1 : (aVer == bVer ? 0 : 1));
  }

}
