/*
 * One update listener shared by two animations and selected by kind. Kind 0 writes the animated
 * value as a percentage into a SafeCheckDialog's text; any other kind spins and pulses a
 * ModeSwitchActivity icon.
 */
package app.core;

import android.animation.ValueAnimator;

import com.sylavio.mh.ModeSwitchActivity;

public final class AnimatorTickListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final Object target;

    public AnimatorTickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * The target is cast according to kind, so the pair passed to the constructor must match, or
     * the first frame throws ClassCastException.
     */
    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {

        Object target = this.target;
        switch (kind) {
            case 0:
                ((SafeCheckDialog) target).percentText.setText(animation.getAnimatedValue() + "%");

                break;
            default:
                ModeSwitchActivity activity = (ModeSwitchActivity) target;

                // Expects a float animator running 0 to 1. At 0.5 the icon is turned 180 degrees
                // and scaled to 0.91, the bottom of the sine dip; the text changes to dots past
                // 0.34 and to the loading message past 0.67.
                float value = (float) animation.getAnimatedValue();
                activity.iconContainer.setRotationY(value * 360f);
                activity.iconContainer.setScaleX(1f - 0.09f * (float) Math.sin(value * Math.PI));
                activity.iconContainer.setScaleY(1f - 0.09f * (float) Math.sin(value * Math.PI));
                if (value > 0.67f) activity.loadingText.setText("正在加载...");
                else if (value > 0.34f) activity.loadingText.setText("...");

                break;
        }
    }
}
