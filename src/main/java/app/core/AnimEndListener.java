/*
 * Runs a finish action when a SafeCheckDialog's animation ends, but only if that animator is still
 * the dialog's current one and the dialog has not been dismissed. Ending a replaced or cancelled
 * animator therefore does nothing.
 */
package app.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class AnimEndListener extends AnimatorListenerAdapter {
    public final SafeCheckDialog holder;
    public final TaskRunnable action;

    public AnimEndListener(SafeCheckDialog dialogHolder, TaskRunnable finishCallback) {
        super();
        this.holder = dialogHolder;
        this.action = finishCallback;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        SafeCheckDialog dialog = this.holder;
        if (animation == dialog.animator && !dialog.dismissed)
            action.run();
    }
}
