/*
 * Kind 0 flips a ModeOptionView row's feature and keeps it; kind 1 collapses the overlay panel to
 * its ball. On MainActivity, kinds 2 and 3 choose a game (through ModeSwitchActivity), 4 opens
 * login and 5 purchase.
 */
package app.core;

import android.content.Intent;
import android.view.View;

import com.sylavio.mh.LoginActivity;
import com.sylavio.mh.MainActivity;
import com.sylavio.mh.ModeSwitchActivity;
import com.sylavio.mh.PaymentActivity;
import com.sylavio.mh.SkinOverlayService;

public final class ToggleClickListener implements View.OnClickListener {
    public final Object host;
    public final int kind;

    public ToggleClickListener(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0) {
            ModeOptionView row = (ModeOptionView) host;
            boolean enabled = !row.host.featureEnabled[row.index];
            row.host.featureEnabled[row.index] = enabled;
            row.host.prefs.edit().putBoolean("feature_" + row.index, enabled).apply();
            row.applyState(enabled);
        } else if (kind == 1) {
            SkinOverlayService service = (SkinOverlayService) host;
            service.collapsed = true;
            service.prefs.edit().putBoolean("collapsed", true).apply();
            service.showOverlayWindow();
        } else {
            MainActivity main = (MainActivity) host;
            Class<?> screen = kind == 4 ? LoginActivity.class : kind == 5 ? PaymentActivity.class : ModeSwitchActivity.class;
            Intent intent = new Intent(main, screen);
            if (kind <= 3) intent.putExtra("mode_target", kind == 2 ? "wangzhe" : "heping");
            main.startActivity(intent);
        }
    }
}
