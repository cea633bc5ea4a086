package com.norritec.chart_common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable axis description holding a name, a unit and the decimals its values show.
 */
public class Axis_Prop implements Parcelable {
    public String name;
    public String unit;
    public int decimals;

    public Axis_Prop(String name, String unit, int decimals) {
        this.name = name;
        this.unit = unit;
        this.decimals = decimals;

    }

    public static final Creator<Axis_Prop> CREATOR = new Creator<Axis_Prop>() {
        @Override
        public Axis_Prop createFromParcel(Parcel in) {
            return new Axis_Prop(in);
        }

        @Override
        public Axis_Prop[] newArray(int size) {
            return new Axis_Prop[size];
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
    public Axis_Prop(Parcel in) {
        name = in.readString();
        unit = in.readString();
        decimals = in.readInt();
    }
}
