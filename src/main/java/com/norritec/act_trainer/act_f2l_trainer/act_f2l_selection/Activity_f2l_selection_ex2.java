/*
 * Shows the F2L cases as a grid where each tap flips one case's selected flag, but only when the
 * app reports F2L as unlocked; otherwise a tap opens a dialog that can lead to the in-app purchase
 * screen. The select-all button appears only when F2L is unlocked, and it applies the mode chosen
 * in its dialog to every item. Because items is the same list object as app.f2lItems, each change
 * is visible to the rest of the app at once. The stored setting is written only by
 * confirmSelection, when Back is pressed.
 */
package com.norritec.act_trainer.act_f2l_trainer.act_f2l_selection;

import android.content.Context;
import android.content.Intent;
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
import app.f2l.CubeAlgorithm;
import ui.CubeAlgorithmAdapter;
import app.selection.SelectionDialog;
import app.util.DialogUtils;
import app.util.ScreenUtils;
import app.util.TrainerSettings;

import java.util.ArrayList;

/**
 * Lets the user pick which F2L cases the trainer uses. The grid edits app.f2lItems in
 * place, and the choice is stored through TrainerSettings only when the user leaves with Back.
 */
public class Activity_f2l_selection_ex2 extends MyLangCompat implements View.OnClickListener {
    final String logTag = "RensaDex";
    Context context = this;
    Myapp app;
    GridView gridView;
    ImageButton selectAllButton;
    ArrayList<CubeAlgorithm> items = new ArrayList();
    CubeAlgorithmAdapter adapter;

    /**
     * Refuses to save when nothing is selected: the alert is shown and the activity stays open, so
     * Back cannot leave with an empty choice. Otherwise item i's flag goes into slot i of a
     * 41-slot array, slots past items.size() stay false, and the array is stored before finish
     * closes the screen.
     */
    public void confirmSelection() {
        int selectedCount = 0;
        for (int i = 0; i < this.items.size(); i++) {
            if (this.items.get(i).selected) {
                selectedCount++;
            }
        }
        if (selectedCount == 0) {
            DialogUtils.showAlertDialog(this.context, getString(R.string.MESSAGE), getString(R.string.sel_atleast_one_item));
            return;
        }
        boolean[] selection = new boolean[41];
        for (int i2 = 0; i2 < this.items.size(); i2++) {
            selection[i2] = this.items.get(i2).selected;
        }
        TrainerSettings.setF2lSelection(this.context, selection);
        finish();
    }

    public void initViews() {
        this.gridView = findViewById(R.id.gv);
        this.selectAllButton = findViewById(R.id.ibtn_sel_all);
        this.selectAllButton.setOnClickListener(this);
    }

    /**
     * Mode 1 selects every item and mode 0 clears every item. Any other mode leaves the flags as
     * they are, but the grid is still told to redraw.
     */
    public void setAllSelected(int mode) {
        for (int i = 0; i < this.items.size(); i++) {
            CubeAlgorithm item = this.items.get(i);
            if (mode == 1) {
                item.selected = true;
            } else if (mode == 0) {
                item.selected = false;
            }
            this.items.set(i, item);
        }
        this.adapter.notifyDataSetChanged();
    }

    /**
     * The position comes straight from the grid click, so it indexes items in the order the
     * adapter shows them. While F2L is locked, no flag is changed and the purchase dialog opens
     * instead.
     */
    public void toggleItem(int position) {
        if (this.app.getUnlockF2l()) {
            CubeAlgorithm item = this.items.get(position);
            item.selected = !item.selected;
            this.items.set(position, item);
            this.adapter.notifyDataSetChanged();
            return;
        }
        showPurchaseDialog();
    }

    /**
     * Only ACTION_OK applies the dialog's choice, passed as the mode to setAllSelected; Cancel
     * leaves the items untouched.
     */
    public void showSelectAllDialog() {
        final SelectionDialog dialog = new SelectionDialog();
        dialog.init(this.context, this, getString(R.string.MESSAGE), getString(R.string.OK), getString(R.string.CANCEL), R.drawable.ic_launcher);
        dialog.show();
        dialog.setListener(new DialogListener() {
            @Override
            public void onResult(String TAG, int result) {
                if (result == SelectionDialog.ACTION_OK) {
                    Activity_f2l_selection_ex2.this.setAllSelected(dialog.getSelection());
                }
            }
        });
    }

    /**
     * Only the in-app button starts Activity_inapp; any other result does nothing here.
     */
    public void showPurchaseDialog() {
        String msg = getString(R.string.f2l_trainer_limit);
        final ConfirmDialog dialog = new ConfirmDialog();
        dialog.setup(this.context, this, getString(R.string.MESSAGE), msg, getString(R.string.OK), getString(R.string.CANCEL),
                getString(R.string.inapp_purchase), R.drawable.ic_launcher);
        dialog.show();
        dialog.setListener(new DialogListener() {
            @Override
            public void onResult(String TAG, int result) {
                if (result == ConfirmDialog.BUTTON_IN_APP) {
                    Activity_f2l_selection_ex2.this.startActivity(new Intent(Activity_f2l_selection_ex2.this.context, Activity_inapp.class));
                }
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Action 0 is a key-down and key code 4 is Back. Back is consumed here and routed through
        // confirmSelection, which finishes only when the selection is valid.
        if (event.getAction() == 0 && event.getKeyCode() == 4) {
            confirmSelection();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onClick(View v) {
        if (v == this.selectAllButton) {
            showSelectAllDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_f2l_selection_ex2);
        if (!ScreenUtils.isTablet(this)) {
            setRequestedOrientation(1);
        }
        initViews();
        setTitle(getString(R.string.f2l_selection));
        this.app = (Myapp) getApplication();
        // The adapter is given this shared list, so edits made through items show in the grid
        // after notifyDataSetChanged and also stay in app.f2lItems.
        this.items = this.app.f2lItems;
        this.adapter = new CubeAlgorithmAdapter(this.context, this.items);
        this.gridView.setAdapter(this.adapter);
        this.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Activity_f2l_selection_ex2.this.toggleItem(position);
            }
        });
    }

    /**
     * Checked on every resume, not only at creation, so returning from the purchase screen after
     * unlocking shows the button. INVISIBLE keeps its space in the layout.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (this.app.getUnlockF2l()) {
            this.selectAllButton.setVisibility(View.VISIBLE);
        } else {
            this.selectAllButton.setVisibility(View.INVISIBLE);
        }
    }
}
