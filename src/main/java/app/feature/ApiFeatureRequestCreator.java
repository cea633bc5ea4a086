/*
 * Rebuilds an ApiFeatureRequest from a SafeParcel-encoded Parcel. It reads the object header to
 * learn where the object ends, then walks field headers up to that point and dispatches on each
 * field id. Finally it checks that reading stopped exactly at the end before calling the
 * constructor.
 */
package app.feature;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.moduleinstall.internal.ApiFeatureRequest;

import java.util.ArrayList;

import safeparcel.SafeParcelReader;

public final class ApiFeatureRequestCreator implements Parcelable.Creator<ApiFeatureRequest> {
    @Override
    public final ApiFeatureRequest createFromParcel(Parcel parcel) {
        // End offset of this object in the parcel; the loop below must not read past it.
        int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
        ArrayList arrayList = null;
        String str = null;
        String str2 = null;
        boolean z2 = false;
        while (parcel.dataPosition() < validateObjectHeader) {
            int readHeader = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(readHeader);
            if (fieldId == 1) {
                arrayList = SafeParcelReader.createTypedList(parcel, readHeader, Feature.CREATOR);
            } else if (fieldId == 2) {
                z2 = SafeParcelReader.readBoolean(parcel, readHeader);
            } else if (fieldId == 3) {
                str = SafeParcelReader.createString(parcel, readHeader);
            } else if (fieldId != 4) {
                // Ids other than 1–4 are skipped, so an unknown field does not abort parsing.
                // Absent fields keep null or false, and a repeated id keeps its last value.
                SafeParcelReader.skipUnknownField(parcel, readHeader);
            } else {
                str2 = SafeParcelReader.createString(parcel, readHeader);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
        return new ApiFeatureRequest(arrayList, z2, str, str2);
    }

    @Override
    public final ApiFeatureRequest[] newArray(int i2) {
        return new ApiFeatureRequest[i2];
    }
}
