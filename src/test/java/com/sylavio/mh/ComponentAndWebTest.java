package com.sylavio.mh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ComponentAndWebTest extends AppTestBase {
    @Test
    public void downloadOpensThePageThatTheServerLinks() throws Exception {
        ComponentRequiredActivity activity = Robolectric.buildActivity(ComponentRequiredActivity.class).setup().get();
        activity.downloadButton.performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaymentWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://localhost:" + server.getAddress().getPort() + "/download.html", page.getStringArrayExtra("urls")[0]);
        assertTrue(activity.isFinishing());
        ComponentRequiredActivity other = Robolectric.buildActivity(ComponentRequiredActivity.class).setup().get();
        label(other.getWindow().getDecorView(), "稍后再说").performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void webPageOpensTheFirstUsableAddressAndGivesTheOrderBack() {
        Intent intent = new Intent().putExtra("message", "订单号  GG1").putExtra("urls", new String[]{"javascript:alert(1)", "http://localhost:1/pay.html"})
                .putExtra("payment_order_no", "GG1").putExtra("payment_order_origin", "http://localhost:1");
        PaymentWebActivity activity = Robolectric.buildActivity(PaymentWebActivity.class, intent).setup().get();
        assertEquals("订单号  GG1", activity.messageView.getText().toString());
        assertEquals("http://localhost:1/pay.html", shadowOf(activity.webView).getLastLoadedUrl());
        label(activity.getWindow().getDecorView(), "完成").performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("GG1", shadowOf(activity).getResultIntent().getStringExtra("payment_order_no"));
        assertEquals("http://localhost:1", shadowOf(activity).getResultIntent().getStringExtra("payment_order_origin"));
    }
}
