/*
 * The login screen's buttons: 0 back, 1 log in with the typed card key, 2 buy (PaymentActivity),
 * 3 share for progress, which shows the share count and shares the share queue's result to QQ.
 */
package app.core;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylavio.mh.LoginActivity;
import com.sylavio.mh.PaymentActivity;

/**
 * The kind chooses the action, so each button gets its own instance; activity must be a live
 * LoginActivity, because every branch reads its views and fields.
 */
public final class LoginClickListener implements View.OnClickListener {
    public final LoginActivity activity;
    public final int kind;

    public LoginClickListener(LoginActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        LoginActivity activity = this.activity;
        if (kind == 0) {
            activity.finish();
        } else if (kind == 1) {
            // A null text counts as empty and spaces are trimmed, so a key of only blanks shows
            // the error instead of being sent.
            String key = activity.codeInput.getText() == null ? "" : activity.codeInput.getText().toString().trim();
            if (key.isEmpty()) {
                activity.codeError.setText("请输入卡密");
                activity.codeError.setVisibility(View.VISIBLE);
                return;
            }
            // The empty check runs before the busy check, so a blank key still shows its error
            // while a login is running; any other tap during loading does nothing.
            if (activity.loading) return;
            activity.codeError.setVisibility(View.GONE);
            // Loading is set before the kind-1 TaskRunnable is posted to the main handler, so the
            // guard above turns away repeated taps from here on.
            activity.setLoading(true);
            activity.mainHandler.post(new TaskRunnable(activity, key, 1));
        } else if (kind == 2) {
            activity.startActivity(new Intent(activity, PaymentActivity.class));
        } else {
            // The dialog and its count label are built once and kept on the activity, and later
            // taps reuse them, so shareCountView keeps pointing at the label inside the dialog.
            if (activity.shareDialog == null) {
                LinearLayout panel = new LinearLayout(activity);
                panel.setOrientation(LinearLayout.VERTICAL);
                int padding = PayUtils.dpToPx(activity, 20);
                panel.setPadding(padding, padding, padding, padding);
                panel.addView(PayUtils.createLabel(activity, "分享到QQ即可获取免费卡密", 14, 0xff263454, true));
                TextView count = PayUtils.createLabel(activity, "", 12, 0xff6979ed, false);
                count.setPadding(0, PayUtils.dpToPx(activity, 10), 0, 0);
                panel.addView(count);
                activity.shareCountView = count;
                activity.shareDialog = new Dialog(activity);
                activity.shareDialog.setContentView(panel);
            }
            activity.shareDialog.show();
            // The count is refreshed after the dialog shows, and a fresh kind-1 ResultCallback
            // goes to shareScheduler on every tap, not just the first.
            activity.updateShareCount();
            activity.shareScheduler.submitTask(new ResultCallback(activity, 1));
        }
    }
}
