/*
 * Keeps share progress as a RetryState: completed count, clicks in the current stage and a
 * pending-since time. The state is persisted in SharedPreferences and cached in memory.
 * evaluateAttempt uses the cached state to decide whether a wait is still running, how long
 * remains, or whether the stage can advance; an advance is saved through saveProgress. Other
 * constructors reuse the same two fields for a string pair or for a payment activity and button.
 */
package app.core;

import android.content.SharedPreferences;
import android.widget.TextView;

import com.sylavio.mh.LoginActivity;
import com.sylavio.mh.PaymentActivity;

import java.util.List;

public final class ShareProgressStore {
   /**
    * Typed Object because each constructor stores something different here.
    */
   public final Object prefs;
   public Object cachedState;


   /**
    * prefs must be a SharedPreferences, as set by the LoginActivity constructor; otherwise the
    * cast throws.
    */
   public boolean saveProgress(RetryState state) {
	   final SharedPreferences sp = (SharedPreferences)this.prefs;
	   final SharedPreferences.Editor edit = sp.edit();
	   final boolean committed = edit.putInt("completed_count", state.stage)
			.putInt("stage_click_count", state.substage)
			.putLong("pending_since_epoch_ms", state.delayMillis)
			.commit();
	   // commit writes synchronously and reports success. The cache is updated only after a
	   // successful write, so memory never runs ahead of storage.
	   if (committed) {
		   this.cachedState = state;
	   }
	   return committed;
   }

   public BackoffResult evaluateAttempt(long now) {
      // The inner block locks the same object again; Java monitors are reentrant, so this does not
      // deadlock.
      synchronized(this) {
         final RetryState saved;
         synchronized(this) {
            saved = (RetryState)this.cachedState;
         }

         Object current;
            BackoffResult result;
			final List steps = RetryPolicy.RETRY_STEPS;
            // No cached state counts as a fresh start at stage 0 with nothing pending.
            if(saved == null) {
               current = new RetryState(0, 0, 0L);
			} else {
               current = saved;
			}
            // This reads as: stage at or past the number of retry steps, or no pending time. In
            // that case the state is returned unchanged with no wait; otherwise the 9-second wait
            // is checked.
            if(!(!(((RetryState) current).stage >= steps.size() || ((RetryState)current).delayMillis <= 0L))) {
                result = new BackoffResult((RetryState)current, false, 0L, false);
            } else {


               long elapsed;
               // A clock earlier than the stored time counts as zero elapsed rather than a
               // negative value.
               if(now >= ((RetryState)current).delayMillis) {
                  elapsed = now - ((RetryState)current).delayMillis;
               } else {
                  elapsed = 0L;
               }

               // With the stored time at 100,000 and now at 104,000, elapsed is 4,000, so 5,000 ms
               // remain. At 109,000 or later the stage advances, and the click count and time
               // reset to 0.
               if(elapsed < 9000L) {
                  result = new BackoffResult((RetryState)current, true, 9000L - elapsed, false);
               }
               else {
                  final RetryState next = new RetryState(((RetryState)current).stage + 1, 0, 0L);
                  result = new BackoffResult(next, false, 0L, true);
               }
            }

			// 进入下一阶段的状态保存失败时，退回原有状态
			if ( result.canRetry && !this.saveProgress(result.state) ) {


               // Reached when canRetry is set and saving result.state failed. If the stored state
               // was waiting on a valid stage, it is kept with a 1,000 ms delay; otherwise the
               // stored or fresh state is returned with no wait.
               if(saved != null && saved.delayMillis > 0L) {
				   if (saved.stage < steps.size()) {
                       return new BackoffResult(saved, true, 1000L, false);
                   }
               }

               Object fallback;
               if(saved == null) {
                  fallback = new RetryState(0, 0, 0L);
               } else {
                  fallback = saved;
               }

               final BackoffResult fallbackResult = new BackoffResult((RetryState)fallback, false, 0L, false);
               result = fallbackResult;
            }

			return result;
      }

   }

   public ShareProgressStore(LoginActivity activity) {
      // Mode 0 is private. Each value defaults to 0, so a first run starts at stage 0 with nothing
      // pending.
      this.prefs = activity.getApplicationContext().getSharedPreferences("free_card_share_progress", 0);
      int completed = ((SharedPreferences)this.prefs).getInt("completed_count", 0);
      int clicks = ((SharedPreferences)this.prefs).getInt("stage_click_count", 0);
      long pendingSince = ((SharedPreferences)this.prefs).getLong("pending_since_epoch_ms", 0L);
      this.cachedState = new RetryState(completed, clicks, pendingSince);
   }

   /**
    * Instances built here hold strings, so they cannot be used with saveProgress or
    * evaluateAttempt, which cast these fields.
    */
   public ShareProgressStore(String key, String value) {
      this.prefs = key;
      this.cachedState = value;
   }

   /**
    * Carries the activity and button for ResultCallback's default branch, which reads them back
    * from these fields.
    */
   public ShareProgressStore(PaymentActivity activity, TextView button) {
      this.cachedState = activity;
      this.prefs = button;
   }
}
