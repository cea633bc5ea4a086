/*
 * Edits one cube record: its name and the scrambler it uses, chosen from a spinner filled from the
 * scrambler table. The record arrives in the launching intent under CUBE_DATA_KEY. The spinner
 * list always holds a placeholder at position 0 that stands for no scrambler and is saved as
 * parentId -1. From here the user can open Activity_notation to create a scrambler or view the
 * selected one. onResume reloads the list so changes made there appear, then restores the name and
 * the remembered position. The done menu item saves through CubeTableDao and finishes with
 * RESULT_OK; any other exit leaves RESULT_CANCELED.
 */
package com.norritec.act_custom_cube;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;

import com.norritec.rensadex.MyLangCompat;
import com.norritec.rensadex.Myapp;
import com.norritec.rensadex.R;
import com.norritec.db.Tbl_CubeData;
import com.norritec.db.Tbl_ScramblerData;

import java.util.ArrayList;

import app.db.CubeTableDao;
import app.db.ScramblerDao;
import app.util.ScreenUtils;

public class Activity_custom_cube extends MyLangCompat {
    Myapp app;
    Context context = this;
    Spinner scramblerSpinner;
    ImageButton notationButton;
    public static String CUBE_DATA_KEY = "CubeData";
    ArrayAdapter scramblerAdapter;
    EditText nameEdit;
    /// Cube data record
    Tbl_CubeData cube = new Tbl_CubeData();
    /**
     * Holds the scrambler records in the same order as the adapter's names, so one spinner
     * position indexes both. Index 0 is the placeholder that loadScramblers inserts.
     */
    ArrayList scramblers = new ArrayList<Tbl_ScramblerData>();
    /**
     * The spinner position to restore in onResume. It is set from the record's parentId in
     * onCreate and updated on every spinner selection.
     */
    int selectedPosition = 0;

    public void findViews() {
        nameEdit = findViewById(R.id.et_name);
        scramblerSpinner = findViewById(R.id.spinner_scrambler);
        notationButton = findViewById(R.id.ibtn_notation);
    }

    /**
     * Copies the typed name into the record before another activity opens. onResume rewrites the
     * field from cube.cubeName, so without this any unsaved typing would be lost.
     */
    public void readNameInput() {
        cube.cubeName = nameEdit.getText().toString().trim();
    }

    public void onScramblerSelected(int i) {
        // The placeholder has no scrambler to show, so the notation button is disabled for it.
        if (i == 0) {
            notationButton.setEnabled(false);
        } else {
            notationButton.setEnabled(true);
        }
        selectedPosition = i;
    }

    public void loadScramblers() {
        scramblers = ScramblerDao.getAllScramblers(context);
        // A placeholder with row id -1, an empty name and 25 as its third constructor argument.
        // Its -1 matches the parentId that saveCube writes when no scrambler is chosen.
        Tbl_ScramblerData defaultScrambler = new Tbl_ScramblerData(-1, "", 25);
        scramblers.add(0, defaultScrambler); // insert empty scrambler
        // Cleared and refilled on every call, so repeated loads from onResume do not duplicate
        // names.
        scramblerAdapter.clear();

        for (int i = 0; i < scramblers.size(); i++) {
            Tbl_ScramblerData data = (Tbl_ScramblerData) scramblers.get(i);
            scramblerAdapter.add(data.scramblerName);
        }
        scramblerSpinner.setAdapter(scramblerAdapter);
        scramblerAdapter.notifyDataSetChanged();
    }

    public void OnAdd_Click(View v) {
        readNameInput();
        // Passes a new, default-built scrambler record. Whatever Activity_notation saves appears
        // in the spinner once onResume reloads the list.
        Tbl_ScramblerData data = new Tbl_ScramblerData();
        Bundle bundle = new Bundle();
        bundle.putParcelable(Activity_notation.EXTRA_SCRAMBLER, data);
        Intent intent = new Intent(context, Activity_notation.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void OnScramblerProp_Click(View v) {
        readNameInput();
        int index = scramblerSpinner.getSelectedItemPosition();
        // The placeholder has no properties to show, so nothing opens for position 0.
        if (index == 0) return;
        Tbl_ScramblerData data = (Tbl_ScramblerData) scramblers.get(index);
        Bundle bundle = new Bundle();
        bundle.putParcelable(Activity_notation.EXTRA_SCRAMBLER, data);
        Intent intent = new Intent(context, Activity_notation.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void updateViews() {
        nameEdit.setText(cube.cubeName);
    }

    public void saveCube() {
        String name = nameEdit.getText().toString().trim();
        // An empty or blank name stops the save with no message and leaves the activity open.
        if (name.length() == 0) return;
        cube.cubeName = name;
        int index = scramblerSpinner.getSelectedItemPosition();
        // For example, position 0 stores parentId -1, while position 2 stores the rowId of the
        // second record returned by ScramblerDao.
        if (index == 0) {
            cube.parentId = -1L;
        } else {
            Tbl_ScramblerData data = (Tbl_ScramblerData) scramblers.get(index);
            cube.parentId = data.rowId;
        }
        CubeTableDao.updateCube(context, cube);
        setResult(RESULT_OK);
        finish();
    }


    public void findSelectedPosition() {
        long id = cube.parentId;
        // A record with no scrambler keeps position 0. A parentId that matches no loaded row also
        // leaves the position unchanged.
        if (id == -1L) return;
        for (int i = 0; i < scramblers.size(); i++) {
            Tbl_ScramblerData data = (Tbl_ScramblerData) scramblers.get(i);
            if (id == data.rowId) {
                selectedPosition = i;
                return;
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_cube);
        if (!ScreenUtils.isTablet(this)) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Sets the default result, so leaving by the back key reports a cancel. Only saveCube
        // replaces it.
        this.setResult(RESULT_CANCELED);
        findViews();
        app = (Myapp) getApplication();
        setTitle(getString(R.string.custom_cube));


        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Without extras, the default empty record from the field initializer is edited.
            cube = extras.getParcelable(CUBE_DATA_KEY);
        }


        // set Data Adapter to Spinner
        scramblerAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, android.R.id.text1);
        scramblerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        scramblerSpinner.setAdapter(scramblerAdapter);

        loadScramblers();
        // Must follow loadScramblers, because it searches the list that call builds.
        findSelectedPosition();


        // selector listener
        scramblerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                onScramblerSelected(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        final Window win = Activity_custom_cube.this.getWindow();
        //No keyboard will popup automatically unless we touch an EditText
        win.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_activity_custom_cube, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.menu_done) {
            saveCube();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadScramblers();
        updateViews();
        // Reapplies the stored position as an index into the newly loaded list. The spinner's
        // selection listener then passes it to onScramblerSelected, which sets the notation
        // button.
        scramblerSpinner.setSelection(selectedPosition);
    }
}
