/*
 * The skin banner: a swipe left or right moves to the next or previous style, a tap to the next.
 */
package app.core;

import android.view.MotionEvent;
import android.view.View;

import com.sylavio.mh.WangzheActivity;

public final class SwipeTouchListener implements View.OnTouchListener {
    public final WangzheActivity activity;
    public float downX;

    public SwipeTouchListener(WangzheActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            int count = WangzheActivity.modeIconIds.length;
            int step = event.getX() - downX > PayUtils.dpToPx(activity, 40) ? count - 1 : 1;
            activity.selectSkinStyle((activity.selectedIndex + step) % count, true);
        }
        return true;
    }
}
