/*
 * Shows a dialog that cannot be cancelled and that confirms saving a solve record. It has an
 * optional title, icon and message, and two optional DNF and +2 toggle buttons in a custom view.
 * Its settings come from the fragment arguments and are read in onCreateDialog, which also binds
 * the toggle buttons. The OK and cancel buttons report 1000 or 1001 to the listener given through
 * setListener. Each click on a toggle flips its flag and shows it as red text when on and white
 * text when off, and the caller reads the flags with isDnfOn and isPlus2On.
 */
package com.norritec.act_cube_timer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.norritec.rensadex.R;

public class SaveRecordDialog extends DialogFragment implements View.OnClickListener {

    private String title = "";
    private String message;
    private String okLabel, cancelLabel;
    private int icon = 0;
    /**
     * Defaults to 4. Only the value 2 changes the layout, by hiding the DNF and +2 buttons.
     */
    private int numButtons = 4;
    private TextView msgView;
    private Button btnDnf, btnPlus2;
    /**
     * The toggle flags start false on each new instance and change only through the toggle
     * methods.
     */
    boolean dnfOn, plus2On;
    /**
     * May stay null, in which case pressing a button closes the dialog without reporting anything.
     */
    private ResultListener listener;

    public interface ResultListener {
        void onResult(int resultCode);
    }

    private void updateMessage() {
        msgView.setText(message);
    }

    @NonNull
    @Override
    public AlertDialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            this.title = args.getString("KEY_TITLE");
            this.okLabel = args.getString("KEY_OK");
            this.cancelLabel = args.getString("KEY_CANCEL");
            this.message = args.getString("KEY_MSG");
            this.icon = args.getInt("KEY_ICON");
            // A missing KEY_NUM_BTN falls back to 4. A missing KEY_ICON reads as 0, which skips
            // setIcon below.
            this.numButtons = args.getInt("KEY_NUM_BTN", 4);

            // Keeps setText from getting null when no message was supplied.
            if (this.message == null) message = "";
        }


        Log.d("RensaDex", "onCreateDialog: msg=" + message);

        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());

        LayoutInflater inflater = LayoutInflater.from(requireContext());
        // Inflated with no parent because AlertDialog supplies the container through setView.
        @SuppressLint("InflateParams") View v = inflater.inflate(R.layout.dlgfrag_save_record_ex, null);
        msgView = v.findViewById(R.id.tv_msg);
        btnDnf = v.findViewById(R.id.btn_dnf);
        btnPlus2 = v.findViewById(R.id.btn_plus2);
        btnDnf.setOnClickListener(this);
        btnPlus2.setOnClickListener(this);
        // The two-button form (no pro unlock) offers no DNF or +2.
        if (numButtons == 2) {
            btnDnf.setVisibility(View.GONE);
            btnPlus2.setVisibility(View.GONE);
        }

        updateMessage();

        if (icon != 0) builder.setIcon(icon);

        // A null or empty title leaves the dialog without a title.
        if (title != null && title.length() != 0) builder.setTitle(title);


        // The back key and outside touches cannot close it, so every dismissal goes through the OK
        // or cancel button and so through the listener.
        builder.setCancelable(false);


        builder.setPositiveButton(okLabel, (dialog, which) -> {
            // 1000 signals a save. The toggle flags still hold their final values when this runs,
            // so the listener can read them here.
            if (listener != null) listener.onResult(1000);
        });

        builder.setNegativeButton(cancelLabel, (dialog, which) -> {
            // 1001 signals that the record is not saved.
            if (listener != null) listener.onResult(1001);
        });

        builder.setView(v);

        return builder.create();

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    //----------------------- Button -----------------------------
    public void toggleDnf() {
        dnfOn = !dnfOn;
        updateButtonColors();
    }

    public void togglePlus2() {
        plus2On = !plus2On;
        updateButtonColors();
    }

    public boolean isDnfOn() {
        return dnfOn;
    }

    public boolean isPlus2On() {
        return plus2On;
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    /**
     * Needs btnDnf and btnPlus2 to be bound in onCreateDialog. Calling this, or either toggle,
     * before that would dereference null buttons.
     */
    public void updateButtonColors() {
        if (dnfOn) {
            btnDnf.setTextColor(Color.RED);
        } else {
            btnDnf.setTextColor(Color.WHITE);
        }

        if (plus2On) {
            btnPlus2.setTextColor(Color.RED);
        } else {
            btnPlus2.setTextColor(Color.WHITE);
        }
    }

    @Override
    public void onClick(View v) {
        // Compares by identity with the two bound buttons, so a click from any other view changes
        // nothing.
        if (v == btnDnf) toggleDnf();
        if (v == btnPlus2) togglePlus2();
    }
}
