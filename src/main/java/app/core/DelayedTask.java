/*
 * Kind 0 is the login screen's refreshAction: it lets a finished share wait count, shows the count
 * and, while a wait runs, the time left. Kind 3 turns a Wangzhe feature icon back after its spin.
 */
package app.core;

import com.sylavio.mh.LoginActivity;

public final class DelayedTask implements Runnable {
    public final Object target;
    public final int kind;

    public DelayedTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 3) {
            ((FeatureToggleView) target).icon.animate().rotation(0f).setDuration(130L).start();
            return;
        }
        LoginActivity activity = (LoginActivity) target;
        if (activity.isFinishing() || activity.isDestroyed()) return;
        BackoffResult result = activity.shareManager.evaluateAttempt(System.currentTimeMillis());
        activity.updateShareCount();
        if (result.finished) {
            if (activity.shareCountView != null) activity.shareCountView.append("，请等待 " + (result.delayMillis + 999) / 1000 + " 秒");
            activity.mainHandler.removeCallbacks(this);
            activity.mainHandler.postDelayed(this, Math.max(1L, result.delayMillis));
        }
    }
}
