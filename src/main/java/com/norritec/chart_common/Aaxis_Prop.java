package com.norritec.chart_common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable axis description holding a name, a unit and the decimals its values show.
 */
public class Aaxis_Prop implements Parcelable {
    public String name;
    public String unit;
    public int decimals;

    public Aaxis_Prop(String label, String unit, int position) {
        this.name = label;
        this.unit = unit;
        this.decimals = position;

    }

    public static final Creator<Aaxis_Prop> CREATOR = new Creator<Aaxis_Prop>() {
        @Override
        public Aaxis_Prop createFromParcel(Parcel in) {
            return new Aaxis_Prop(in);
        }

        @Override
        public Aaxis_Prop[] newArray(int size) {
            return new Aaxis_Prop[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        parcel.writeString(unit);
        parcel.writeInt(decimals);
    }

    /**
     * Reads fields in the same order writeToParcel writes them. Changing the order in only one
     * place would swap name and unit.
     */
    public Aaxis_Prop(Parcel in) {
        name = in.readString();
        unit = in.readString();
        decimals = in.readInt();
    }
}
