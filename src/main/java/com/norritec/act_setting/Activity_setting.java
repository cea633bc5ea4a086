/*
 * Settings screen that lists cube types from the database in a spinner, shows the app-wide
 * settings held by Myapp in its widgets, and writes the widget values back when the user presses
 * Back. onCreate binds the views, builds the cube-type adapter, and then either restores saved
 * state or reloads cube types and selects the current cube's row. It then wires the listeners,
 * loads the inspection sound and fills the widgets through updateViews. The spinner listener
 * copies the chosen Tbl_CubeData straight into app.settings.cube, so cubeDataList and the adapter
 * must hold matching entries at matching positions. onSaveInstanceState and restoreState share the
 * same bundle keys.
 */
package com.norritec.act_setting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.norritec.act_custom_cube.Activity_custom_cube;
import com.norritec.act_lang.Activity_lang;
import com.norritec.act_lang.LangEntry;
import com.norritec.act_lang.LangPrefData;
import com.norritec.rensadex.MyLangCompat;
import com.norritec.rensadex.Myapp;
import com.norritec.rensadex.R;
import com.norritec.data.SettingData;
import com.norritec.db.Tbl_CubeData;

import app.util.DialogUtils;
import app.util.ScreenUtils;

import java.util.ArrayList;

import app.db.CubeRecordDao;
import app.db.CubeTableDao;

/**
 * Implements the checked-change listener only for the two-hands checkbox, which bindViews
 * registers.
 */
public class Activity_setting extends MyLangCompat implements CompoundButton.OnCheckedChangeListener {
    Context ctx = this;
    Myapp app;
    Spinner cubeTypeSpinner;
    /**
     * Holds Tbl_CubeData rows at the same positions as the names in cubeTypeAdapter; lookups by
     * spinner position rely on that alignment.
     */
    ArrayList cubeDataList = new ArrayList();   //spinner customCube list
    ArrayAdapter cubeTypeAdapter;
    Spinner chartSpinner;
    ImageButton editButton;
    /**
     * Only carried through the bundle in onSaveInstanceState and restoreState.
     */
    String oldCubeType = "";
    Spinner inspectionTimeSpinner;
    LinearLayout inspectionLayout;
    CheckBox inspectionCheck;
    SeekBar volumeBar;
    ImageView volumeIcon;
    Spinner avgSpinner;
    CheckBox showScrambleCheck;
    CheckBox autoSaveCheck;
    Button langButton;
    CheckBox twoHandsCheck;

    private SoundPool soundPool;
    private int soundId;
    /**
     * Set by the load-complete listener; playInspectionSound plays only while it is true.
     */
    boolean soundLoaded = true;
    /**
     * While true, finishing a drag on the volume bar plays no preview; onCreate clears it once
     * setup is done.
     */
    boolean onCreateFlag = true;
    /**
     * Spinner position of the current cube, reapplied after onResume reloads the list and after a
     * state restore.
     */
    int selectedIdx = 0;

    /**
     * Identifies the language screen's result in onActivityResult.
     */
    final int requestCode = 1000;

    /**
     * Trims the name, rejects 2x2x2 and 3x3x3 in any letter case, and replaces inner spaces with
     * underscores, so " My Cube " becomes "My_Cube". It then inserts the name and appends the row
     * to both the list and the adapter, keeping positions aligned.
     */
    public void addCubeType(String str) {
        str = str.trim();
        if (str.compareToIgnoreCase("2x2x2") == 0 || str.compareToIgnoreCase("3x3x3") == 0)
            return;
        String str_cubename = str.replaceAll(" ", "_");
        // Input made only of spaces trims to empty and is dropped here.
        if (str_cubename.length() == 0)
            return;

        long newRowId = CubeRecordDao.insertCube(ctx, str_cubename);
        // A row id of -1 is treated as a failed insert, so neither the list nor the adapter
        // changes.
        if (newRowId == -1)
            return;

        Tbl_CubeData tbl = new Tbl_CubeData(newRowId, -1L, str_cubename);
        cubeDataList.add(tbl);
        cubeTypeAdapter.add(str_cubename);
        cubeTypeAdapter.notifyDataSetChanged();
    }

    /**
     * Visibility follows app.settings.cube, so the spinner listener assigns the cube before
     * calling this.
     */
    public void updateEditButton(int pos) {
        if (app.settings.cube.isBuiltIn()) {
            editButton.setVisibility(View.INVISIBLE);
        } else {
            editButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps inspection seconds to spinner positions: 5, 10, 15, 20 and 30 become 0 to 4. Any other
     * value, such as 25, falls back to position 2 (15 s).
     */
    public int getInspectionPosition() {
        switch (app.settings.inspectionTime) {
            case 5: {
                return 0;
            }
            case 10: {
                return 1;
            }
            case 15: {
                return 2;
            }
            case 20: {
                return 3;
            }
            case 30: {
                return 4;
            }
            default:
                return 2;
        }
    }

    /**
     * Must run after setContentView, since every lookup reads the inflated layout.
     */
    public void bindViews() {
        cubeTypeSpinner = findViewById(R.id.spinner_cubetype);
        inspectionTimeSpinner = findViewById(R.id.spinner_inspectionTime);
        inspectionCheck = findViewById(R.id.cb_inspection);
        editButton = findViewById(R.id.btn_edit);
        inspectionLayout = findViewById(R.id.ll_inspection);
        volumeBar = findViewById(R.id.seekBar_vol);
        volumeIcon = findViewById(R.id.iv_vol);
        avgSpinner = findViewById(R.id.spinner_avg);
        showScrambleCheck = findViewById(R.id.cb_showScramble);
        autoSaveCheck = findViewById(R.id.cb_autosave);
        langButton = findViewById(R.id.btn_lang);
        chartSpinner = findViewById(R.id.spinner_chart);
        twoHandsCheck = findViewById(R.id.cb_two_hands);
        twoHandsCheck.setOnCheckedChangeListener(this);
    }

    /**
     * Creates a pool of two streams on the music stream. Loading is asynchronous, so the listener
     * flags completion, and soundId is the handle later passed to play.
     */
    public void initSound() {
        //----------------------------
        // Create the Sound Pool and a Listener
        // that marks the sound as loaded
        //----------------------------
        soundPool = (new SoundPool(2, AudioManager.STREAM_MUSIC, 0));
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {

            @Override
            public void onLoadComplete(SoundPool soundpool, int sampleid, int status) {
                soundLoaded = true;
            }
        });

        //----------------------------
        // Load Sounds into Sound Pool
        //----------------------------
        soundId = soundPool.load(this, R.raw.inspectionend, 1);
    }

    /**
     * Replaces cubeDataList with a fresh database query rather than appending to it. Each name is
     * then re-added in the same order, so list and adapter positions match again.
     */
    public void refreshCubeTypes() {
        cubeTypeAdapter.clear();

        //fill with cube types from the database
        cubeDataList = CubeTableDao.listCubes(ctx, 2);
        for (int i = 0; i < cubeDataList.size(); i++) {
            cubeTypeAdapter.add(((Tbl_CubeData) cubeDataList.get(i)).cubeName);
        }
        cubeTypeSpinner.setAdapter(cubeTypeAdapter);
        cubeTypeAdapter.notifyDataSetChanged();       //Notify cube type change
    }

    /**
     * Reads back the keys written by onSaveInstanceState and rebuilds the spinner names from the
     * saved list instead of the database. onCreate creates the adapter before calling this, so the
     * non-null branch is the normal path.
     */
    public void restoreState(Bundle myBundle) {
        Log.d("RensaDex", "Activity_setting : Restore_state: ");
        app.restoreState(myBundle);
        cubeDataList = myBundle.getParcelableArrayList("cubeDataList");
        oldCubeType = myBundle.getString("strOldCubeType");
        soundId = myBundle.getInt("soundID1");
        selectedIdx = myBundle.getInt("selectedIdx");
        soundLoaded = myBundle.getBoolean("bSoundPoolLoaded");
        onCreateFlag = myBundle.getBoolean("bOnCreate");

        //restore arrayspinner adapter
        ArrayList<String> spinnerAry = myBundle.getStringArrayList("spinnerArrayAdapter");
        if (cubeTypeAdapter != null) {
            cubeTypeAdapter.clear();
            for (int i = 0; i < spinnerAry.size(); i++) {
                cubeTypeAdapter.add(spinnerAry.get(i));
            }
            cubeTypeSpinner.setAdapter(cubeTypeAdapter);
            cubeTypeAdapter.notifyDataSetChanged();
            Log.d("RensaDex", "Restore_state: spinnerArrayAdapter!=null");
        } else {
            Log.d("RensaDex", "Restore_state: spinnerArrayAdapter==null");
        }
    }

    /**
     * Copies app.settings into the widgets. selectedIdx must already hold the cube position, which
     * onCreate or restoreState sets.
     */
    public void updateViews() {
        updateEditButton(-1);
        inspectionTimeSpinner.setSelection(getInspectionPosition());
        inspectionCheck.setChecked(app.settings.enableInspection);
        autoSaveCheck.setChecked(app.settings.autosave);
        cubeTypeSpinner.setSelection(selectedIdx);

        int pos = SettingData.inspectionTimeToIndex(app.settings.inspectionTime);
        inspectionTimeSpinner.setSelection(pos);
        inspectionCheck.setChecked(app.settings.enableInspection);
        volumeBar.setProgress(app.settings.volume);
        avgSpinner.setSelection(app.settings.averageIndex);
        showScrambleCheck.setChecked(app.settings.showScramble);

        // The button shows the language code at the locale index stored in LangPrefData.
        LangPrefData lnpref = new LangPrefData(ctx);
        String s = LangEntry.getLanguageCodes(ctx).get(lnpref.getLocaleIndex());
        langButton.setText(s);
        chartSpinner.setSelection(app.settings.chartSizeIndex);
        twoHandsCheck.setChecked(app.settings.twoHands);

    }

    /**
     * Saves before setting RESULT_OK, so the caller sees success only through this path; otherwise
     * the RESULT_CANCELED set in onCreate stands.
     */
    public void saveAndExit() {
        saveSettings();
        setResult(RESULT_OK, new Intent());
        finish();
    }

    /**
     * Turns spinner positions back into seconds, the inverse of getInspectionPosition. Default
     * shares case 2, so any unexpected position, including -1 when nothing is selected, gives 15.
     * The values are then pushed into app.settings and persisted with save.
     */
    public void saveSettings() {
        int selectedIndex = cubeTypeSpinner.getSelectedItemPosition();
        int position = inspectionTimeSpinner.getSelectedItemPosition();
        int insp = 0;
        switch (position) {
            default:
            case 2: {
                insp = 15;
                break;
            }
            case 3: {
                insp = 20;
                break;
            }
            case 4: {
                insp = 30;
                break;
            }
            case 0: {
                insp = 5;
                break;
            }
            case 1: {
                insp = 10;
                break;
            }

        }

        // Range is 0 to 255 because onCreate sets the bar's maximum to 255.
        int volume = volumeBar.getProgress();
        int averageIdx = avgSpinner.getSelectedItemPosition();
        int chartSize = chartSpinner.getSelectedItemPosition();


        SettingData setting = app.settings;
        setting.setValues(ctx, inspectionCheck.isChecked(), insp, volume, averageIdx, showScrambleCheck.isChecked(), autoSaveCheck.isChecked(), chartSize, twoHandsCheck.isChecked());

        int inspectionPosition = inspectionTimeSpinner.getSelectedItemPosition();
        app.settings.inspectionTime = SettingData.indexToInspectionTime(inspectionPosition);
        app.settings.enableInspection = inspectionCheck.isChecked();
        app.settings.save(ctx, this);
    }

    public void playInspectionSound() {
        int volume = volumeBar.getProgress();
        if (soundLoaded) {
            // Scales the 0 to 255 bar value to SoundPool's 0.0 to 1.0 range; 128 gives about
            // 0.502.
            float v = volume / 255.0f;
            // Priority 0, no looping and normal playback rate, at equal left and right volume.
            soundPool.play(soundId, v, v, 0, 0, 1.0f);
        }
    }

    /**
     * Back is caught on key down so settings are saved before finishing; returning true consumes
     * the event, so the default handling does not run.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    saveAndExit();
                    return true;
            }


        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * On return from the language screen, finishes and restarts with the same intent, so the
     * screen is rebuilt from onCreate.
     */
    @Override
    public void onActivityResult(int request, int result, Intent mIntent) {
        switch (request) {
            case (requestCode): {

                finish();
                startActivity(getIntent());

                break;
            }
        }
    }

    /**
     * Passes the raw dialog text to addCubeType, which does all trimming and validation.
     */
    public void onBtnAddCubeType_Click(View v) {
        LayoutInflater li = getLayoutInflater();
        final View dialogView = li.inflate(R.layout.dialog_cubetype, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle(getString(R.string.app_name));
        builder.setView(dialogView);

        final EditText etCubetype = dialogView.findViewById(R.id.et_cubetype);
        builder.setPositiveButton(ctx.getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String cubetypename = etCubetype.getText().toString();
                addCubeType(cubetypename);
            }
        });
        builder.setNegativeButton(ctx.getResources().getString(R.string.CANCEL), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Opens the cube editor with the row at the selected position; -1 means nothing is selected.
     * Edits show up when onResume reloads the list.
     */
    public void onBtnEdit_Click(View v) {
        int cubingTypeposition = cubeTypeSpinner.getSelectedItemPosition();
        if (cubingTypeposition == -1) return;
        Bundle bundle = new Bundle();
        Tbl_CubeData cube = (Tbl_CubeData) cubeDataList.get(cubingTypeposition);
        bundle.putParcelable(Activity_custom_cube.CUBE_DATA_KEY, cube);
        Intent mIntent = new Intent(ctx, Activity_custom_cube.class);
        mIntent.putExtras(bundle);
        startActivity(mIntent);
    }

    /**
     * Started for a result under requestCode so onActivityResult can restart this screen.
     */
    public void onBtnLang_Click(View v) {
        Intent mintent = new Intent(ctx, Activity_lang.class);
        startActivityForResult(mintent, requestCode);
    }

    /**
     * Without the pro unlock, checking the box is undone and an upgrade dialog is shown.
     * setChecked(false) calls back here with isChecked false, which fails the test, so the
     * callback does not recurse.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!(app.getUnlockPro()) && (isChecked)) {
            twoHandsCheck.setChecked(false);
            DialogUtils.showUpgradeDialog(ctx, this, getString(R.string.two_hands_limitation));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        Log.d("RensaDex", "Activity_setting : onCreate: ");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        if (!ScreenUtils.isTablet(this))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //lock orientation unless tablet.
        setTitle(getString(R.string.SETTING));

        app = (Myapp) getApplication();
        bindViews();
        // Default result until saveAndExit replaces it.
        setResult(RESULT_CANCELED);
        setTitle(getString(R.string.SETTING));
        cubeTypeAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, android.R.id.text1);
        cubeTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        cubeTypeSpinner.setAdapter(cubeTypeAdapter);

        // A saved bundle restores the list and names. Otherwise they are loaded from the database
        // and the current cube's position is looked up.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        } else {
            onCreateFlag = true;
            refreshCubeTypes();
            // Matches by rowId. With no match selectedIdx stays 0; with duplicate rowIds the last
            // match wins.
            for (int i = 0; i < cubeDataList.size(); i++) {
                if (app.settings.cube.rowId == ((Tbl_CubeData) cubeDataList.get(i)).rowId)
                    selectedIdx = i;
            }

            cubeTypeSpinner.setSelection(selectedIdx);
        }
        cubeTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapter, View view,
                                       int position, long id) {

                // Writes the chosen row into the shared settings at once; it is persisted only by
                // saveSettings.
                app.settings.cube = (Tbl_CubeData) cubeDataList.get(position);
                updateEditButton(position);
                selectedIdx = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {


            }
        });
        initSound();

        //volume
        volumeBar.setMax(255);
        volumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Plays a preview at the new volume when the user releases the bar.
                if (!onCreateFlag) playInspectionSound();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
            }
        });

        // From here on, releasing the volume bar plays a preview.
        onCreateFlag = false;
        updateViews();
    }

    @Override
    protected void onDestroy() {
        Log.d("RensaDex", "Activity_setting : onDestroy: ");
        // Frees the pool's audio resources; initSound created it in onCreate.
        soundPool.release();
        super.onDestroy();

    }

    /**
     * Reloads cube types from the database so rows added or edited on other screens appear, then
     * reapplies selectedIdx.
     */
    @Override
    protected void onResume() {
        Log.d("RensaDex", "Activity_setting : onResume: ");
        super.onResume();
        refreshCubeTypes();
        cubeTypeSpinner.setSelection(selectedIdx);
    }

    /**
     * The adapter cannot be put in a bundle, so its names are copied into a string list that
     * restoreState reads back under the same key.
     */
    @Override
    public void onSaveInstanceState(Bundle myBundle) {
        Log.d("RensaDex", "Activity_setting : onSaveInstanceState: ");
        super.onSaveInstanceState(myBundle);
        app.saveState(myBundle);
        myBundle.putParcelableArrayList("cubeDataList", cubeDataList);
        myBundle.putString("strOldCubeType", oldCubeType);
        myBundle.putInt("soundID1", soundId);
        myBundle.putInt("selectedIdx", selectedIdx);
        myBundle.putBoolean("bSoundPoolLoaded", soundLoaded);
        myBundle.putBoolean("bOnCreate", onCreateFlag);

        // save arrayspinner Adapter
        ArrayList<String> spinnerAry = new ArrayList<String>();
        for (int i = 0; i < cubeTypeAdapter.getCount(); i++) {
            String item = (String) cubeTypeAdapter.getItem(i);
            spinnerAry.add(item);
        }
        myBundle.putStringArrayList("spinnerArrayAdapter", spinnerAry);
    }
}
