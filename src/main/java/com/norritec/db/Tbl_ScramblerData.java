/*
 * Describes a scrambler row by its id, name, scramble length and built-in flag, and provides
 * factories for the built-in scramblers along with Parcel support. Each factory starts from the
 * no-argument constructor, so its rowId stays -1, and then sets a fixed name and length and marks
 * the scrambler as built in. Writing and reading the Parcel must follow the same field order.
 */
package com.norritec.db;

import android.os.Parcel;
import android.os.Parcelable;

//------------------------------------------------------------------------------
//      Table class  : Scrambler
//------------------------------------------------------------------------------
public class Tbl_ScramblerData implements Parcelable
{
    /**
     * defaultLength equals the length the no-argument constructor assigns, but that constructor
     * uses its own literal 10, so changing one does not change the other; both static fields are
     * public and non-final, so any code can reassign them.
     */
    static public int defaultLength= 10;
    static public int defaultCount = 96;

    public long rowId;          // Table row id(primary key)
    public String scramblerName;    // scrambler name
    public int scrambleLength;      // scramble length of scrambler
    public boolean builtIn;         // built-in scrambler

    public Tbl_ScramblerData()
    {
        rowId = -1;
        scramblerName = "";
        scrambleLength = 10;
        builtIn = false;
    }

    /**
     * The int row id widens to the long field, and scramblers made here are not built in.
     */
    public Tbl_ScramblerData(int rowid, String scramblername, int length)
    {
        rowId = rowid;
        scramblerName = scramblername;
        scrambleLength = length;
        builtIn = false;
    }

    /**
     * The fixed lengths differ per puzzle: 11 here, 25, 44 and 60 for the larger cubes, and 14 for
     * Pyraminx.
     */
    static public Tbl_ScramblerData create2x2()
    {
        Tbl_ScramblerData scrambler = new Tbl_ScramblerData();
        scrambler.scramblerName = "2x2x2 scrambler";
        scrambler.scrambleLength = 11;
        scrambler.builtIn = true;
        return scrambler;
    }

    static public Tbl_ScramblerData create3x3()
    {
        Tbl_ScramblerData scrambler = new Tbl_ScramblerData();
        scrambler.scramblerName = "3x3x3 scrambler";
        scrambler.scrambleLength = 25;
        scrambler.builtIn = true;
        return scrambler;
    }

    static public Tbl_ScramblerData create4x4()
    {
        Tbl_ScramblerData scrambler = new Tbl_ScramblerData();
        scrambler.scramblerName = "4x4x4 scrambler";
        scrambler.scrambleLength = 44;
        scrambler.builtIn = true;
        return scrambler;
    }

    static public Tbl_ScramblerData create5x5()
    {
        Tbl_ScramblerData scrambler = new Tbl_ScramblerData();
        scrambler.scramblerName = "5x5x5 scrambler";
        scrambler.scrambleLength = 60;
        scrambler.builtIn = true;
        return scrambler;
    }

    static public Tbl_ScramblerData createPyraminx()
    {
        Tbl_ScramblerData scrambler = new Tbl_ScramblerData();
        scrambler.scramblerName = "Pyraminx scrambler";
        scrambler.scrambleLength = 14;
        scrambler.builtIn = true;
        return scrambler;
    }

    //-------PARCELABLE CODE-----------------------------------------------------------------------------------------------------------------
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Fields are written as long, string, int and int, and the Parcel constructor reads them
        // in the same order, treating only 1 as builtIn true.
        parcel.writeLong(rowId);
        parcel.writeString(scramblerName);
        parcel.writeInt(scrambleLength);
        parcel.writeInt(builtIn? 1:0);
    }

    public static final Parcelable.Creator<Tbl_ScramblerData> CREATOR = new Parcelable.Creator<Tbl_ScramblerData>()
    {

        @Override
        public Tbl_ScramblerData createFromParcel(Parcel source) {
            return new Tbl_ScramblerData(source);
        }

        @Override
        public Tbl_ScramblerData[] newArray(int size) {
            return new Tbl_ScramblerData[size];
        }
    };

    public Tbl_ScramblerData(Parcel in)
    {
        rowId = in.readLong();
        scramblerName = in.readString();
        scrambleLength = in.readInt();
        builtIn = (in.readInt() ==1? true:false);
    }
}
