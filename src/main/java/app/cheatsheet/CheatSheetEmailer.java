/*
 * Puts the cheat sheet name into a placeholder in a fixed PDF-request message and passes it, with
 * a fixed subject, to FileShareUtils.sendEmail for one recipient.
 */
package app.cheatsheet;

import android.content.Context;

import app.util.FileShareUtils;

public abstract class CheatSheetEmailer {
    /**
     * Send pdf request e-mail
     */
    public static void sendPdfRequest(Context context, String cheatsheet_name) {

        String s = "Hi,\n\nI have just purchased the \"%%1%%\" . Please send me the PDF. I am using the following email to buy this item\n\nmy_email@gmail.com\n\nThanks!";
        s = s.replace("%%1%%", cheatsheet_name);

        String[] email_list = {"developer@mail.example"};
        FileShareUtils.sendEmail(context, email_list, "Request cheatsheet pdf (Cube Timer)", s);
    }

}
