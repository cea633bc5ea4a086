/*
 * Shows a modal dialog of radio buttons for a multiplier of 1, 2, 5, 10, 20, 50 or 100. setup must
 * run first: it keeps what speedData.copy() returns, inflates the view and hides the message text.
 * show then checks the radio matching that value, creates the dialog and replaces the button
 * handlers once it is on screen. Positive writes the chosen multiplier into the held SpeedData and
 * reports POSITIVE_CODE. Negative reports NEGATIVE_CODE and changes nothing. Callers read the
 * result with getSpeedData.
 */
package app.chart;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norritec.act_sensor_chart.SpeedData;
import com.norritec.rensadex.R;

import dialog.DialogListener;

public class SpeedSelectionDialog {
  SpeedData speedData;

  Context context;
  Activity activity;
  View dialogView;
  AlertDialog dialog;
  AlertDialog.Builder builder;
  TextView messageView;

  RadioGroup multiplierGroup;
  RadioButton x1Button;
  RadioButton x2Button;
  RadioButton x5Button;
  RadioButton x10Button;
  RadioButton x20Button;
  RadioButton x50Button;
  RadioButton x100Button;
  /**
   * Codes passed to DialogListener.onResult; the first argument is always an empty string.
   */
  public static int NEGATIVE_CODE = 1;
  public static int POSITIVE_CODE = 0;
  String negativeText;
  String positiveText;
  private DialogListener listener;

  public SpeedSelectionDialog() {
  }

  private void applySelectedMultiplier() {
    // With no button checked the id is -1, which matches no case and leaves multiplier at 1.
    int selectedId = multiplierGroup.getCheckedRadioButtonId();
    int multiplier = 1;
    switch (selectedId) {
      case R.id.rad_x1:
        multiplier = 1;
        break;
      case R.id.rad_x2:
        multiplier = 2;
        break;
      case R.id.rad_x5:
        multiplier = 5;
        break;
      case R.id.rad_x10:
        multiplier = 10;
        break;
      case R.id.rad_x20:
        multiplier = 20;
        break;
      case R.id.rad_x50:
        multiplier = 50;
        break;
      case R.id.rad_x100:
        multiplier = 100;
        break;
    }

    speedData.multiplier = multiplier;
  }

  public void setup(Context context, Activity activity, String title, SpeedData speedData, String positiveText, String negativeText) {
    this.context = context;
    this.activity = activity;
    // The dialog edits only what copy() returns, and callers get that same object back from
    // getSpeedData.
    this.speedData = speedData.copy();
    this.positiveText = positiveText;
    this.negativeText = negativeText;

    builder = new AlertDialog.Builder(context);
    builder.setTitle(title);

    // inflate components
    LayoutInflater inflater = activity.getLayoutInflater();
    dialogView = inflater.inflate(R.layout.dialog_speed_sel, null);

    multiplierGroup = dialogView.findViewById(R.id.rg);
    x1Button = dialogView.findViewById(R.id.rad_x1);
    x2Button = dialogView.findViewById(R.id.rad_x2);
    x5Button = dialogView.findViewById(R.id.rad_x5);
    x10Button = dialogView.findViewById(R.id.rad_x10);
    x20Button = dialogView.findViewById(R.id.rad_x20);
    x50Button = dialogView.findViewById(R.id.rad_x50);
    x100Button = dialogView.findViewById(R.id.rad_x100);
    messageView = dialogView.findViewById(R.id.tv_msg);
    messageView.setVisibility(View.GONE);


    builder.setView(dialogView);

  }

  public void show() {
    selectCurrentRadio();

    // The button has to be declared on the builder for getButton to return it after show; its
    // click behaviour is replaced further down.
    builder.setPositiveButton(positiveText,
        new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {

          }
        }
    );

    // An empty negativeText leaves the negative button off the builder.
    if (negativeText.length() != 0) {
      builder.setNegativeButton(negativeText,
          new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
              dialog.cancel();
            }
          }
      );
    }

    // When the activity is finishing, no dialog is created or shown.
    if (activity.isFinishing() == false) {
      dialog = builder.create();
      // Not cancelable, so back presses and outside taps don't close it; only the buttons do.
      dialog.setCancelable(false);
      dialog.show();
      dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // The multiplier is stored before the listener runs, so a listener can read the new
          // value through getSpeedData.
          dialog.dismiss();
          applySelectedMultiplier();
          if (listener != null) {
            listener.onResult("", POSITIVE_CODE);
          }
        }
      });
      dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          dialog.dismiss();
          if (listener != null) {
            listener.onResult("", NEGATIVE_CODE);
          }
        }
      });
      dialog.getButton(AlertDialog.BUTTON_POSITIVE).setAllCaps(false);
      dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setAllCaps(false);
      dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setAllCaps(false);
    }
  }

  public void selectCurrentRadio() {
    // Any value outside the seven listed falls back to x1; for example, a multiplier of 3 checks
    // rad_x1.
    switch (speedData.multiplier) {
      case 1: {
        multiplierGroup.check(R.id.rad_x1);
        break;
      }
      case 2: {
        multiplierGroup.check(R.id.rad_x2);
        break;
      }
      case 5: {
        multiplierGroup.check(R.id.rad_x5);
        break;
      }
      case 10: {
        multiplierGroup.check(R.id.rad_x10);
        break;
      }
      case 20: {
        multiplierGroup.check(R.id.rad_x20);
        break;
      }
      case 50: {
        multiplierGroup.check(R.id.rad_x50);
        break;
      }
      case 100: {
        multiplierGroup.check(R.id.rad_x100);
        break;
      }
      default: {
        multiplierGroup.check(R.id.rad_x1);
        break;
      }
    }
  }

  public SpeedData getSpeedData() {
    return this.speedData;
  }

  public void setListener(DialogListener listener) {
    this.listener = listener;
  }
}
