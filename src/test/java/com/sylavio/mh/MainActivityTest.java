package com.sylavio.mh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBase {
    @Test
    public void startShowsGamesAndFeatureRowsThatKeepTheirState() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        String screen = screenText(activity.getWindow().getDecorView());
        assertTrue(screen.contains("王者荣耀") && screen.contains("和平精英"));
        for (String name : MainActivity.featureNames) assertTrue(screen.contains(name));
        activity.optionViews[3].performClick();
        assertTrue(activity.featureEnabled[3] && activity.optionViews[3].checkBox.checked);
        controller.pause().stop().destroy();
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(again.featureEnabled[3] && again.optionViews[3].checkBox.checked);
        again.optionViews[3].performClick();
        assertEquals(false, again.featureEnabled[3]);
    }

    @Test
    public void kingModeGoesThroughTheModeSwitchToWangzhe() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        described(main.getWindow().getDecorView(), "王者荣耀").performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ModeSwitchActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("wangzhe", intent.getStringExtra("mode_target"));
        ModeSwitchActivity loading = Robolectric.buildActivity(ModeSwitchActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals("100%", loading.percentText.getText().toString());
        assertEquals(WangzheActivity.class.getName(), shadowOf(loading).getNextStartedActivity().getComponent().getClassName());
        assertTrue(loading.isFinishing());
    }

    @Test
    public void otherModeStartsTheOverlay() {
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        described(main.getWindow().getDecorView(), "和平精英").performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("heping", intent.getStringExtra("mode_target"));
        ModeSwitchActivity loading = Robolectric.buildActivity(ModeSwitchActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        Application app = loading.getApplication();
        assertEquals(SkinOverlayService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(loading.isFinishing());
    }

    @Test
    public void loginAndPurchaseAreReachable() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        label(main.getWindow().getDecorView(), "卡密登录").performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        label(main.getWindow().getDecorView(), "购买卡密").performClick();
        assertEquals(PaymentActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
