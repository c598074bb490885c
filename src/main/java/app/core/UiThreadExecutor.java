/*
 * Executor that hands every runnable to the payment activity's runOnUiThread. Both kind values
 * behave the same.
 */
package app.core;

import com.sylavio.mh.PaymentActivity;

import java.util.concurrent.Executor;

public final class UiThreadExecutor implements Executor {
	public final int kind;
   public final PaymentActivity activity;
   public UiThreadExecutor(PaymentActivity activity, int kind) {
      this.kind = kind;
      this.activity = activity;
   }

   @Override
   public void execute(Runnable runnable) {

      // runOnUiThread runs the task at once if called on the UI thread, otherwise it posts it to
      // the UI thread's queue.
      this.activity.runOnUiThread(runnable);
   }
}
