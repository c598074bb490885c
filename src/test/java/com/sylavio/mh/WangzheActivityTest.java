package com.sylavio.mh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WangzheActivityTest extends AppTestBase {
    @Test
    public void choicesAreKeptAndRestored() {
        ActivityController<WangzheActivity> controller = Robolectric.buildActivity(WangzheActivity.class).setup();
        WangzheActivity activity = controller.get();
        assertEquals("已选 0 / 8", activity.selectedCountView.getText().toString());
        assertEquals(View.GONE, activity.speedRows[0].getVisibility());
        activity.skillSlots[3].performClick();
        activity.skillSlots[7].performClick();
        assertEquals("已选 2 / 8", activity.selectedCountView.getText().toString());
        assertEquals(View.VISIBLE, activity.speedRows[0].getVisibility());
        assertEquals(View.VISIBLE, activity.fpsPanel.getVisibility());
        assertEquals(View.GONE, activity.speedRows[1].getVisibility());
        assertEquals("解锁120帧已开启，等待注入", ShadowToast.getTextOfLatestToast());
        activity.speedBars[0].setProgress(500);
        assertEquals("5.0 倍", activity.speedValueViews[0].getText().toString());
        activity.fpsButtons[3].performClick();
        activity.toggleRows[1].performClick();
        assertTrue(activity.specialStates[1] && activity.toggleSwitches[1].checked);
        controller.pause().stop().destroy();
        WangzheActivity again = Robolectric.buildActivity(WangzheActivity.class).setup().get();
        assertTrue(again.featureStates[3] && again.featureStates[7] && again.specialStates[1]);
        assertEquals(160, again.fps);
        assertEquals(50, again.speedProgress[0]);
        assertEquals("已选 2 / 8", again.selectedCountView.getText().toString());
        described(again.getWindow().getDecorView(), "恢复默认").performClick();
        assertEquals("已选 0 / 8", again.selectedCountView.getText().toString());
        assertFalse(again.specialStates[1] || again.prefs.getBoolean("wz_feature_3", false));
        assertEquals(120, again.fps);
        assertEquals(View.GONE, again.speedRows[0].getVisibility());
    }

    @Test
    public void swipeAndTapChangeTheSkinStyle() {
        WangzheActivity activity = Robolectric.buildActivity(WangzheActivity.class).setup().get();
        View panel = (View) activity.skinImage.getParent();
        swipe(panel, 300, 100);
        assertEquals(1, activity.selectedIndex);
        swipe(panel, 100, 300);
        swipe(panel, 100, 300);
        assertEquals(4, activity.selectedIndex);
        swipe(panel, 100, 100);
        assertEquals(0, activity.selectedIndex);
        assertEquals(5, activity.indicatorRow.getChildCount());
    }

    static void swipe(View view, float fromX, float toX) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, toX, 50, 0));
    }

    @Test
    public void injectRunsTheSafeCheckThenReportsTheChosenFeatures() {
        WangzheActivity activity = Robolectric.buildActivity(WangzheActivity.class).setup().get();
        activity.skillSlots[0].performClick();
        described(activity.getWindow().getDecorView(), "一键注入游戏").performClick();
        assertTrue(activity.safeCheckDialog.dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2300));
        assertEquals(null, activity.safeCheckDialog);
        assertEquals("人物内透已开启，等待注入", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backGoesToChoosingAGame() {
        WangzheActivity activity = Robolectric.buildActivity(WangzheActivity.class).setup().get();
        described(activity.getWindow().getDecorView(), "返回选择游戏").performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
