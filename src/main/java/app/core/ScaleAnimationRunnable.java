/*
 * The second half of a bounce: the view settles back to its own size.
 */
package app.core;

import android.view.View;

public final class ScaleAnimationRunnable implements Runnable {
    public final View view;
    public final int kind;

    public ScaleAnimationRunnable(View view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void run() {
        view.animate().scaleX(1f).scaleY(1f).setDuration(110).start();
    }
}
