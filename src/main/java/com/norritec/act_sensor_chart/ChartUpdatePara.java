/*
 * Parcelable playback settings: a start and end x plus an update interval in milliseconds and a
 * points-per-update count, defaulting to 20 ms and 1. The activity builds it with the window size
 * as startX and the solve count as endX. reset restores only the two defaults and keeps startX and
 * endX.
 */
package com.norritec.act_sensor_chart;

import android.os.Parcel;
import android.os.Parcelable;

public class ChartUpdatePara implements Parcelable {
    public int startX;
    public int endX;
    final String logTag = "RensaDex";
    public int updateMs = 20;
    public int updateSize = 1;

    public ChartUpdatePara(int startX, int endX) {
        this.startX = startX;
        this.endX = endX;
    }

    public String describe() {
        return "chart update ms=" + updateMs + ", size=" + updateSize;
    }

    public void reset() {
        updateMs = 20;
        updateSize = 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(updateMs);
        dest.writeInt(updateSize);
        dest.writeInt(startX);
        dest.writeInt(endX);
    }

    public ChartUpdatePara(Parcel in) {
        updateMs = in.readInt();
        updateSize = in.readInt();
        startX = in.readInt();
        endX = in.readInt();
    }

    public static final Parcelable.Creator<ChartUpdatePara> CREATOR = new Parcelable.Creator<ChartUpdatePara>() {
        public ChartUpdatePara createFromParcel(Parcel in) {
            return new ChartUpdatePara(in);
        }

        public ChartUpdatePara[] newArray(int size) {
            return new ChartUpdatePara[size];
        }
    };
}
