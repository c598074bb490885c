package com.sylavio.mh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import app.core.Order;

@RunWith(RobolectricTestRunner.class)
public class PaymentActivityTest extends AppTestBase {
    static PaymentActivity connected(ActivityController<PaymentActivity> controller) throws Exception {
        PaymentActivity activity = controller.setup().get();
        waitFor(() -> activity.canPay && !activity.paying);
        return activity;
    }

    static void waitForMessage(PaymentActivity activity, String part) throws Exception {
        waitFor(() -> activity.messageView.getText().toString().contains(part));
    }

    @Test
    public void connectLoadsThePriceAndTheStatusLineReconnects() throws Exception {
        PaymentActivity activity = connected(Robolectric.buildActivity(PaymentActivity.class));
        assertEquals("¥29.90", activity.amountView.getText().toString());
        assertTrue(activity.statusView.getText().toString().contains("已连接"));
        assertTrue(activity.createButton.isEnabled());
        activity.statusView.performClick();
        assertTrue(activity.paying);
        waitFor(() -> !activity.paying && activity.canPay);
        TextViewClick.click(activity, "点我跳转浏览器获取");
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult page = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(7401, page.requestCode);
        assertTrue(page.intent.getStringArrayExtra("urls")[0].endsWith("/download.html"));
        assertTrue(label(activity.getWindow().getDecorView(), "点我跳转浏览器获取").isEnabled());
    }

    @Test
    public void ordersOpenTheirPayPageAndTheSixthIsRefused() throws Exception {
        PaymentActivity activity = connected(Robolectric.buildActivity(PaymentActivity.class));
        activity.optionOneLayout.performClick();
        assertEquals(1, activity.paymentMethod);
        for (int i = 1; i <= 5; i++) {
            activity.createButton.performClick();
            int count = i;
            waitFor(() -> activity.orderStore.loadOrders().size() == count && !activity.paying);
        }
        Order order = activity.orderStore.getOrders().get(0);
        assertEquals(1, order.channel);
        assertTrue(activity.getSharedPreferences("guardian_payment_identity", 0).getString("install_uuid", "").length() > 0);
        ShadowActivity.IntentForResult page = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(7401, page.requestCode);
        assertEquals(order.payUrl, page.intent.getStringArrayExtra("urls")[0]);
        activity.createButton.performClick();
        waitForMessage(activity, "10分钟内最多创建5个订单");
        // without the local records, the server itself refuses, and its orders come back
        activity.orderStore.prefs.edit().clear().commit();
        activity.createButton.performClick();
        waitForMessage(activity, "10分钟内只能创建5次订单");
        assertEquals(5, activity.orderStore.loadOrders().size());
        assertEquals(5, activity.orderList.getChildCount());
    }

    @Test
    public void lookupsAnswerUnpaidOrNotFound() throws Exception {
        PaymentActivity activity = connected(Robolectric.buildActivity(PaymentActivity.class));
        TextViewClick.click(activity, "查询当前订单");
        waitForMessage(activity, "当前没有未支付订单");
        TextViewClick.click(activity, "查询订单");
        waitForMessage(activity, "请输入订单号");
        activity.orderInput.setText("GG-NONE");
        TextViewClick.click(activity, "查询订单");
        waitForMessage(activity, "订单不存在");
        activity.createButton.performClick();
        waitFor(() -> activity.orderStore.loadOrders().size() == 1 && !activity.paying);
        Order order = activity.orderStore.getOrders().get(0);
        activity.orderInput.setText("");
        TextViewClick.click(activity, "查询当前订单");
        waitForMessage(activity, "订单未支付");
        assertEquals(order.orderNo, activity.orderInput.getText().toString());
        activity.createButton.performClick();
        waitFor(() -> activity.orderStore.loadOrders().size() == 2 && !activity.paying);
        while (shadowOf(activity).getNextStartedActivityForResult() != null) continue;
        activity.showStatus(0, "");
        // 去支付 on the older card opens that order's pay page; 完成 there looks it up
        assertEquals(order.orderNo, activity.orderStore.getOrders().get(1).orderNo);
        label(activity.orderList.getChildAt(1), "去支付").performClick();
        ShadowActivity.IntentForResult page = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(order.orderNo, page.intent.getStringExtra("payment_order_no"));
        assertEquals(order.payUrl, page.intent.getStringArrayExtra("urls")[0]);
        PaymentWebActivity web = Robolectric.buildActivity(PaymentWebActivity.class, page.intent).setup().get();
        TextViewClick.click(web, "完成");
        shadowOf(activity).receiveResult(page.intent, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
        waitForMessage(activity, "订单未支付，请完成支付后再查询：" + order.orderNo);
    }

    @Test
    public void backClosesAndDestroyStopsTheWork() throws Exception {
        ActivityController<PaymentActivity> controller = Robolectric.buildActivity(PaymentActivity.class);
        PaymentActivity activity = connected(controller);
        described(activity.getWindow().getDecorView(), "返回").performClick();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        assertTrue(activity.executor.isShutdown() && activity.orderManager.destroyed.get() && activity.appServices.client.cancelled);
    }

    static final class TextViewClick {
        static void click(Activity activity, String text) {
            label(activity.getWindow().getDecorView(), text).performClick();
        }
    }
}
