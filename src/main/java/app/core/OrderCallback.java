/*
 * The outcome of connectToServer: shows the price and the status line, lets orders be created
 * and lists the unpaid ones; on failure the status line offers a retry.
 */
package app.core;

import com.sylavio.mh.PaymentActivity;

public final class OrderCallback implements PaymentCallback {
    public final PaymentActivity activity;
    public final int kind;

    public OrderCallback(PaymentActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onSuccess(Object result) {
        Product product = ((ServerResult) result).product;
        activity.canPay = true;
        activity.amountView.setText("¥" + product.amount);
        activity.statusView.setText("支付服务已连接，点击可重新检测");
        activity.setBusy(false);
        activity.renderOrders(activity.orderStore.getOrders());
    }

    @Override
    public void onError(String message) {
        activity.canPay = false;
        activity.statusView.setText(message + "，点击重新检测");
        activity.setBusy(false);
    }
}
