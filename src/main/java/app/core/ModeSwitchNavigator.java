/*
 * Ends the mode switch: the King mode opens WangzheActivity, the other mode starts the overlay
 * (asking for the overlay permission first when it is missing). The loading screen then closes.
 */
package app.core;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import com.sylavio.mh.ModeSwitchActivity;
import com.sylavio.mh.SkinOverlayService;
import com.sylavio.mh.WangzheActivity;

public final class ModeSwitchNavigator implements Runnable {
    public final ModeSwitchActivity activity;
    public final boolean wangzhe;

    public ModeSwitchNavigator(ModeSwitchActivity activity, boolean wangzhe) {
        this.activity = activity;
        this.wangzhe = wangzhe;
    }

    @Override
    public void run() {
        if (activity.finished || activity.isFinishing()) return;
        activity.finished = true;
        if (wangzhe) {
            activity.startActivity(new Intent(activity, WangzheActivity.class));
        } else if (!Settings.canDrawOverlays(activity)) {
            Toast.makeText(activity, "请允许显示悬浮窗", Toast.LENGTH_SHORT).show();
            activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName())));
        } else {
            Intent service = new Intent(activity, SkinOverlayService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) activity.startForegroundService(service);
            else activity.startService(service);
        }
        activity.finish();
    }
}
