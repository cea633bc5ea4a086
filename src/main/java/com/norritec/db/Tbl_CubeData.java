/*
 * Represents one cube row (id, parent id, name and built-in flag) and passes it through a Parcel,
 * and SettingData writes it as a nested Parcelable.
 */
package com.norritec.db;

import android.os.Parcel;
import android.os.Parcelable;

//------------------------------------------------------------------------------
//      Table class  : Cube
//------------------------------------------------------------------------------
public class Tbl_CubeData implements Parcelable
{
    public long rowId;          // Table row id(primary key)
    public long parentId;       // parent id of a sub type of cube.
    public String cubeName;     // cube name
    public boolean builtIn;     // built-in cube

    public Tbl_CubeData()
    {
        // An id of -1 marks an object not yet tied to a table row.
        rowId = -1;
        parentId = -1;
        cubeName = "";
        builtIn = false;
    }

    /**
     * This constructor always leaves builtIn false, unlike createDefault.
     */
    public Tbl_CubeData(long rowid, long parent_id, String cubename)
    {
        rowId = rowid;
        parentId = parent_id;
        cubeName = cubename;
        builtIn = false;
    }

    public boolean isBuiltIn()
    {
        return builtIn;
    }

    public boolean hasParent()
    {
        // Any id of 0 or below, including the -1 default, counts as having no parent.
        return parentId>0;
    }

    /**
     * Row id 1 matches the cube id SettingData.load falls back to, and parentId 1 makes hasParent
     * return true for this default.
     */
    static public Tbl_CubeData createDefault()
    {
        Tbl_CubeData cube = new Tbl_CubeData();
        cube.rowId = 1;
        cube.parentId = 1;
        cube.cubeName = "2x2x2";
        cube.builtIn = true;
        return cube;
    }
    //-------PARCELABLE CODE-----------------------------------------------------------------------------------------------------------------
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The write order must match the Parcel constructor, and builtIn is sent as 1 or 0 and
        // reads back true only for 1.
        parcel.writeLong(rowId);
        parcel.writeLong(parentId);
        parcel.writeString(cubeName);
        parcel.writeInt(builtIn ? 1:0);
    }

    public static final Parcelable.Creator<Tbl_CubeData> CREATOR = new Parcelable.Creator<Tbl_CubeData>()
    {

        @Override
        public Tbl_CubeData createFromParcel(Parcel source) {
            return new Tbl_CubeData(source);
        }

        @Override
        public Tbl_CubeData[] newArray(int size) {
            return new Tbl_CubeData[size];
        }
    };

    public Tbl_CubeData(Parcel in)
    {
        rowId = in.readLong();
        parentId = in.readLong();
        cubeName = in.readString();
        builtIn = (1 == in.readInt() ? true:false);
    }
}
