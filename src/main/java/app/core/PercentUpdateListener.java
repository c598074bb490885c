/*
 * On each animation frame, reads the animated whole-number percent, shows it as text on the
 * activity, and sets the fill's width to that share of the bar's current width.
 */
package app.core;

import android.animation.ValueAnimator;
import android.widget.FrameLayout;

import com.sylavio.mh.ModeSwitchActivity;

public final class PercentUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final ModeSwitchActivity activity;
    public final FrameLayout bar;

    public PercentUpdateListener(ModeSwitchActivity activity, FrameLayout bar) {
        this.activity = activity;
        this.bar = bar;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        // The animator must produce Integer values, or this cast throws.
        int percentage = (Integer) animator.getAnimatedValue();
        activity.percentText.setText(percentage + "%");
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) activity.progressFill.getLayoutParams();
        // For a 300-pixel bar at 37%, the width is round(111.0) = 111.
        params.width = Math.round(bar.getWidth() * percentage / 100f);
        activity.progressFill.setLayoutParams(params);
    }
}
