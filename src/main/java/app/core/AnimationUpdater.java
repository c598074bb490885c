/*
 * Scales a view with the animated value; the mode switch's orbit ring pulses this way.
 */
package app.core;

import android.animation.ValueAnimator;
import android.view.View;

public final class AnimationUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final View view;
    public final int kind;

    public AnimationUpdater(View view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        view.setScaleX(value);
        view.setScaleY(value);
    }
}
