/*
 * Touches on the panel's controls: kind 0 (a field) passes on, kind 1 (the seek bar) is held back
 * unless the login and component checks pass; the verdict taken at ACTION_DOWN holds for the
 * whole gesture.
 */
package app.core;

import android.view.MotionEvent;
import android.view.View;

import com.sylavio.mh.SkinOverlayService;

public final class ServiceTouchListener implements View.OnTouchListener {
    public final SkinOverlayService service;
    public final int kind;
    public boolean holding;

    public ServiceTouchListener(SkinOverlayService service, int kind) {
        this.service = service;
        this.kind = kind;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (kind != 1) return false;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) holding = !service.checkLoginAndCollapse();
        return holding;
    }
}
