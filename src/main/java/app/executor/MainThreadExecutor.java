/*
 * Runs each submitted Runnable on the main thread by posting it to a Handler bound to the main
 * Looper, so it is queued, never run inline.
 */
package app.executor;

import android.os.Handler;
import android.os.Looper;


import java.util.concurrent.Executor;

final class MainThreadExecutor implements Executor {
   private final Handler handler = new Handler(Looper.getMainLooper());

   public MainThreadExecutor() {}

   @Override
   public final void execute(Runnable runnable) {
      handler.post(runnable);
   }
}
