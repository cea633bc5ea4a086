/*
 * Shows the OLL algorithm list held by the application object in a ListView and lets the user
 * switch each item's selected flag on or off. onCreate takes app.ollItems by reference, so every
 * toggle or bulk change made here edits the same list objects the application holds. After each
 * change the OllSelectionAdapter is redrawn with notifyDataSetChanged. Single taps and the
 * select-all button work only while getUnlockOll is true; otherwise a tap opens an upgrade dialog
 * and onResume hides the button. Back goes through saveAndClose, which writes the flags as a
 * boolean array through TrainerSettings and then finishes.
 */
package com.norritec.act_trainer.act_oll_trainer.act_oll_selection;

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
 * Lets the user choose which OLL cases the trainer uses; an item counts as chosen when its selected
 * flag is true, and the choice is saved when Back is pressed.
 */
public class Activity_oll_selection extends MyLangCompat implements View.OnClickListener {
    /**
     * Kept as a field so the anonymous dialog listeners can build intents with this activity as
     * the context.
     */
    Context context = this;
    final String tag = "RensaDex";
    Myapp app;

    ListView listView;
    ImageButton selectAllButton;
    /**
     * onCreate replaces this with app.ollItems, so the empty list created here is never the one on
     * screen.
     */
    ArrayList<Algorithm> items = new ArrayList<Algorithm>();
    OllSelectionAdapter adapter;


    /**
     * Saves only if at least one item has selected set to true. Otherwise an alert is shown and the
     * screen stays open, so Back can never leave with nothing chosen.
     */
    void saveAndClose() {
        int cnt = 0;
        for (int i = 0; i < items.size(); i++) {
            Algorithm x = items.get(i);
            if ( x.selected == true) {
                cnt++;
            }
        }

        //at least one needs to be selected
        if (cnt == 0) {
            DialogUtils.showAlertDialog(context, getString(R.string.MESSAGE), getString(R.string.sel_atleast_one_item));
            return;
        }

        // The array has a fixed length of 57, and slot i mirrors items.get(i), so the list order
        // is the order saved. For example, if only item 0 is selected, selection[0] is true and
        // every other slot keeps Java's default of false.
        boolean[] selection = new boolean[57];
        for (int i=0;i< items.size();i++)
        {
            selection[i] = items.get(i).selected;
        }
        TrainerSettings.setOllSelection(context, selection);
        finish();
    }


    /**
     * Must run after setContentView because the views are looked up in the inflated layout; the
     * select-all button reports to this activity's onClick.
     */
    void initViews() {
        listView = findViewById(R.id.lv);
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
            } else //2 looks
            {
                if (x.twoLook == true) {
                    x.selected = true;
                } else {
                    x.selected = false;
                }
            }
            // x is the object already in the list, so this set stores the same reference; the
            // change to x has already reached the shared list.
            items.set(i, x);
        }
        // One redraw after the loop covers all items, instead of one redraw per item.
        adapter.notifyDataSetChanged();
    }


    //----------------------------------- toggle ipos selected = !selected -----------------------------------------------------------
    void toggleItem(int ipos) {
        // Without the unlock, single items cannot change. The user gets the upgrade dialog
        // instead, and the selection stays as the shared list already holds it.
        if (app.getUnlockOll() == true) {
            Algorithm x = items.get(ipos);
            x.selected = !x.selected;
            items.set(ipos, x);
            adapter.notifyDataSetChanged();
        } else {
            showUpgradeDialog();
        }
    }


    //---------------------------------------------- select all dialog ------------------------------------------------------
    void showSelectAllDialog() {
        // The mode picked in the SelectionDialog goes unchanged into setAllSelected, so its
        // getSelection values line up with the 0, 1 and other cases there. Cancel leaves every
        // flag as it was.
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


    //----------------------------------
    void showUpgradeDialog() {
        // The dialog offers OK, Cancel and a purchase button; only the purchase button acts, and
        // it starts Activity_inapp.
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
        // Back on key-down triggers the save and is consumed, so the default Back handling never
        // runs. Key-up and all other keys go to the superclass. If saveAndClose refuses because
        // nothing is selected, the activity stays open.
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


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oll_selection);
        // Phones are locked to portrait; tablets keep the orientation the system chooses.
        if (ScreenUtils.isTablet(this) == false) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //phone => portrait mode
        }
        initViews();

        setTitle(getString(R.string.oll_selection));
        app = (Myapp) getApplication();
        items = app.ollItems;

        // The adapter gets the shared list itself, so changes made through items appear after
        // notifyDataSetChanged.
        adapter = new OllSelectionAdapter(context, items);
        listView.setAdapter(adapter);


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes straight into items because the adapter was built on that same
                // list.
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
