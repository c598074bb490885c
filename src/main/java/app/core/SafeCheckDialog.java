/*
 * The safe-check dialog of 一键注入游戏: its percentage counts to 100 over 2.2 s, then it closes
 * and runs the follow-up (AnimEndListener and TaskRunnable kind 0).
 */
package app.core;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylavio.mh.WangzheActivity;

public final class SafeCheckDialog {
    public final WangzheActivity activity;
    public final Dialog dialog;
    public final TextView percentText;
    public ValueAnimator animator;
    public boolean dismissed;

    public SafeCheckDialog(WangzheActivity activity) {
        this.activity = activity;
        LinearLayout panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER);
        int padding = PayUtils.dpToPx(activity, 24);
        panel.setPadding(padding, padding, padding, padding);
        panel.addView(PayUtils.createLabel(activity, "安全检测中", 15, 0xff253454, true));
        percentText = PayUtils.createLabel(activity, "0%", 22, 0xffbd8844, true);
        percentText.setPadding(0, PayUtils.dpToPx(activity, 12), 0, 0);
        panel.addView(percentText);
        dialog = new Dialog(activity);
        dialog.setCancelable(false);
        dialog.setContentView(panel);
    }

    public void show(Runnable followUp) {
        dialog.show();
        animator = ValueAnimator.ofInt(0, 100);
        animator.setDuration(2200);
        animator.addUpdateListener(new AnimatorTickListener(this, 0));
        animator.addListener(new AnimEndListener(this, new TaskRunnable(this, followUp, 0)));
        animator.start();
    }

    public void dismiss() {
        dismissed = true;
        if (animator != null) animator.cancel();
        dialog.dismiss();
        if (activity.safeCheckDialog == this) activity.safeCheckDialog = null;
    }
}
