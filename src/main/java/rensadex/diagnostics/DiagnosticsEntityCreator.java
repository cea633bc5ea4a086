/*
 * Rebuilds a FavaDiagnosticsEntity from a Parcel for Android's Parcelable machinery. It reads
 * entries until the parcel position reaches the bound returned by s1.a_2.G. Each entry's number
 * selects code, str or category, and the three values are then passed to the entity constructor.
 */
package rensadex.diagnostics;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.server.FavaDiagnosticsEntity;

public final class DiagnosticsEntityCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int pos = s1.a_2.G(parcel);
        String str = null;
        int code = 0;
        int category = 0;
        // Absent cases leave code and category at 0 and str null, and a repeated case keeps the
        // last value read.
        while (parcel.dataPosition() < pos) {
            int ce = s1.a_2.y(parcel);
            switch (s1.a_2.u(ce)) {
                case 1:
                    code = s1.a_2.A(parcel, ce);
                    break;
                case 2:
                    str = s1.a_2.o(parcel, ce);
                    break;
                case 3:
                    category = s1.a_2.A(parcel, ce);
                    break;
                default:
                    // Unmatched numbers are handed to s1.a_2.F with ce instead of stopping the
                    // loop.
                    s1.a_2.F(parcel, ce);
                    break;
            }
        }
        s1.a_2.t(parcel, pos);
        return new FavaDiagnosticsEntity(code, str, category);
    }

    @Override
    public final Object[] newArray(int size) {
        // Typed as FavaDiagnosticsEntity[], so callers can cast the result to that array type.
        return new FavaDiagnosticsEntity[size];
    }
}
