/*
 * A refresh repeated every 4900 ms while its screen runs. Kind 2 moves the Wangzhe skin banner to
 * the next style; kind 1 keeps the overlay alive: it stops when the overlay permission is gone and
 * shows the window again when it was removed.
 */
package app.core;

import android.provider.Settings;

import com.sylavio.mh.SkinOverlayService;
import com.sylavio.mh.WangzheActivity;

public final class BannerRotator implements Runnable {
    public final Object target;
    public final int kind;

    public BannerRotator(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 2) {
            WangzheActivity activity = (WangzheActivity) target;
            if (!activity.running) return;
            activity.selectSkinStyle((activity.selectedIndex + 1) % WangzheActivity.modeIconIds.length, true);
            activity.handler.postDelayed(this, 4900);
        } else {
            SkinOverlayService service = (SkinOverlayService) target;
            if (!Settings.canDrawOverlays(service)) {
                service.stopOverlayService();
                return;
            }
            if (service.panelView == null) service.showOverlayWindow();
            service.mainHandler.postDelayed(this, 4900);
        }
    }
}
