/*
 * Lets the user choose which PLL algorithms to drill by tapping list entries, which edits the
 * selected flags of the PllAlgorithm objects in the application's shared pllItems list. Taps and
 * the select-all dialog change flags in place, then notify the adapter so the rows redraw. The
 * back key goes through saveAndFinish, which stores the flags as a boolean array via
 * TrainerSettings and will not close while nothing is selected. Both kinds of editing depend on
 * app.getUnlockPll(): when it is false, a tap opens a dialog offering the in-app purchase screen,
 * and onResume hides the select-all button.
 */
package com.norritec.act_trainer.act_pll_trainer.act_pll_selection;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.norritec.act_inapp.Activity_inapp;
import com.norritec.rensadex.MyLangCompat;
import com.norritec.rensadex.Myapp;
import com.norritec.rensadex.R;

import dialog.ConfirmDialog;
import dialog.DialogListener;
import app.model.PllAlgorithm;
import app.selection.PllSelectionAdapter;
import app.selection.SelectionDialog;
import app.util.DialogUtils;
import app.util.ScreenUtils;
import app.util.TrainerSettings;

import java.util.ArrayList;

public class Activity_pll_selection extends MyLangCompat implements View.OnClickListener {
    Context context = this;
    final String tag = "RensaDex";
    Myapp app;
    ListView listView;
    ImageButton selectAllButton;

    /**
     * Raw list of PllAlgorithm objects; onCreate replaces it with the application's own list
     * object, so every flag change made here is seen by other code holding app.pllItems.
     */
    ArrayList items = new ArrayList<>();
    PllSelectionAdapter adapter;

    /**
     * Counts selected items first. With none selected it shows an alert and the activity stays
     * open; otherwise it copies each flag into an array by list position, saves it and finishes.
     */
    public void saveAndFinish() {
        //read selection

        int count = 0;
        for (int i = 0; i < items.size(); i++) {
            PllAlgorithm item = (PllAlgorithm) items.get(i);
            if (item.selected == true) count++;
        }
        if (count == 0) {
            DialogUtils.showAlertDialog(context, getString(R.string.MESSAGE), getString(R.string.sel_atleast_one_item));
        } else {
            // List position i becomes slot i of the saved array, so the list must hold at most 21
            // items; slots past its end stay false.
            boolean[] selection = new boolean[21];
            for (int i = 0; i < items.size(); i++) {
                PllAlgorithm item = (PllAlgorithm) items.get(i);
                selection[i] = item.selected;
            }
            TrainerSettings.setPllSelection(context, selection);
            finish();
        }
    }

    //region View
    public void bindViews() {
        listView = findViewById(R.id.lv);
        selectAllButton = findViewById(R.id.ibtn_sel_all);
        selectAllButton.setOnClickListener(this);
    }

    /**
     * Mode 1 selects every item and mode 0 clears every item. Any other value selects exactly the
     * items whose twoLook is true, so mode 2 leaves only those checked.
     */
    public void setAllSelected(int mode) {
        for (int i = 0; i < items.size(); i++) {
            PllAlgorithm item = (PllAlgorithm) items.get(i);
            if (mode == 1) {       //all
                item.selected = true;
            } else if (mode == 0) {
                item.selected = false;
            } else {
                if (item.twoLook) {
                    item.selected = true;
                } else {
                    item.selected = false;
                }
            }
            items.set(i, item);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Flips one item's flag only when the unlock flag is set; otherwise nothing changes and the
     * limit dialog opens instead.
     */
    public void toggleItem(int position) {
        if (app.getUnlockPll()) {
            PllAlgorithm item = (PllAlgorithm) items.get(position);
            item.selected = !item.selected;
            items.set(position, item);
            adapter.notifyDataSetChanged();
        } else {
            showLimitDialog();
        }
    }

    /**
     * The mode picked in the dialog is read only on OK and handed to setAllSelected; cancelling
     * leaves every flag as it was.
     */
    public void showSelectAllDialog() {
        final SelectionDialog dialog = new SelectionDialog();
        dialog.init(context, this, getString(R.string.MESSAGE), getString(R.string.OK), getString(R.string.CANCEL), R.drawable.ic_launcher);
        dialog.show();
        dialog.setListener(new DialogListener() {
            @Override
            public void onResult(String str, int action) {
                if (action == SelectionDialog.ACTION_OK) {
                    int mode = dialog.getSelection();
                    setAllSelected(mode);
                }
            }
        });
    }

    /**
     * Only the in-app button opens the purchase screen. Every other result does nothing here.
     */
    public void showLimitDialog() {
        String s = getString(R.string.oll_trainer_limit);
        final ConfirmDialog dialog = new ConfirmDialog();
        dialog.setup(context, this, getString(R.string.MESSAGE), s, getString(R.string.OK), getString(R.string.CANCEL), getString(R.string.inapp_purchase), R.drawable.ic_launcher);
        dialog.show();
        dialog.setListener(new DialogListener() {
            @Override
            public void onResult(String str, int action) {
                if (action == ConfirmDialog.BUTTON_IN_APP) {
                    Intent intent = new Intent(context, Activity_inapp.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Back is consumed on key-down and always returns true, so the default back handling never
     * runs; with nothing selected the activity therefore stays open behind the alert. Other keys
     * and key-up events go to the superclass.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    saveAndFinish();
                    return true;
                default:
                    break;
            }
        }
        return super.dispatchKeyEvent(event);
    }
    //endregion

    //region Event
    @Override
    public void onClick(View v) {
        if (v == selectAllButton) {
            showSelectAllDialog();
        }
    }
    //endregion

    //region Lifecycle
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pll_selection);
        // Phones are locked to portrait, while tablets keep the orientation the system gives them.
        if (ScreenUtils.isTablet(this) == false) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        bindViews();
        setTitle(getString(R.string.pll_selection));
        app = (Myapp) getApplication();
        // The adapter receives this same list object, so flag changes show after
        // notifyDataSetChanged without building a new adapter.
        items = app.pllItems;
        adapter = new PllSelectionAdapter(context, items);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggleItem(position);
            }
        });
    }

    /**
     * Visibility is rechecked on every resume, so a change to the unlock flag made while another
     * screen, such as the purchase screen, was in front takes effect on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (app.getUnlockPll() == true) {   //unlocked, reveal SelectAll button
            selectAllButton.setVisibility(View.VISIBLE);
        } else {
            selectAllButton.setVisibility(View.INVISIBLE);
        }
    }
    //endregion
}
