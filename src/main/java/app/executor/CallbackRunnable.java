/*
 * Hands an AsyncResult to a CompletionNotifier's listener. run holds the notifier's lock across
 * both the null check and the call, so a listener cleared under that same lock is never called
 * afterwards.
 */
package app.executor;

final class CallbackRunnable implements Runnable {
   final CompletionNotifier owner;
   final AsyncResult result;

   CallbackRunnable(CompletionNotifier owner, AsyncResult result) {
      this.owner = owner;
      this.result = result;
   }

   @Override
   public final void run() {
      synchronized (CompletionNotifier.lockOf(owner)) {
         CompletionNotifier owner = this.owner;
         if (CompletionNotifier.listenerOf(owner) != null) {
            CompletionNotifier.listenerOf(owner).onResult(result);
         }
      }
   }
}
