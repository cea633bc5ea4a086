/*
 * Turns a millisecond duration into a clock-style string and carries the duration through a Parcel
 * as a single long.
 */
package com.norritec.data;

import android.os.Parcel;
import android.os.Parcelable;

//------------------------------------------------------------------------------
//      Purpose: Time data. e.g.8:88:88.88
//------------------------------------------------------------------------------
public class TimeData implements Parcelable
{
    public long millis; // duration in millisecond

    //-----------[1]static functions-------------------------------------------------------------
    // Format time to 'mm:ss.dd' easier to read string. '-1' gives '---'
    public static String formatTime(long millis)
    {
        String res="";
        double second_double;
        long hour,min,second,second_100;

        if (millis == -1) return "---";

        // Splits the time by repeated truncation: 3723456 ms is 3723.456 s, which gives hour 1,
        // then 123.456 s left, min 2, and finally second 3.
        second_double =   millis/1000.0  ;
        hour = (long)( second_double/3600 );
        second_double = second_double - (3600*hour);
        min = (long)( second_double/60.0 );
        second_double = second_double - (60*min);
        second = (long)(second_double);
        // Hundredths come from the last three digits minus the units digit, so they are truncated
        // rather than rounded: 3723456 gives (456 - 6) / 10 = 45, which formats as 01:02:03.45.
        second_100 =  (long) (((millis%1000) - (millis%10))/10.0 ) ;

        // The hour field is printed only once at least one full hour has passed.
        if (hour==0)
        {
            res = String.format("%02d:%02d.%02d", min,second,second_100); // '03:04.44'
        } else {
            res = String.format("%02d:%02d:%02d.%02d", hour,min,second,second_100);
        }
        return res;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(millis);
    }

    public static final Parcelable.Creator<TimeData> CREATOR = new Parcelable.Creator<TimeData>()
    {

        @Override
        public TimeData createFromParcel(Parcel source) {
            return new TimeData(source);
        }

        @Override
        public TimeData[] newArray(int size) {
            return new TimeData[size];
        }
    };

    public TimeData(Parcel in)
    {
        millis = in.readLong();
    }
}
