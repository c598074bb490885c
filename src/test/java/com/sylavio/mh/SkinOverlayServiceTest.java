package com.sylavio.mh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SkinOverlayServiceTest extends AppTestBase {
    ServiceController<SkinOverlayService> controller;
    SkinOverlayService service;

    @Before
    public void startOverlay() {
        ShadowSettings.setCanDrawOverlays(true);
        controller = Robolectric.buildService(SkinOverlayService.class).create().startCommand(0, 1);
        service = controller.get();
    }

    @After
    public void clearSettings() {
        System.clearProperty("mh.component");
    }

    void loggedIn() {
        service.getSharedPreferences("guardian_login_session", 0).edit().putBoolean("logged_in", true).commit();
    }

    List<View> views(View view, Class<?> type, List<View> into) {
        if (type.isInstance(view)) into.add(view);
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) views(((ViewGroup) view).getChildAt(i), type, into);
        return into;
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void runsInTheForegroundWithItsWindowUntilStopped() {
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        assertNotNull(service.panelView);
        assertTrue(service.panelView.isAttachedToWindow());
        View panel = service.panelView;
        service.stopOverlayService();
        assertTrue(shadowOf(service).isStoppedBySelf());
        controller.destroy();
        assertNull(service.panelView);
        assertFalse(panel.isAttachedToWindow());
    }

    @Test
    public void collapsesDragsAndExpands() {
        label(service.panelView, "×").performClick();
        assertTrue(service.collapsed);
        View ball = service.panelView;
        int x = service.layoutParams.x;
        touch(ball, MotionEvent.ACTION_DOWN, 10, 10);
        touch(ball, MotionEvent.ACTION_MOVE, 10, 90);
        touch(ball, MotionEvent.ACTION_UP, 10, 90);
        assertEquals(service.layoutParams.y, service.prefs.getInt("ball_y", -1));
        assertEquals(x, service.layoutParams.x);
        touch(service.panelView, MotionEvent.ACTION_DOWN, 10, 10);
        touch(service.panelView, MotionEvent.ACTION_UP, 10, 10);
        assertFalse(service.collapsed || service.prefs.getBoolean("collapsed", true));
        assertTrue(screenText(service.panelView).contains("角色资料"));
    }

    @Test
    public void tabsSwitchTheContent() {
        label(service.panelView, "货币数据").performClick();
        assertEquals(1, service.selectedTab);
        assertTrue(screenText(service.contentLayout).contains(SkinOverlayService.CURRENCY_LABELS[39]));
        label(service.panelView, "战绩印记").performClick();
        assertEquals(SkinOverlayService.RECORD_DEFAULTS[7], ((EditText) views(service.contentLayout, EditText.class, new ArrayList<>()).get(7)).getText().toString());
    }

    @Test
    public void editsWithoutLoginCollapseAndOpenLogin() {
        EditText name = (EditText) views(service.panelView, EditText.class, new ArrayList<>()).get(0);
        name.getText().append("别人");
        assertEquals("神", name.getText().toString());
        assertFalse(service.prefs.getString("player_name", "").contains("别人"));
        assertTrue(service.collapsed);
        assertEquals("检测未登录，请登录卡密后使用", ShadowToast.getTextOfLatestToast());
        Application app = service.getApplication();
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(service.loginPromptShown);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        assertFalse(service.loginPromptShown);
    }

    @Test
    public void aLevelDragIsHeldBackWholeWhileLoggedOut() {
        EditText name = (EditText) views(service.panelView, EditText.class, new ArrayList<>()).get(0);
        name.getText().append("别人");
        assertTrue(service.collapsed);
        touch(service.panelView, MotionEvent.ACTION_DOWN, 10, 10);
        touch(service.panelView, MotionEvent.ACTION_UP, 10, 10);
        assertTrue(service.loginPromptShown && !service.collapsed);
        drag((SeekBar) views(service.panelView, SeekBar.class, new ArrayList<>()).get(0));
        assertEquals(1, service.prefs.getInt("account_level", 1));
        assertTrue(screenText(service.panelView).contains("1 级"));
        loggedIn();
        System.setProperty("mh.component", service.getPackageName());
        SeekBar level = (SeekBar) views(service.panelView, SeekBar.class, new ArrayList<>()).get(0);
        drag(level);
        assertEquals(level.getProgress() + 1, service.prefs.getInt("account_level", 1));
        assertTrue(level.getProgress() > 0);
    }

    static void drag(SeekBar bar) {
        touch(bar, MotionEvent.ACTION_DOWN, 10, 5);
        touch(bar, MotionEvent.ACTION_MOVE, 200, 5);
        touch(bar, MotionEvent.ACTION_UP, 200, 5);
    }

    @Test
    public void pastTheLoginAMissingComponentIsAskedFor() {
        loggedIn();
        described(service.panelView, "当前段位，当前：" + SkinOverlayService.RANK_NAMES[0] + "，点击选择").performClick();
        assertTrue(service.collapsed);
        Application app = service.getApplication();
        assertEquals(ComponentRequiredActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void valuesArePickedEditedAndKept() {
        loggedIn();
        System.setProperty("mh.component", service.getPackageName());
        described(service.panelView, "当前段位，当前：" + SkinOverlayService.RANK_NAMES[0] + "，点击选择").performClick();
        label(service.contentLayout, SkinOverlayService.RANK_NAMES[5]).performClick();
        assertEquals(SkinOverlayService.RANK_NAMES[5], service.prefs.getString("rank_current", ""));
        EditText name = (EditText) views(service.panelView, EditText.class, new ArrayList<>()).get(0);
        name.setText("小明");
        assertEquals("小明", service.prefs.getString("player_name", ""));
        SeekBar level = (SeekBar) views(service.panelView, SeekBar.class, new ArrayList<>()).get(0);
        level.setProgress(49);
        assertEquals(50, service.prefs.getInt("account_level", 0));
        assertTrue(screenText(service.panelView).contains("50 级"));
        label(service.panelView, "战绩印记").performClick();
        EditText kd = (EditText) views(service.contentLayout, EditText.class, new ArrayList<>()).get(7);
        kd.setText("12.345");
        assertEquals("", kd.getText().toString());
        kd.setText("12.3");
        kd.getOnFocusChangeListener().onFocusChange(kd, false);
        assertEquals("12.30", kd.getText().toString());
        assertEquals("12.30", service.prefs.getString("stat_7", ""));
        assertFalse(service.collapsed);
    }
}
