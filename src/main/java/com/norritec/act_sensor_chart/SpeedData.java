/*
 * Parcelable holder for one playback speed multiplier, 1 by default. copy returns a separate
 * instance with the same value, and the parcel form is that single int, read back by the Parcel
 * constructor.
 */
package com.norritec.act_sensor_chart;

import android.os.Parcel;
import android.os.Parcelable;

public class SpeedData implements Parcelable {
    public int multiplier = 1;  //playback speed multiplier

    public SpeedData() {
    }

    public SpeedData copy() {
        SpeedData sp = new SpeedData();
        sp.multiplier = multiplier;
        return sp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(multiplier);
    }

    public SpeedData(Parcel in) {
        multiplier = in.readInt();
    }

    public static final Parcelable.Creator<SpeedData> CREATOR = new Parcelable.Creator<SpeedData>() {
        public SpeedData createFromParcel(Parcel in) {
            return new SpeedData(in);
        }

        public SpeedData[] newArray(int size) {
            return new SpeedData[size];
        }
    };
}
