package com.norritec.chart_common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How a line chart is drawn: titles and axis labels, legend, line style and colour, the x range
 * (base-10 exponents on a log axis), the axes' reading properties and the decimals of the y axis.
 */
public class LinePropery implements Parcelable {
    public String title = "";
    public String label = "";
    public String xLabel = "";
    public String yLabel = "";
    public boolean showLegend;
    public boolean cubic;
    public boolean showYLabel;
    public boolean showReading;
    public int lineColor;
    public int xMin;
    public int xMax;
    public Aaxis_Prop xProp = new Aaxis_Prop("", "", 0);
    public Aaxis_Prop yProp = new Aaxis_Prop("", "", 0);
    public int decimals;

    public LinePropery() {
    }

    protected LinePropery(Parcel in) {
        title = in.readString();
        label = in.readString();
        xLabel = in.readString();
        yLabel = in.readString();
        showLegend = in.readInt() != 0;
        cubic = in.readInt() != 0;
        showYLabel = in.readInt() != 0;
        showReading = in.readInt() != 0;
        lineColor = in.readInt();
        xMin = in.readInt();
        xMax = in.readInt();
        xProp = in.readParcelable(Aaxis_Prop.class.getClassLoader());
        yProp = in.readParcelable(Aaxis_Prop.class.getClassLoader());
        decimals = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(label);
        dest.writeString(xLabel);
        dest.writeString(yLabel);
        dest.writeInt(showLegend ? 1 : 0);
        dest.writeInt(cubic ? 1 : 0);
        dest.writeInt(showYLabel ? 1 : 0);
        dest.writeInt(showReading ? 1 : 0);
        dest.writeInt(lineColor);
        dest.writeInt(xMin);
        dest.writeInt(xMax);
        dest.writeParcelable(xProp, flags);
        dest.writeParcelable(yProp, flags);
        dest.writeInt(decimals);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LinePropery> CREATOR = new Creator<LinePropery>() {
        @Override
        public LinePropery createFromParcel(Parcel in) {
            return new LinePropery(in);
        }

        @Override
        public LinePropery[] newArray(int size) {
            return new LinePropery[size];
        }
    };
}
