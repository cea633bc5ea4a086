/*
 * Holds a notation row, made of a row id, a sort order and a comma-separated move string, and
 * supplies fixed groups of moves. The static factories return raw ArrayList objects whose elements
 * are Tbl_NotationData, so callers must cast each element. Every call builds a new list whose
 * entries carry -1 for the id and the sort order, marking them as rows that are not stored. The
 * Parcel write order and read order must match.
 */
package com.norritec.db;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

//------------------------------------------------------------------------------
//      Table class  : Notation
//------------------------------------------------------------------------------
public class Tbl_NotationData implements Parcelable
{
    public long rowId;          // Table row id(primary key)
    public int sortOrder;
    public String notation;     // moves separate by ',', e.g."R,R',R2,L,L'"

    public Tbl_NotationData()
    {
        // -1 for rowId and sortOrder marks an entry that was not loaded from a table.
        rowId = -1;
        sortOrder = -1;
        notation = "";
    }

    public Tbl_NotationData(long rowid, int sortOrder, String moves)
    {
        rowId = rowid;
        this.sortOrder = sortOrder;
        notation = moves;
    }



    /**
     * Three groups of six moves, one group per face pair R/L, F/B and U/D, with each face
     * contributing its plain, prime and double turn.
     */
    static public ArrayList getBasicTurns()
    {
        ArrayList<Tbl_NotationData> list = new ArrayList<Tbl_NotationData>();
        list.add(new Tbl_NotationData(-1,-1,"R,R',R2,L,L',L2"));
        list.add(new Tbl_NotationData(-1,-1,"F,F',F2,B,B',B2"));
        list.add(new Tbl_NotationData(-1,-1,"U,U',U2,D,D',D2"));
        return list;
    }

    /**
     * Builds the same three strings as getBasicTurns.
     */
    static public ArrayList getBasicTurnsList()
    {
        ArrayList<Tbl_NotationData> list = new ArrayList<Tbl_NotationData>();
        list.add(new Tbl_NotationData(-1,-1,"R,R',R2,L,L',L2"));
        list.add(new Tbl_NotationData(-1,-1,"F,F',F2,B,B',B2"));
        list.add(new Tbl_NotationData(-1,-1,"U,U',U2,D,D',D2"));
        return list;
    }

    /**
     * Like getBasicTurns, but each face also gets its w variant, so each group holds twelve moves,
     * such as R, R', R2, Rw, Rw' and Rw2.
     */
    static public ArrayList getWideTurns()
    {
        ArrayList<Tbl_NotationData> list = new ArrayList<Tbl_NotationData>();
        list.add(new Tbl_NotationData(-1,-1,"R,R',R2,Rw,Rw',Rw2,L,L',L2,Lw,Lw',Lw2"));
        list.add(new Tbl_NotationData(-1,-1,"F,F',F2,Fw,Fw',Fw2,B,B',B2,Bw,Bw',Bw2"));
        list.add(new Tbl_NotationData(-1,-1,"U,U',U2,Uw,Uw',Uw2,D,D',D2,Dw,Dw',Dw2"));
        return list;
    }

    /**
     * Builds the same three strings as getWideTurns.
     */
    static public ArrayList getWideTurnsList()
    {
        ArrayList<Tbl_NotationData> list = new ArrayList<Tbl_NotationData>();
        list.add(new Tbl_NotationData(-1,-1,"R,R',R2,Rw,Rw',Rw2,L,L',L2,Lw,Lw',Lw2"));
        list.add(new Tbl_NotationData(-1,-1,"F,F',F2,Fw,Fw',Fw2,B,B',B2,Bw,Bw',Bw2"));
        list.add(new Tbl_NotationData(-1,-1,"U,U',U2,Uw,Uw',Uw2,D,D',D2,Dw,Dw',Dw2"));
        return list;
    }

    /**
     * Four groups of four moves, each pairing a face letter with its lower-case form and the prime
     * of both; unlike the other factories, it has no double turns and no D or F group.
     */
    static public ArrayList getSmallWideTurns()
    {
        ArrayList<Tbl_NotationData> list = new ArrayList<Tbl_NotationData>();
        list.add(new Tbl_NotationData(-1,-1,"U,U',u,u'"));
        list.add(new Tbl_NotationData(-1,-1,"L,L',l,l'"));
        list.add(new Tbl_NotationData(-1,-1,"R,R',r,r'"));
        list.add(new Tbl_NotationData(-1,-1,"B,B',b,b'"));
        return list;
    }

    //-------PARCELABLE CODE-----------------------------------------------------------------------------------------------------------------
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Fields go out as long, int and string, and the Parcel constructor must read them back in
        // exactly that order.
        parcel.writeLong(rowId);
        parcel.writeInt(sortOrder);
        parcel.writeString(notation);
    }

    public static final Parcelable.Creator<Tbl_NotationData> CREATOR = new Parcelable.Creator<Tbl_NotationData>()
    {

        @Override
        public Tbl_NotationData createFromParcel(Parcel source) {
            return new Tbl_NotationData(source);
        }

        @Override
        public Tbl_NotationData[] newArray(int size) {
            return new Tbl_NotationData[size];
        }
    };

    public Tbl_NotationData(Parcel in)
    {
        rowId = in.readLong();
        sortOrder = in.readInt();
        notation = in.readString();
    }
}
