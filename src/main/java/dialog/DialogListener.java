package dialog;

/**
 * Told which button closed a dialog; tag is "" or the dialog's text.
 */
public interface DialogListener {
    void onResult(String tag, int code);
}
