/*
 * Offers the same PLL selection as the list-based screen, but lays the entries out in a grid
 * through PllSectionGridAdapter. Each tap or select-all choice edits the selected flags of the
 * PllAlgorithm objects in the application's shared pllItems list and then refreshes the grid.
 * Pressing back calls saveAndFinish, which writes the flags through TrainerSettings and keeps the
 * screen open while no item is selected. Editing is gated by app.getUnlockPll(): without it a tap
 * shows a dialog that can open the purchase screen, and the select-all button is hidden.
 */
package com.norritec.act_trainer.act_pll_trainer.act_pll_selection;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;

import com.norritec.act_inapp.Activity_inapp;
import com.norritec.rensadex.MyLangCompat;
import com.norritec.rensadex.Myapp;
import com.norritec.rensadex.R;

import dialog.ConfirmDialog;
import dialog.DialogListener;
import app.model.PllAlgorithm;
import app.selection.PllSectionGridAdapter;
import app.selection.SelectionDialog;
import app.util.DialogUtils;
import app.util.ScreenUtils;
import app.util.TrainerSettings;

import java.util.ArrayList;

public class Activity_pll_selection_ex2 extends MyLangCompat implements View.OnClickListener {
    Context context = this;
    final String tag = "RensaDex";
    Myapp app;
    GridView gridView;
    ImageButton selectAllButton;


    /**
     * onCreate swaps this for the application's pllItems list itself, so edits here change the
     * shared objects directly.
     */
    ArrayList items = new ArrayList<>();
    PllSectionGridAdapter adapter;

    /**
     * Refuses to close when the count of selected items is zero and shows an alert instead;
     * otherwise stores each flag at its list position and finishes.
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
            // Slot i mirrors grid position i, so at most 21 items fit; slots beyond the list
            // length remain false.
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
        gridView = findViewById(R.id.gv);
        selectAllButton = findViewById(R.id.ibtn_sel_all);
        selectAllButton.setOnClickListener(this);
    }

    /**
     * Mode 1 checks all items, mode 0 unchecks all, and any other mode checks only items with
     * twoLook true, e.g. mode 2 keeps just those.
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
     * With the unlock flag set, one item's flag is inverted and the grid redrawn; without it the
     * flags stay untouched and the limit dialog appears.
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
     * The dialog's selection is fetched only when OK is pressed and passed to setAllSelected; any
     * other result changes nothing.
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
     * The in-app button leads to the purchase screen. Other results are ignored.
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
     * Key-down on back triggers saveAndFinish and returns true, so the system never closes the
     * screen itself; if nothing is selected the alert shows and the screen remains. Other keys and
     * key-up pass to the superclass.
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
        setContentView(R.layout.activity_pll_selection_ex2);
        // Phones are fixed to portrait; tablets are left free to rotate.
        if (ScreenUtils.isTablet(this) == false) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        bindViews();
        setTitle(getString(R.string.pll_selection));
        app = (Myapp) getApplication();
        items = app.pllItems;
        // Sharing the list with the adapter means notifyDataSetChanged is enough to redraw after a
        // flag changes.
        adapter = new PllSectionGridAdapter(context, items);

        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggleItem(position);
            }
        });

    }

    /**
     * Checking on each resume lets a change to the unlock flag, made while another screen was
     * showing, reveal or hide the button on return.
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
