package com.sylavio.mh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import app.core.BackoffResult;
import app.core.RetryPolicy;
import app.core.RetryState;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppTestBase {
    @Test
    public void emptyAndRefusedKeysAreShownAndNothingIsLoggedIn() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.loginContainer.performClick();
        assertEquals(View.VISIBLE, activity.codeError.getVisibility());
        assertFalse(activity.loading);
        activity.codeInput.setText("ABCD-1234");
        activity.loginContainer.performClick();
        waitFor(() -> "卡密错误，请重新输入".contentEquals(activity.codeError.getText()));
        assertEquals(View.VISIBLE, activity.codeError.getVisibility());
        assertEquals(0, activity.codeInput.getSelectionStart());
        assertEquals(9, activity.codeInput.getSelectionEnd());
        assertFalse(activity.loading);
        assertFalse(activity.isFinishing());
        assertFalse(activity.getSharedPreferences("guardian_login_session", 0).getBoolean("logged_in", false));
    }

    @Test
    public void buyOpensPaymentAndBackCloses() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity activity = controller.get();
        label(activity.getWindow().getDecorView(), "购买卡密").performClick();
        assertEquals(PaymentActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        described(activity.getWindow().getDecorView(), "返回").performClick();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        assertTrue(activity.loginScheduler.cancelled && activity.shareScheduler.cancelled && activity.executor.isShutdown());
    }

    @Test
    public void shareSendsTheFetchedAddressAndCountsAfterTheWait() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        label(activity.getWindow().getDecorView(), "获取免费卡密").performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(":" + server.getAddress().getPort() + "/download.html"));
        assertTrue(activity.shareCountView.getText().toString().startsWith("当前分享次数 0/8"));
        Thread.sleep(9000); // the wait is measured by the wall clock, its refresh by the looper's
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9100));
        assertEquals("当前分享次数 1/8", activity.shareCountView.getText().toString());
        assertEquals(1, activity.getSharedPreferences("free_card_share_progress", 0).getInt("completed_count", 0));
    }

    @Test
    public void retryPolicyWaitsBeforeAStageCounts() {
        BackoffResult first = RetryPolicy.evaluate(new RetryState(0, 0, 0L), 1000L);
        assertTrue(first.changed && first.finished);
        assertEquals(9000L, first.delayMillis);
        BackoffResult early = RetryPolicy.evaluate(first.nextState, 5000L);
        assertTrue(early.finished && !early.changed);
        assertEquals(5000L, early.delayMillis);
        BackoffResult late = RetryPolicy.evaluate(first.nextState, 10000L);
        assertEquals(1, late.nextState.shareCount);
        BackoffResult done = RetryPolicy.evaluate(new RetryState(8, 0, 0L), 10000L);
        assertFalse(done.changed || done.finished);
    }
}
