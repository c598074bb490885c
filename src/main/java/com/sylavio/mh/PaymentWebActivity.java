/*
 * Shows a message and opens the first usable address of a list in a WebView. Started from the
 * payment screen (request 7401) for an order, it gives back the order's number and origin when it
 * closes, so that the payment screen looks the order up.
 */
package com.sylavio.mh;

import app.core.DetectionUtils;
import app.core.Order;
import app.core.PayUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class PaymentWebActivity extends Activity {
    public static final int REQUEST_CODE = 7401;
    public WebView webView;
    public TextView messageView;
    public String loadedUrl;

    public static void start(Activity activity, String message, String[] urls) {
        open(activity, new Intent(activity, PaymentWebActivity.class).putExtra("message", message).putExtra("urls", urls));
    }

    public static void start(Activity activity, Order order) {
        open(activity, new Intent(activity, PaymentWebActivity.class).putExtra("message", "订单号  " + order.orderNo + "  ·  ¥" + order.amount)
                .putExtra("urls", new String[]{order.payUrl}).putExtra("payment_order_no", order.orderNo).putExtra("payment_order_origin", order.origin));
    }

    public static void open(Activity activity, Intent intent) {
        if (activity instanceof PaymentActivity) activity.startActivityForResult(intent, REQUEST_CODE);
        else activity.startActivity(intent);
    }

    public static String firstUsable(String[] urls) {
        if (urls != null) for (String url : urls) if (DetectionUtils.classifyUrl(url) == 1) return url.trim();
        return null;
    }

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xfff7f8ff);
        setContentView(root);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        int padding = PayUtils.dpToPx(this, 12);
        bar.setPadding(padding, padding, padding, padding);
        root.addView(bar, new LinearLayout.LayoutParams(-1, -2));
        messageView = PayUtils.createLabel(this, getIntent().getStringExtra("message"), 12, 0xff263454, true);
        bar.addView(messageView, new LinearLayout.LayoutParams(0, -2, 1));
        TextView close = PayUtils.createLabel(this, "完成", 12, 0xffffffff, true);
        close.setGravity(Gravity.CENTER);
        close.setPadding(padding, PayUtils.dpToPx(this, 6), padding, PayUtils.dpToPx(this, 6));
        close.setBackground(PayUtils.createBorderedBox(this, 0xff6975ea, 10, 0, 0));
        close.setOnClickListener(view -> finish());
        bar.addView(close);
        webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        root.addView(webView, new LinearLayout.LayoutParams(-1, 0, 1));
        loadedUrl = firstUsable(getIntent().getStringArrayExtra("urls"));
        if (loadedUrl != null) webView.loadUrl(loadedUrl);
        else messageView.setText("暂无可用的链接");
    }

    @Override public final void finish() {
        String orderNo = getIntent().getStringExtra("payment_order_no");
        if (orderNo != null) setResult(RESULT_OK, new Intent().putExtra("payment_order_no", orderNo)
                .putExtra("payment_order_origin", getIntent().getStringExtra("payment_order_origin")));
        super.finish();
    }
}
