/*
 * Results of the payment screen's own actions: kind 1 a created order, which is listed and whose
 * pay page opens; kind 3 the answer to a typed order number that is not stored here.
 */
package app.core;

import com.sylavio.mh.PaymentActivity;
import com.sylavio.mh.PaymentWebActivity;

public final class PaymentResultCallback implements PaymentCallback {
    public final PaymentActivity activity;
    public final int kind;

    public PaymentResultCallback(PaymentActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    public static void showCheck(PaymentActivity activity, CheckResult result) {
        if (!result.exists) activity.showStatus(0xffd25e6b, "订单不存在：" + result.orderNo);
        else if (result.paid) activity.showStatus(0xff19ad43, "订单已支付：" + result.orderNo);
        else activity.showStatus(0xffef9c48, "订单未支付，请完成支付后再查询：" + result.orderNo);
    }

    @Override
    public void onSuccess(Object result) {
        if (kind == 1) {
            Order order = (Order) result;
            activity.setBusy(false);
            activity.orderInput.setText(order.orderNo);
            activity.showStatus(0xff19ad43, "订单已创建：" + order.orderNo);
            activity.renderOrders(activity.orderStore.getOrders());
            PaymentWebActivity.start(activity, order);
        } else {
            showCheck(activity, (CheckResult) result);
        }
    }

    @Override
    public void onError(String message) {
        if (kind == 1) {
            activity.setBusy(false);
            activity.renderOrders(activity.orderStore.getOrders());
        }
        activity.showStatus(0xffd25e6b, message);
    }
}
