/*
 * Taps that act on one object: kind 3 fetches the download page for the payment screen's browser
 * button, kind 4 opens a listed order's pay page, kind 5 resets every choice of the Wangzhe screen.
 */
package app.core;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sylavio.mh.PaymentActivity;
import com.sylavio.mh.PaymentWebActivity;
import com.sylavio.mh.WangzheActivity;

/**
 * One listener serves three kinds of tap, and kind decides how activity and target are cast, so
 * the pair given to the constructor must match the kind or the cast in onClick throws.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final Object activity;
    public final Object target;
    public final int kind;

    public ActionClickListener(Object activity, Object target, int kind) {
        this.activity = activity;
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 3) {
            PaymentActivity payment = (PaymentActivity) activity;
            TextView button = (TextView) target;
            // The button is disabled and dimmed before the task is submitted, so a second tap
            // cannot start another fetch; the button travels on inside the ShareProgressStore.
            button.setEnabled(false);
            button.setAlpha(0.72f);
            button.setText("正在获取…");
            payment.appServices.client.submitTask(new ResultCallback(new ShareProgressStore(payment, button), 2));
        } else if (kind == 4) {
            PaymentActivity payment = (PaymentActivity) activity;
            Order order = (Order) target;
            // The order number is copied into the input before the pay page opens, so the screen
            // shows the chosen order.
            payment.orderInput.setText(order.orderNo);
            PaymentWebActivity.start(payment, order);
        } else {
            WangzheActivity wangzhe = (WangzheActivity) activity;
            // Clearing the preferences drops every saved choice; the loops below then bring the
            // in-memory states and their views back into line.
            wangzhe.prefs.edit().clear().apply();
            // featureStates.length bounds the loop while skillSlots is indexed with the same i, so
            // skillSlots must be at least as long.
            for (int i = 0; i < wangzhe.featureStates.length; i++) {
                wangzhe.featureStates[i] = false;
                wangzhe.skillSlots[i].applyState(false);
                wangzhe.animateFeatureVisibility(i);
            }
            for (int i = 0; i < wangzhe.specialStates.length; i++) {
                wangzhe.specialStates[i] = false;
                wangzhe.refreshToggle(i);
            }
            for (int i = 0; i < wangzhe.speedBars.length; i++) {
                wangzhe.speedProgress[i] = 10;
                wangzhe.speedBars[i].setProgress(0);
            }
            // fps is set before refreshFpsButtons so the buttons redraw with 120 selected.
            wangzhe.fps = 120;
            wangzhe.refreshFpsButtons();
            wangzhe.selectSkinStyle(0, true);
            // Called last, after every state array is cleared, so the count it shows is taken from
            // the reset states.
            wangzhe.updateSelectedCount();
            WangzheActivity.bounceView(view);
            Toast.makeText(wangzhe, "已恢复默认", Toast.LENGTH_SHORT).show();
        }
    }
}
