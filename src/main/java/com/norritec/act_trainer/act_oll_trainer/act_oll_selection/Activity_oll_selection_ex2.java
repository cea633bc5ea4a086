/*
 * Gives the same OLL selection behaviour as the list screen, but shows the algorithms in a
 * GridView. onCreate binds an OllSelectionAdapter to app.ollItems, so flag changes land directly
 * in the application's shared list and are redrawn with notifyDataSetChanged. Taps and the
 * select-all dialog change flags only while getUnlockOll is true; locked users get an upgrade
 * dialog, and onResume hides the select-all button. Back goes through saveAndClose, which stores
 * the flags with TrainerSettings only when at least one item is chosen.
 */
package com.norritec.act_trainer.act_oll_trainer.act_oll_selection;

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

import app.oll.Algorithm;
import app.util.DialogUtils;
import app.util.ScreenUtils;
import app.util.TrainerSettings;
import app.selection.SelectionDialog;
import app.adapters.OllSelectionAdapter;
import dialog.ConfirmDialog;
import dialog.DialogListener;

import java.util.ArrayList;

/**
 * Grid version of the OLL case picker. An item counts as chosen when selected is true, and the
 * choice is saved on Back.
 */
public class Activity_oll_selection_ex2 extends MyLangCompat implements View.OnClickListener {
    /**
     * Kept as a field so the dialog callbacks can use the activity as the context for intents.
     */
    Context context = this;
    final String tag = "RensaDex";
    Myapp app;

    GridView gridView;
    ImageButton selectAllButton;
    /**
     * onCreate overwrites this with the application's list, so this empty list is never displayed.
     */
    ArrayList<Algorithm> items = new ArrayList<Algorithm>();
    OllSelectionAdapter adapter;


    //----------------------------------- save selection and close -----------------------------------------------------------
    void saveAndClose() {
        int cnt = 0;
        for (int i = 0; i < items.size(); i++) {
            Algorithm x = items.get(i);
            if (x.selected == true) {
                cnt++;
            }
        }

        //at least one needs to be selected
        if (cnt == 0) {
            DialogUtils.showAlertDialog(context, getString(R.string.MESSAGE), getString(R.string.sel_atleast_one_item));
            return;
        }

        // The array has a fixed size of 57, and its slots follow the item order. If items 0 and 2
        // are selected, slots 0 and 2 are true and the rest stay false by default.
        boolean[] selection = new boolean[57];
        for (int i = 0; i < items.size(); i++) {
            selection[i] = items.get(i).selected;
        }
        TrainerSettings.setOllSelection(context, selection);
        finish();
    }


    /**
     * Views come from the inflated layout, so this must follow setContentView. The select-all
     * button is routed to onClick.
     */
    void initViews() {
        gridView = findViewById(R.id.gv);
        selectAllButton = findViewById(R.id.ibtn_sel_all);
        selectAllButton.setOnClickListener(this);
    }


    //----------------------------------- set all items selected = imode -----------------------------------------------------------
    // imode = 0 : set all selected = false
    // imode = 1 : set all selected = true
    // other : set 2 look selected = true, 1 look selected = false
    void setAllSelected(int imode) {
        for (int i = 0; i < items.size(); i++) {
            Algorithm x = items.get(i);
            if (imode == 1) {
                x.selected = true;
            } else if (imode == 0) {
                x.selected = false;
            } else {
                if (x.twoLook == true) {
                    x.selected = true;
                } else {
                    x.selected = false;
                }
            }
            // This writes back the same reference just read; the flag change already affected the
            // shared list object.
            items.set(i, x);
        }
        // A single redraw after the whole pass.
        adapter.notifyDataSetChanged();
    }


    //----------------------------------- toggle ipos selected = !selected -----------------------------------------------------------
    void toggleItem(int ipos) {
        // Without the unlock, a tap never changes a flag. It opens the purchase prompt instead.
        if (app.getUnlockOll() == true) {
            Algorithm x = items.get(ipos);
            x.selected = !x.selected;
            items.set(ipos, x);
            adapter.notifyDataSetChanged();
        } else {
            showUpgradeDialog();
        }
    }


    //----------------------------------- show dialog to select selected items all -----------------------------------------------------------
    void showSelectAllDialog() {
        // Only ACTION_OK applies a change. The picked mode is passed unchanged to setAllSelected,
        // whose 0, 1 and other branches decide the result.
        final SelectionDialog dialog = new SelectionDialog();
        dialog.init(context, this, getString(R.string.MESSAGE),
                getString(com.norritec.rensadex.R.string.OK),
                getString(com.norritec.rensadex.R.string.CANCEL), com.norritec.rensadex.R.drawable.ic_launcher);
        dialog.show();
        dialog.setListener(new DialogListener() {
            @Override
            public void onResult(String result, int id_msg) //this is dialog.setListener() callback
            {
                if (id_msg == SelectionDialog.ACTION_OK) {
                    int imode = dialog.getSelection();
                    setAllSelected(imode);
                }
            }
        });
    }


    void showUpgradeDialog() {
        // Of the three buttons, only the purchase one acts; it opens Activity_inapp.
        String s = getString(R.string.oll_trainer_limit);
        final ConfirmDialog dialog = new ConfirmDialog();
        dialog.setup(context, this, getString(R.string.MESSAGE), s,
                getString(R.string.OK), getString(R.string.CANCEL),
                getString(R.string.inapp_purchase),
                com.norritec.rensadex.R.drawable.ic_launcher);

        dialog.show();
        dialog.setListener(new DialogListener() {
            @Override
            public void onResult(String result, int id_msg) {
                if (id_msg == ConfirmDialog.BUTTON_IN_APP) {
                    Intent myIntent = new Intent(context, Activity_inapp.class);
                    startActivity(myIntent);
                }
            }
        });
    }


    //----------------------------------- capture back button -----------------------------------------------------------
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back on key-down calls saveAndClose and returns true so the system does not close the
        // activity. Closing happens only through finish inside saveAndClose. Other events fall
        // through to the superclass.
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (action == KeyEvent.ACTION_DOWN) {
                    saveAndClose();
                    return true;
                }
                break;
        }
        return super.dispatchKeyEvent(event);
    }


    @Override
    public void onClick(View v) {
        if (v == selectAllButton) {
            showSelectAllDialog();

        }
    }


    //----------------------------------- onCreate, onResume -----------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oll_selection_ex2);
        // Phones are held in portrait; tablets are left free to rotate.
        if (ScreenUtils.isTablet(this) == false) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //phone => portrait mode
        }
        initViews();

        setTitle(getString(R.string.oll_selection));
        app = (Myapp) getApplication();
        items = app.ollItems;

        // The adapter shares the list object with items and the application, so all three see the
        // same flags.
        adapter = new OllSelectionAdapter(context, items);
        gridView.setAdapter(adapter);


        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position is used as the index into items.
                toggleItem(position);
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();

        //check upgrade, show/hide select all button
        if (app.getUnlockOll() == true) {
            selectAllButton.setVisibility(View.VISIBLE);
        } else {
            selectAllButton.setVisibility(View.INVISIBLE);
        }
    }


}
