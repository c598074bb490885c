/*
 * Drags the overlay window (the ball, or the panel by its header) and keeps where it was left. A
 * tap on the ball expands it to the panel.
 */
package app.core;

import android.view.MotionEvent;
import android.view.View;

import com.sylavio.mh.SkinOverlayService;

/**
 * One instance sits on each draggable view; collapsed chooses which preference keys receive the
 * position and whether a tap expands the window. The drag state lives on the service, so it is
 * shared by both views.
 */
public final class DragTouchListener implements View.OnTouchListener {
    public final SkinOverlayService service;
    public final boolean collapsed;

    public DragTouchListener(SkinOverlayService service, boolean collapsed) {
        this.service = service;
        this.collapsed = collapsed;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        SkinOverlayService s = service;
        // Returning false leaves the event unconsumed while the window is not showing.
        if (s.layoutParams == null || s.panelView == null) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                s.dragging = false;
                s.touchDownX = event.getRawX();
                s.touchDownY = event.getRawY();
                // The window's position at touch-down is kept, so each move applies the total
                // finger offset to it.
                s.dragOffsetX = s.layoutParams.x;
                s.dragOffsetY = s.layoutParams.y;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - s.touchDownX, dy = event.getRawY() - s.touchDownY;
                // Under 6 dp of movement the gesture stays a tap; once dragging has begun, the
                // threshold no longer applies.
                if (!s.dragging && Math.hypot(dx, dy) < PayUtils.dp(s, 6)) return true;
                s.dragging = true;
                // The window is held inside the screen: with screenWidth 1080, width 200, a start
                // at 950 and dx 100, x would be 1050 and is clamped to 880.
                s.layoutParams.x = Math.max(0, Math.min(s.screenWidth - s.layoutParams.width, s.dragOffsetX + Math.round(dx)));
                s.layoutParams.y = Math.max(0, Math.min(s.screenHeight - s.layoutParams.height, s.dragOffsetY + Math.round(dy)));
                s.windowManager.updateViewLayout(s.panelView, s.layoutParams);
                return true;
            case MotionEvent.ACTION_UP:
                if (s.dragging) {
                    // The position is saved only after a real drag, never after a tap.
                    s.prefs.edit().putInt(collapsed ? "ball_x" : "panel_x", s.layoutParams.x).putInt(collapsed ? "ball_y" : "panel_y", s.layoutParams.y).apply();
                } else if (collapsed) {
                    s.collapsed = false;
                    s.prefs.edit().putBoolean("collapsed", false).apply();
                    s.showOverlayWindow();
                }
                s.dragging = false;
                return true;
            default:
                // Other actions, such as a cancel, return false and leave dragging as it was until
                // the next touch-down.
                return false;
        }
    }
}
