/*
 * Ends the skin banner's fade: the chosen style's image is put in and faded back in.
 */
package app.core;

import com.sylavio.mh.WangzheActivity;

public final class SkinFadeInTask implements Runnable {
    public final WangzheActivity activity;
    public final int kind;

    public SkinFadeInTask(WangzheActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        activity.skinImage.setImageResource(WangzheActivity.modeIconIds[activity.selectedIndex]);
        activity.skinImage.animate().alpha(1f).setDuration(150).start();
    }
}
