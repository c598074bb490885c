/*
 * Wangzhe buttons: kind 0 goes back to choosing a game, kind 1 (一键注入游戏) runs the safe check
 * and then the follow-up for the chosen features.
 */
package app.core;

import android.content.Intent;
import android.view.View;

import com.sylavio.mh.MainActivity;
import com.sylavio.mh.WangzheActivity;

public final class WangzheClickListener implements View.OnClickListener {
    public final WangzheActivity activity;
    public final int kind;

    public WangzheClickListener(WangzheActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0) {
            activity.startActivity(new Intent(activity, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            activity.finish();
        } else if (activity.safeCheckDialog == null && !activity.followUps.cancelled) {
            WangzheActivity.bounceView(view);
            activity.safeCheckDialog = new SafeCheckDialog(activity);
            activity.safeCheckDialog.show(activity.followUps.first);
        }
    }
}
