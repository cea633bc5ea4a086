package app.util;

import android.content.Context;

public abstract class ShareHelper {
    /**
     * E-mails the error report for the install check's count to support.
     */
    public static void sendEmail(Context c, NamedCount nc) {
        FileShareUtils.sendEmail(c, new String[]{"support@mail.example"}, FileShareUtils.getAppInfo(c),
                ErrorReportBuilder.buildErrorReport(c, nc.getCount()));
    }
}
