/*
 * Wangzhe choices: kind 0 flips the special switch with index value, kind 1 chooses value as the
 * fps. Both are kept in the screen's preferences.
 */
package app.core;

import android.view.View;

import com.sylavio.mh.WangzheActivity;

public final class WangzheOptionClickListener implements View.OnClickListener {
    public final WangzheActivity activity;
    public final int value;
    public final View view;
    public final int kind;

    public WangzheOptionClickListener(WangzheActivity activity, int value, View view, int kind) {
        this.activity = activity;
        this.value = value;
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onClick(View clicked) {
        if (kind == 0) {
            boolean on = !activity.specialStates[value];
            activity.specialStates[value] = on;
            activity.prefs.edit().putBoolean(WangzheActivity.prefKeys[value], on).apply();
            activity.refreshToggle(value);
            if (on) activity.showComingSoon(WangzheActivity.extraTitles[value]);
        } else {
            activity.fps = value;
            activity.prefs.edit().putInt("wz_fps", value).apply();
            activity.refreshFpsButtons();
        }
        WangzheActivity.bounceView(view);
    }
}
