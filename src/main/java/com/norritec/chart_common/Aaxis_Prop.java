package com.norritec.chart_common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable axis description holding a label, a unit and an int position.
 */
public class Aaxis_Prop implements Parcelable {
    public String label;
    public String unit;
    public int position;

    public Aaxis_Prop(String label, String unit, int position) {
        this.label = label;
        this.unit = unit;
        this.position = position;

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
        parcel.writeString(label);
        parcel.writeString(unit);
        parcel.writeInt(position);
    }

    /**
     * Reads fields in the same order writeToParcel writes them. Changing the order in only one
     * place would swap label and unit.
     */
    public Aaxis_Prop(Parcel in) {
        label = in.readString();
        unit = in.readString();
        position = in.readInt();
    }
}
