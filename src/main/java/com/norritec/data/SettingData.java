/*
 * Holds the timer's user settings in public fields, moves them between SharedPreferences and those
 * fields, and carries them between Android components as a Parcelable. load reads each stored key,
 * passes the values through setValues, and then replaces cube with the row CubeTableDao.getCube
 * returns for the stored cube id. save writes every field back, including cube.rowId, so cube must
 * be non-null before save runs. The key strings are the only link between load and save, and
 * writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.norritec.data;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;

import com.norritec.rensadex.Myapp;
import com.norritec.db.Tbl_CubeData;

import app.db.CubeTableDao;

public class SettingData implements Parcelable {
    //-------SETTING PREFERENCE KEYS-----------------------------------------------------------------------------------------------------------------
    final String keyTwoHands = "TwoHands";
    final String keyCubeType = "CubeType";
    final String keyEnableInspection = "EnableInspection";
    final String keyInspectionTime = "InspectionTime";
    final String keyVolume = "volume";
    final String keyAverageIndex = "averageIndex";
    final String keyCubeId = "CubeID";
    final String keyShowScramble = "ShowScramble";
    final String keyAutosave = "Autosave";
    final String keyChartSizeIdx = "iChartSizeIdx";

    //-------SETTING VALUES-----------------------------------------------------------------------------------------------------------------
    public boolean enableInspection = true;
    public int inspectionTime = 15; // seconds
    public int volume = 255;
    public int averageIndex = 1;

    /**
     * Null until load or the Parcel constructor fills it, and save dereferences it.
     */
    public Tbl_CubeData cube = null;
    public boolean showScramble = true;
    public boolean autosave = false;
    public int chartSizeIndex = 1; // 0=50,1=100,2=200,3=500
    public boolean twoHands = false;

    public SettingData() {
        enableInspection = true;
        inspectionTime = 15;
        volume = 255;
        averageIndex = 1;
        cube = null;
        showScramble = true;
        autosave = false;
        chartSizeIndex = 1;
        twoHands = false;
    }

    /**
     * Maps a picker index to seconds: indexes 0 to 5 give 5, 10, 15, 20, 30 and 60, and any other
     * index, such as -1 or 6, falls back to 15.
     */
    public static int indexToInspectionTime(int idx) {
        if (idx < 0 || idx > 5) return 15;
        switch (idx) {
            case 0:
                return 5;
            case 1:
                return 10;
            case 2:
                return 15;
            case 3:
                return 20;
            case 4:
                return 30;
            case 5:
                return 60;
            default:
                return 15;
        }
    }

    /**
     * Inverse of indexToInspectionTime, but only the six listed times map to their own index, so a
     * stored 25 returns 2 just as an out-of-range 90 does, and converting that back yields 15.
     */
    public static int inspectionTimeToIndex(int time) {
        if ((time < 0) || (time > 60)) return 2; // default 15
        switch (time) {
            case 5:
                return 0;
            case 10:
                return 1;
            case 15:
                return 2;
            case 20:
                return 3;
            case 30:
                return 4;
            case 60:
                return 5;
            default:
                return 2;
        }
    }

    /**
     * Reads from the preferences object the caller passes in, while save opens the file named
     * "pref" itself, so saved values reappear here only when the caller passes that same file.
     */
    public void load(Context ctx, Myapp g, SharedPreferences pref) {
        // Load setting data from shared preference. Autosave defaults to on unless pro is unlocked
        if (!g.getUnlockPro()) {
            setValues(ctx, pref.getBoolean(keyEnableInspection, true),
                    pref.getInt(keyInspectionTime, 15),
                    pref.getInt(keyVolume, 255),
                    pref.getInt(keyAverageIndex, 1),
                    pref.getBoolean(keyShowScramble, true),
                    pref.getBoolean(keyAutosave, true),
                    pref.getInt(keyChartSizeIdx, 1),
                    pref.getBoolean(keyTwoHands, false));
        } else {
            setValues(ctx, pref.getBoolean(keyEnableInspection, true),
                    pref.getInt(keyInspectionTime, 15),
                    pref.getInt(keyVolume, 255),
                    pref.getInt(keyAverageIndex, 1),
                    pref.getBoolean(keyShowScramble, true),
                    pref.getBoolean(keyAutosave, false),
                    pref.getInt(keyChartSizeIdx, 1),
                    pref.getBoolean(keyTwoHands, false));
        }
        cube = new Tbl_CubeData();
        // A missing CubeID key falls back to row id 1, and cube becomes whatever getCube returns
        // for that id.
        cube = CubeTableDao.getCube(ctx, pref.getLong(keyCubeId, 1));

    }

    public void save(Context ctx, Activity act) {
        // Mode 0 is Context.MODE_PRIVATE, and commit writes the edits synchronously rather than in
        // the background.
        SharedPreferences pref = ctx.getSharedPreferences("pref", 0);
        pref.edit().putLong(keyCubeId, cube.rowId)
                .putBoolean(keyEnableInspection, enableInspection)
                .putInt(keyInspectionTime, inspectionTime)
                .putInt(keyVolume, volume)
                .putInt(keyAverageIndex, averageIndex)
                .putBoolean(keyShowScramble, showScramble)
                .putBoolean(keyAutosave, autosave)
                .putInt(keyChartSizeIdx, chartSizeIndex)
                .putBoolean(keyTwoHands, twoHands)
                .commit();
    }

    /**
     * Copies every argument into its field without range checks, so an out-of-range inspection
     * time or chart index is stored as given and is only resolved later by inspectionTimeToIndex
     * or getChartSize's default branch.
     */
    public void setValues(final Context ctx, final boolean enable_inspection, final int inspect_time, final int vol, final int avg_idx, final boolean show_scramble, final boolean autosave, final int chartsize_idx, final boolean twohands) {
        enableInspection = enable_inspection;
        inspectionTime = inspect_time;
        volume = vol;
        averageIndex = avg_idx;
        showScramble = show_scramble;
        this.autosave = autosave;
        chartSizeIndex = chartsize_idx;
        twoHands = twohands;
    }

    // get chart size from chartSizeIndex
    public int getChartSize() {
        int size;
        // Index 1 and every unknown index share the default branch, so a chartSizeIndex of 7
        // yields 100.
        switch (chartSizeIndex) {
            case 0:
                size = 50;
                break;
            case 2:
                size = 200;
                break;
            case 3:
                size = 500;
                break;
            default:
                size = 100;
                break;
        }
        return size;
    }

    //-------PARCELABLE CODE-----------------------------------------------------------------------------------------------------------------
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Booleans travel as 1 or 0 and read back true only for 1; the write order must match
        // SettingData(Parcel) field by field, or every later field reads the wrong value.
        parcel.writeInt(enableInspection ? 1 : 0);
        parcel.writeInt(inspectionTime);
        parcel.writeInt(volume);
        parcel.writeInt(averageIndex);
        // writeParcelable records the class name before the cube's own fields and writes a null
        // marker when cube is null, so a null cube comes back as null.
        parcel.writeParcelable(cube, flags);
        parcel.writeInt(showScramble ? 1 : 0);
        parcel.writeInt(autosave ? 1 : 0);
        parcel.writeInt(chartSizeIndex);
        parcel.writeInt(twoHands ? 1 : 0);
    }

    /**
     * Android calls createFromParcel to rebuild an instance through the Parcel constructor below.
     */
    public static final Parcelable.Creator<SettingData> CREATOR = new Parcelable.Creator<SettingData>() {

        @Override
        public SettingData createFromParcel(Parcel source) {
            return new SettingData(source);
        }

        @Override
        public SettingData[] newArray(int size) {
            return new SettingData[size];
        }
    };

    public SettingData(Parcel in) {
        enableInspection = (in.readInt() == 1 ? true : false);
        inspectionTime = in.readInt();
        volume = in.readInt();
        averageIndex = in.readInt();

        // The Tbl_CubeData class loader lets readParcelable resolve the class name that
        // writeParcelable stored.
        cube = in.readParcelable(Tbl_CubeData.class.getClassLoader() );
        showScramble = (in.readInt() == 1 ? true : false);
        autosave = (in.readInt() == 1 ? true : false);
        chartSizeIndex = in.readInt();
        twoHands = (in.readInt()==1? true: false );

    }


}
