/*
 * The answer to a lookup of a stored order: the order's new state is shown and the list redrawn.
 */
package app.core;

import com.sylavio.mh.PaymentActivity;

public final class OrderQueryCallback implements PaymentCallback {
    public final PaymentActivity activity;

    public OrderQueryCallback(PaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        PaymentResultCallback.showCheck(activity, (CheckResult) result);
        activity.renderOrders(activity.orderStore.getOrders());
    }

    @Override
    public void onError(String message) {
        activity.showStatus(0xffd25e6b, message);
    }
}
