/*
 * Lets the overlay's login prompt come again.
 */
package app.core;

import com.sylavio.mh.SkinOverlayService;

public final class ResetFlagTask implements Runnable {
    public final SkinOverlayService service;
    public final int kind;

    public ResetFlagTask(SkinOverlayService service, int kind) {
        this.service = service;
        this.kind = kind;
    }

    @Override
    public void run() {
        service.loginPromptShown = false;
    }
}
