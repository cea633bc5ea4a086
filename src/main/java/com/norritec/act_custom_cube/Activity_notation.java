/*
 * Edits one scrambler: its name, its scramble length and the list of notation strings it uses. The
 * record arrives in the intent under EXTRA_SCRAMBLER, and its notations are loaded by its row id
 * into an in-memory list shown through NotationAdapter. The add, edit and delete dialogs change
 * only that list. Nothing reaches the database until the done menu item runs saveNotations, which
 * checks the inputs, saves the scrambler and replaces all of its notation rows. Built-in
 * scramblers are read-only: the fields are disabled, list taps and the add dialog are refused, and
 * done just finishes.
 */
package com.norritec.act_custom_cube;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.norritec.rensadex.MyLangCompat;
import com.norritec.rensadex.Myapp;
import com.norritec.rensadex.R;
import com.norritec.db.Tbl_NotationData;
import com.norritec.db.Tbl_ScramblerData;

import app.util.DialogUtils;
import app.util.FileShareUtils;
import app.util.ScreenUtils;

import app.notation.NotationAdapter;

import app.db.DbHelper;
import app.db.NotationDb;
import app.db.ScramblerDao;

import java.util.ArrayList;

public class Activity_notation extends MyLangCompat {
    Myapp app;
    Context context = this;

    public static String EXTRA_SCRAMBLER = "SCRAMBLER_Data";
    /// Scrambler data record
    Tbl_ScramblerData scrambler = new Tbl_ScramblerData();
    /**
     * Every change to this list is followed by notifyDataSetChanged, so the list view shows the
     * current entries.
     */
    ArrayList notations = new ArrayList<Tbl_NotationData>();  ///< notation record
    ListView listView;
    NotationAdapter notationAdapter;
    EditText nameEdit, lengthEdit;


    //region ---   notation editing ---
    public void addNotation(String s) {
        // Blank input from the add dialog, already trimmed by the caller, is ignored.
        if (s.length() == 0) return;
        Tbl_NotationData data = new Tbl_NotationData();
        data.notation = s;
        notations.add(data);
        notationAdapter.notifyDataSetChanged();
    }

    public void removeNotation(int i) {
        // Removes by position, so the index must come from the same list the adapter shows.
        notations.remove(i);
        notationAdapter.notifyDataSetChanged();
    }

    public void updateNotation(int i, String s) {
        // The lookup runs first, so an out-of-range index throws even when the text is empty. An
        // empty text leaves the entry unchanged.
        Tbl_NotationData data = (Tbl_NotationData) notations.get(i);
        if (s.length() == 0) return;
        data.notation = s;
        notations.set(i, data);
        notationAdapter.notifyDataSetChanged();
    }
    //endregion

    public void findViews() {
        nameEdit = findViewById(R.id.et_name);
        lengthEdit = findViewById(R.id.et_length);
        listView = findViewById(R.id.lv);
    }

    public void updateViews() {
        nameEdit.setText(scrambler.scramblerName);
        // Joining with an empty string passes a CharSequence, because setText with a bare int
        // would look the number up as a string resource id.
        lengthEdit.setText("" + scrambler.scrambleLength);

        // Only disables the fields; for a record that is not built in, the fields keep the enabled
        // state from their layout.
        if (scrambler.builtIn) { // if built-in notation, disable edits
            nameEdit.setEnabled(false);
            lengthEdit.setEnabled(false);
        }
    }

    public void showAddDialog() {
        if (scrambler.builtIn) {
            // A built-in scrambler gets an explanation instead of the input dialog.
            DialogUtils.showAlertDialog(context, getString(R.string.app_name), getString(R.string.NOT_ALLOW_ADD_NOTATION));
            return;
        }

        LayoutInflater li = getLayoutInflater();
        // Inflated with no parent because the dialog provides it through setView.
        View promptsView = li.inflate(R.layout.dialog_scrambler, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

        // set dialog_scrambler layout to alertdialog builder
        alertDialogBuilder.setTitle(getString(R.string.app_name));
        alertDialogBuilder.setView(promptsView);

        final EditText notationEdit = promptsView.findViewById(R.id.et_notation);


        alertDialogBuilder.setPositiveButton(context.getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                String s = notationEdit.getText().toString().trim();
                // The text is trimmed here, so input made only of spaces becomes empty and
                // addNotation drops it.
                addNotation(s);
            }
        });

        alertDialogBuilder.setNegativeButton(context.getResources().getString(R.string.CANCEL), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        // create alert dialog
        AlertDialog alertD = alertDialogBuilder.create();

        // show it
        alertD.show();
    }

    public void saveNotations() {
        // Reports RESULT_OK even though nothing is written, so the caller sees a finished edit.
        if (scrambler.builtIn) {   //built-in notation - nothing to save
            setResult(RESULT_OK);
            finish();
            return;
        }

        // get new name and length
        String name = nameEdit.getText().toString().trim();
        // A blank name or a blank length returns with no message, and the activity stays open.
        if (name.length() == 0) return;
        String s = lengthEdit.getText().toString().trim();
        if (s.length() == 0) return;
        // Converts the entered text with FileShareUtils.parseIntOr, passing 10 as its second
        // argument.
        int length = FileShareUtils.parseIntOr(s, 10);

        // check length range and empty notation list

        if (length < Tbl_ScramblerData.defaultLength || length > Tbl_ScramblerData.defaultCount) {
            DialogUtils.showAlertDialog(context, getString(R.string.app_name), getString(R.string.LENGTH_RANGE_ERROR));
            return;
        }
        // A scrambler needs at least one notation, so an empty list is refused with an error.
        if (notations.size() == 0) {
            DialogUtils.showAlertDialog(context, getString(R.string.app_name), getString(R.string.EMPTY_SCRAMBLE_ERROR));
            return;
        }

        scrambler.scrambleLength = length;
        scrambler.scramblerName = name;

        // save scrambler name and length to table
        long rowid = ScramblerDao.saveScrambler(context, scrambler);
        // delete old scrambler notations from table
        DbHelper.deleteRows(context, "notation", " SCRAMBLER_ID=" + rowid);
        // insert new notation records
        NotationDb.insertNotations(context, notations, rowid);

        setResult(RESULT_OK);
        finish();
    }


    public void showEditDialog(int position) {
        // Read once to fill in the field. The update itself goes through updateNotation at the
        // same position.
        Tbl_NotationData item = (Tbl_NotationData) notations.get(position);

        LayoutInflater li = getLayoutInflater();
        View promptsView = li.inflate(R.layout.dialog_scrambler, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

        // set dialog_scrambler layout to alertdialog builder
        alertDialogBuilder.setTitle(getString(R.string.app_name));
        alertDialogBuilder.setView(promptsView);

        final EditText notationEdit = promptsView.findViewById(R.id.et_notation);
        notationEdit.setText(item.notation);
        // Selecting everything on focus lets new typing replace the old notation in one step.
        notationEdit.setSelectAllOnFocus(true);


        alertDialogBuilder.setPositiveButton(context.getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                String s = notationEdit.getText().toString().trim();
                // A blank result keeps the old text, because updateNotation ignores empty strings.
                updateNotation(position, s);
            }
        });

        alertDialogBuilder.setNegativeButton(context.getResources().getString(R.string.CANCEL), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        // create alert dialog
        AlertDialog alertD = alertDialogBuilder.create();

        // show it
        alertD.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notation);
        if (!ScreenUtils.isTablet(this)) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setTitle(getString(R.string.SCRAMBLER));
        // Sets the default result, so the back key reports a cancel. Only saveNotations sets
        // RESULT_OK.
        this.setResult(RESULT_CANCELED);
        findViews();
        app = (Myapp) getApplication();


        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Without extras, the default record from the field initializer is edited.
            scrambler = extras.getParcelable(EXTRA_SCRAMBLER);
        }

        // user data --> field
        notations = NotationDb.loadNotations(context, scrambler.rowId);
        notationAdapter = new NotationAdapter(context, notations);
        listView.setAdapter(notationAdapter);
        updateViews();


        //region --- listener for listview item click  ---
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A built-in scrambler ignores taps; any other scrambler opens the edit dialog for
                // the tapped position.
                if (scrambler.builtIn) {  // if built-in notation, no edit , no delete
                    return;
                } else {
                    showEditDialog(position);
                }
            }
        });


        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (scrambler.builtIn) {  // if built-in notation, no edit , no delete
                    // Returning true consumes the long press even when nothing happens, so the tap
                    // handler does not also run.
                    return true;
                }
                Tbl_NotationData item = (Tbl_NotationData) notations.get(position);
                String notation = item.notation;
                // The message is the delete prompt, a blank line, then the notation that would be
                // removed.
                String str = String.format("%s\r\n\r\n%s", getString(R.string.ASK_DEL_ITEM), notation);
                new AlertDialog.Builder(context).setTitle(getString(R.string.app_name)).setIcon(R.drawable.ic_launcher).setMessage(str)
                        .setPositiveButton(context.getResources().getString(R.string.YES), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The position captured at the long press is removed only after
                                // the user confirms.
                                removeNotation(position);
                            }
                        })
                        .setNegativeButton(context.getResources().getString(R.string.CANCEL), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        })
                        .setCancelable(true)
                        .show();
                return true;
            }
        });


        final Window win = Activity_notation.this.getWindow();
        //No keyboard will popup automatically unless we touch an EditText
        win.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_activity_notation, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        if (id == R.id.menu_add) {
            showAddDialog();
            return true;
        }
        if (id == R.id.menu_done) {
            saveNotations();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
