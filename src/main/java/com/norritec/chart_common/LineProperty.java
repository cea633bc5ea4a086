package com.norritec.chart_common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How a line chart is drawn: titles and axis labels, legend, line style and colour, the x range
 * (base-10 exponents on a log axis), the axes' reading properties and the decimals of the y axis.
 */
public class LineProperty implements Parcelable {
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
    public Axis_Prop xProp = new Axis_Prop("", "", 0);
    public Axis_Prop yProp = new Axis_Prop("", "", 0);
    public int decimals;

    public LineProperty() {
    }

    protected LineProperty(Parcel in) {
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
        xProp = in.readParcelable(Axis_Prop.class.getClassLoader());
        yProp = in.readParcelable(Axis_Prop.class.getClassLoader());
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

    public static final Creator<LineProperty> CREATOR = new Creator<LineProperty>() {
        @Override
        public LineProperty createFromParcel(Parcel in) {
            return new LineProperty(in);
        }

        @Override
        public LineProperty[] newArray(int size) {
            return new LineProperty[size];
        }
    };
}
