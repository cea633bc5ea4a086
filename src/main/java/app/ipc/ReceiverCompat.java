/*
 * Registers a broadcast receiver. On API 33 and later it uses the flags overload with
 * RECEIVER_EXPORTED, and on earlier versions the two-argument call. It returns whatever
 * registerReceiver returns, such as a matching sticky intent.
 */
package app.ipc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public abstract class ReceiverCompat {

    public static Intent registerReceiverCompat(Context context,
                                                BroadcastReceiver receiver,
                                                IntentFilter filter) {
        if (ApiLevel.isTiramisuOrLater()) {
            int flags = Context.RECEIVER_EXPORTED;
            return context.registerReceiver(receiver, filter, flags);
        }
        return context.registerReceiver(receiver, filter);
    }
}
