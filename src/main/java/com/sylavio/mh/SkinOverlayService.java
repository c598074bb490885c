package com.sylavio.mh;

import app.core.OverlayNotifications;
import app.core.OverlayServiceHelper;
import app.core.DecimalInputFilter;
import app.core.LoginGuardFilter;
import app.core.ServiceTouchListener;
import app.core.PrefFieldFocusListener;
import app.core.ResetFlagTask;
import app.core.BannerRotator;
import app.core.OptionClickListener;
import app.core.DragTouchListener;
import app.core.SeekBarFocusListener;
import app.core.SeekBarChangeHandler;
import app.core.PrefTextWatcher;
import app.core.IconView;
import app.core.ToggleClickListener;
import app.core.DetectionUtils;
import app.core.SecurityGuard;
import app.core.AppServices;
import app.core.IndexClickListener;
import app.core.PayUtils;

import android.animation.ObjectAnimator;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class SkinOverlayService extends Service {

    public static final String[] RANK_NAMES = new String[]{
            "\u70ed\u8840\u9752\u94dc", "\u4e0d\u5c48\u767d\u94f6", "\u82f1\u52c7\u9ec4\u91d1", "\u575a\u97e7\u94c2\u91d1",
            "\u4e0d\u673d\u661f\u94bb", "\u8363\u8000\u7687\u51a0", "\u8d85\u7ea7\u738b\u724c", "\u65e0\u654c\u6218\u795e"
    };

    public static final String[] CURRENCY_LABELS = new String[]{
            "\u4fee\u6539\u91d1\u5e01", "\u4fee\u6539\u70b9\u5238\u94bb\u77f3", "\u4fee\u6539\u670d\u9970\u5e01\u7968\u5238", "\u4fee\u6539\u519b\u56e2\u5e01",
            "\u4fee\u6539\u7269\u8d44\u5e01", "\u4fee\u6539\u67aa\u68b0\u5e01", "\u8de8\u670d\u5e01", "\u94c1\u5e01",
            "\u94f6\u5e01", "Ugc\u7968\u5238", "\u901a\u884c\u8bc1\u5e01", "\u8d5b\u5b63\u5956\u7ae0\u4e00",
            "\u8d5b\u5b63\u5956\u7ae0\u4e8c", "\u6218\u961f\u79ef\u5206", "\u62bd\u5956\u8d27\u5e01", "\u73b0\u91d1\u5e01",
            "\u96f7\u9706\u5e01", "\u5de5\u5320\u5e01", "\u7d2b\u8272\u5de5\u5320\u5e01", "\u5dc5\u5cf0\u5e01",
            "\u8001\u53cb\u79ef\u5206", "\u5bb6\u56ed\u5e01", "\u5bb6\u56ed\u6e38\u620f\u5e01", "\u5927\u4e16\u754c\u5e01",
            "\u901a\u7528\u79ef\u5206", "Ugc\u6d4b\u8bd5\u5e01", "\u9ad8\u7ea7u\u5e01", "Ugc\u4efb\u52a1\u5e01",
            "\u7ed1\u5b9a\u7968\u5377", "\u4e3b\u64ad\u793c\u7269\u5e01", "\u4e0d\u653e\u56de\u793c\u7269\u5e01", "\u4ea4\u6613\u5e01",
            "\u7535\u89c6\u7cbe\u82f1\u5e01", "\u8d5b\u5b63\u4efb\u52a1\u5e01", "\u7535\u89c6\u98ce\u66b4\u5e01", "\u5ba0\u7269\u5347\u7ea7\u5e01",
            "\u5ba0\u7269\u8fdb\u9636\u5e01", "\u65b0\u4eba\u5e01", "\u7cbe\u82f1\u788e\u7247\u5e01", "Algc\u7968\u5377"
    };

    public static final String[] RECORD_LABELS = new String[]{
            "\u6bb5\u4f4d\u5206", "\u6dd8\u6c70\u5206", "\u6392\u540d\u5206", "\u4e2a\u4eba\u6218\u7ee9\u573a\u6570",
            "\u4e2a\u4eba\u6218\u7ee9\u83b7\u80dc", "\u4e2a\u4eba\u6218\u7ee9\u524d10", "\u4e2a\u4eba\u6218\u7ee9\u6dd8\u6c70\u6570", "\u4e2a\u4eba\u6218\u7ee9KD",
            "\u5386\u53f2\u6bb5\u4f4d\u6b21\u6570", "\u738b\u724c\u5370\u8bb0\u6b21\u6570", "\u5353\u8d8a\u5370\u8bb0\u6b21\u6570", "\u4f20\u5947\u5370\u8bb0\u6b21\u6570",
            "\u7edd\u4e16\u5370\u8bb0\u6b21\u6570", "\u6218\u795e\u5370\u8bb0\u6b21\u6570", "\u8d5e\u529b\u503c"
    };

    public static final String[] RECORD_DEFAULTS = new String[]{
            "10800", "9000", "9000", "999", "999", "999", "9999", "9999.99",
            "54", "54", "25", "25", "25", "54", "999999"
    };

    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;
    public ViewGroup panelView;
    public LinearLayout contentLayout;
    public LinearLayout tabLayout;
    public SharedPreferences prefs;
    public boolean collapsed;
    public boolean dragging;
    public boolean loginPromptShown;
    public boolean disabled;
    public int dragOffsetX;
    public int dragOffsetY;
    public float touchDownX;
    public float touchDownY;
    public int selectedTab = 0;
    public int panelWidth;
    public int panelHeight;
    public int screenWidth;
    public int screenHeight;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final BannerRotator hidePanelTask = new BannerRotator(this, 1);
    public ObjectAnimator panelAnimator;

    @Override
    public final void onCreate() {
        super.onCreate();
        disabled = SecurityGuard.runSecurityCheck(this);
        if (disabled) {
            stopSelf();
            return;
        }
        AppServices.getInstance(this).client.start();

        prefs = getSharedPreferences("overlay_local_demo", MODE_PRIVATE);
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        panelWidth = Math.min(screenWidth - PayUtils.dp(this, 24), PayUtils.dp(this, 330));
        panelHeight = Math.min(screenHeight - PayUtils.dp(this, 110), PayUtils.dp(this, 510));
        if (panelHeight < PayUtils.dp(this, 290)) {
            panelHeight = Math.max(PayUtils.dp(this, 240), screenHeight - PayUtils.dp(this, 36));
        }

        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = OverlayNotifications.createChannel();
            OverlayNotifications.setChannelDescription(channel);
            manager.createNotificationChannel(channel);
        }

        Intent openIntent = new Intent(this, MainActivity.class);
        openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent openPending = PendingIntent.getActivity(this, 0, openIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = OverlayNotifications.createBuilder(this);
        } else {
            builder = new Notification.Builder(this);
        }
        builder.setSmallIcon(android.R.drawable.ic_menu_manage)
                .setContentTitle("\u6e38\u620f\u4fdd\u9556 \u00b7 \u914d\u7f6e\u60ac\u6d6e\u7a97")
                .setContentText("\u6b63\u5728\u5c55\u793a\u672c\u5730 UI \u6f14\u793a\u9762\u677f")
                .setContentIntent(openPending)
                .setOngoing(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            OverlayServiceHelper.startForeground(this, builder.build());
        } else {
            startForeground(412, builder.build());
        }
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        if (disabled || SecurityGuard.runSecurityCheck(this)) {
            disabled = true;
            stopSelf();
            return START_NOT_STICKY;
        }
        if (!Settings.canDrawOverlays(this)) {
            stopOverlayService();
            return START_NOT_STICKY;
        }
        if (panelView == null) {
            collapsed = prefs.getBoolean("collapsed", false);
            try {
                showOverlayWindow();
            } catch (RuntimeException ignored) {
                stopOverlayService();
                return START_NOT_STICKY;
            }
        }
        mainHandler.removeCallbacks(hidePanelTask);
        mainHandler.postDelayed(hidePanelTask, 1500);
        return START_NOT_STICKY;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void onDestroy() {
        mainHandler.removeCallbacksAndMessages(null);
        removeOverlayWindow();
        super.onDestroy();
    }

    public final void stopOverlayService() {
        SharedPreferences overrides = getSharedPreferences("user_interface_choices", MODE_PRIVATE);
        overrides.edit().putBoolean("special", false).apply();
        mainHandler.removeCallbacks(hidePanelTask);
        stopSelf();
    }

    public final void showOverlayWindow() {
        removeOverlayWindow();
        int overlayType = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;

        int width = collapsed ? PayUtils.dp(this, 48) : panelWidth;
        int height = collapsed ? PayUtils.dp(this, 48) : panelHeight;
        layoutParams = new WindowManager.LayoutParams(
                width,
                height,
                overlayType,
                (collapsed ? WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE : 0)
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT
        );
        layoutParams.gravity = Gravity.TOP | Gravity.START;
        int defaultX = collapsed ? screenWidth - PayUtils.dp(this, 60) : screenWidth - panelWidth - PayUtils.dp(this, 12);
        layoutParams.x = Math.min(Math.max(0, prefs.getInt(collapsed ? "ball_x" : "panel_x", defaultX)), Math.max(0, screenWidth - width));
        layoutParams.y = Math.min(Math.max(PayUtils.dp(this, 28), prefs.getInt(collapsed ? "ball_y" : "panel_y", PayUtils.dp(this, 90))),
                Math.max(PayUtils.dp(this, 28), screenHeight - height));
        layoutParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;

        panelView = collapsed ? createBall() : createPanel();
        windowManager.addView(panelView, layoutParams);

        // 入场动画：从中心缩放淡入
        panelView.setAlpha(0f);
        panelView.setScaleX(0.94f);
        panelView.setScaleY(0.94f);
        panelView.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(190)
                .start();
    }

    private ViewGroup createBall() {
        FrameLayout ball = new FrameLayout(this);
        ball.setBackground(PayUtils.createBorderedBox(this, 0xFFE9EAFF, 99, 0xFFC7CEFA, 1.5f));
        ball.setElevation(PayUtils.dp(this, 10));

        FrameLayout face = new FrameLayout(this);
        face.setBackground(PayUtils.createGradientBackground(this, 0xFFFCFDFF, 0xFFE8EEFF, 99));
        ball.addView(face, new FrameLayout.LayoutParams(PayUtils.dp(this, 40), PayUtils.dp(this, 40), Gravity.CENTER));

        View innerRing = new View(this);
        innerRing.setBackground(PayUtils.createBorderedBox(this, 0x00FFFFFF, 99, 0xFFDCE3FF, 1));
        face.addView(innerRing, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        IconView orb = new IconView(this);
        face.addView(orb, new FrameLayout.LayoutParams(PayUtils.dp(this, 28), PayUtils.dp(this, 28), Gravity.CENTER));

        View statusDot = new View(this);
        statusDot.setBackground(PayUtils.createBorderedBox(this, 0xFFFFFFFF, 99, 0xFFDCECF1, 1));
        FrameLayout.LayoutParams dotLp = new FrameLayout.LayoutParams(PayUtils.dp(this, 14), PayUtils.dp(this, 14), Gravity.TOP | Gravity.END);
        dotLp.topMargin = PayUtils.dp(this, 0);
        dotLp.rightMargin = PayUtils.dp(this, 0);
        ball.addView(statusDot, dotLp);

        View glow = new View(this);
        glow.setBackground(PayUtils.createBorderedBox(this, 0xFF34BD9B, 99, 0x00000000, 0));
        FrameLayout.LayoutParams glowLp = new FrameLayout.LayoutParams(PayUtils.dp(this, 7), PayUtils.dp(this, 7), Gravity.TOP | Gravity.END);
        glowLp.topMargin = PayUtils.dp(this, 3.5f);
        glowLp.rightMargin = PayUtils.dp(this, 3.5f);
        ball.addView(glow, glowLp);

        panelAnimator = ObjectAnimator.ofFloat(orb, View.SCALE_X, 1f, 1.065f, 1f);
        panelAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        panelAnimator.setDuration(2300);
        panelAnimator.start();

        ball.setContentDescription("\u6e38\u620f\u4fdd\u9556\u7cbe\u81f4\u62a4\u76fe\u60ac\u6d6e\u7403\uff0c\u70b9\u51fb\u5c55\u5f00\uff0c\u6309\u4f4f\u62d6\u52a8");
        ball.setOnTouchListener(new DragTouchListener(this, true));
        return ball;
    }

    private ViewGroup createPanel() {
        LinearLayout panel = new LinearLayout(this);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setPadding(PayUtils.dp(this, 11), PayUtils.dp(this, 11), PayUtils.dp(this, 11), PayUtils.dp(this, 9));
        panel.setFocusableInTouchMode(true);
        panel.requestFocus();
        panel.setBackground(PayUtils.createBorderedBox(this, 0xFFFBFCFF, 20, 0xFFE1E6F4, 1));
        panel.setElevation(PayUtils.dp(this, 10));

        LinearLayout headerLayout = new LinearLayout(this);
        headerLayout.setGravity(Gravity.CENTER_VERTICAL);
        panel.addView(headerLayout, createSizedLayoutParams(-1, 39));

        TextView brandIcon = PayUtils.createLabel(this, "\u2726", 18, 0xFF6979ED, true);
        brandIcon.setGravity(Gravity.CENTER);
        brandIcon.setBackground(PayUtils.createBorderedBox(this, 0xFFECEEFF, 10, 0, 0));
        headerLayout.addView(brandIcon, createSizedLayoutParams(34, 34));

        LinearLayout headText = new LinearLayout(this);
        headText.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams headTextLp = new LinearLayout.LayoutParams(0, -2, 1);
        headTextLp.leftMargin = PayUtils.dp(this, 9);
        headerLayout.addView(headText, headTextLp);
        headText.addView(PayUtils.createLabel(this, "\u89e3\u9501\u5168\u76ae\u80a4", 14, 0xFF263454, true));
        TextView subtitle = PayUtils.createLabel(this, "\u89d2\u8272\u4fe1\u606f\u7f16\u8f91", 9, 0xFF8291A9, false);
        LinearLayout.LayoutParams subtitleLp = createSizedLayoutParams(-1, -2);
        subtitleLp.topMargin = PayUtils.dp(this, 4);
        headText.addView(subtitle, subtitleLp);

        TextView collapse = PayUtils.createLabel(this, "\u00d7", 23, 0xFF7C89A4, false);
        collapse.setGravity(Gravity.CENTER);
        collapse.setContentDescription("\u5173\u95ed\u9762\u677f\u5e76\u7f29\u5c0f\u4e3a\u60ac\u6d6e\u7403");
        collapse.setBackground(PayUtils.createBorderedBox(this, 0xFFF0F3FA, 9, 0, 0));
        headerLayout.addView(collapse, createSizedLayoutParams(31, 31));
        collapse.setOnClickListener(new ToggleClickListener(this, 1));
        headerLayout.setOnTouchListener(new DragTouchListener(this, false));

        tabLayout = new LinearLayout(this);
        LinearLayout.LayoutParams tabLp = createSizedLayoutParams(-1, 37);
        tabLp.topMargin = PayUtils.dp(this, 12);
        tabLp.bottomMargin = PayUtils.dp(this, 8);
        panel.addView(tabLayout, tabLp);
        refreshTabs();

        ScrollView scrollView = new ScrollView(this);
        scrollView.setFillViewport(false);
        scrollView.setVerticalScrollBarEnabled(true);
        panel.addView(scrollView, new LinearLayout.LayoutParams(-1, 0, 1));

        contentLayout = new LinearLayout(this);
        contentLayout.setPadding(PayUtils.dp(this, 1), PayUtils.dp(this, 2), PayUtils.dp(this, 1), PayUtils.dp(this, 13));
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(contentLayout, new FrameLayout.LayoutParams(-1, -2));
        refreshContent();

        TextView footer = PayUtils.createLabel(this, "\u8f93\u5165\u5b9e\u65f6\u4fee\u6539", 9, 0xFF8291A9, false);
        footer.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams footerLp = createSizedLayoutParams(-1, 25);
        footerLp.topMargin = PayUtils.dp(this, 5);
        panel.addView(footer, footerLp);

        return panel;
    }

    public final LinearLayout.LayoutParams createSizedLayoutParams(int width, int height) {
        int scaledWidth = width >= 0 ? PayUtils.dp(this, width) : width;
        int scaledHeight = height >= 0 ? PayUtils.dp(this, height) : height;
        return new LinearLayout.LayoutParams(scaledWidth, scaledHeight);
    }

    public final void refreshTabs() {
        if (tabLayout == null) {
            return;
        }
        tabLayout.removeAllViews();
        String[] titles = new String[]{"\u89d2\u8272\u8d44\u6599", "\u8d27\u5e01\u6570\u636e", "\u6218\u7ee9\u5370\u8bb0"};
        for (int i = 0; i < titles.length; i++) {
            TextView tab = PayUtils.createLabel(this, titles[i], 11, i == selectedTab ? 0xFFFFFFFF : 0xFF6979ED, true);
            tab.setGravity(Gravity.CENTER);
            tab.setBackground(PayUtils.createBorderedBox(this, i == selectedTab ? 0xFF6979ED : 0xFFEEF0FF, 10, 0, 0));
            LinearLayout.LayoutParams tabLp = new LinearLayout.LayoutParams(0, -1, 1);
            if (i > 0) {
                tabLp.leftMargin = PayUtils.dp(this, 6);
            }
            tabLayout.addView(tab, tabLp);
            tab.setOnClickListener(new IndexClickListener(this, i, 1));
        }
    }

    public final void refreshContent() {
        if (contentLayout == null) {
            return;
        }
        contentLayout.removeAllViews();
        if (selectedTab == 0) {
            addSectionHeader("\u8eab\u4efd\u4e0e\u4e2a\u6027\u8bbe\u7f6e", "PROFILE");
            addPickerRow("\u5f53\u524d\u6bb5\u4f4d", "rank_current", RANK_NAMES[0]);
            addPickerRow("\u5386\u53f2\u6700\u9ad8\u6bb5\u4f4d", "rank_history", RANK_NAMES[0]);
            addTextInputRow("\u4eba\u7269\u540d\u5b57", "player_name", "\u8f93\u5165\u4eba\u7269\u540d\u5b57", "\u795e");
            addTextInputRow("\u5c0a\u4eab\u5370\u8bb0\u5730\u533a", "region", "\u8f93\u5165\u5730\u533a\u540d\u79f0", "\u7f8e\u56fd");
            ViewGroup levelCard = createCardLayout();
            LinearLayout.LayoutParams levelCardLp = createSizedLayoutParams(-1, -2);
            levelCardLp.topMargin = PayUtils.dp(this, 1);
            contentLayout.addView(levelCard, levelCardLp);
            LinearLayout levelHeader = new LinearLayout(this);
            levelHeader.setGravity(Gravity.CENTER_VERTICAL);
            levelCard.addView(levelHeader, createSizedLayoutParams(-1, 24));
            levelHeader.addView(PayUtils.createLabel(this, "\u8d26\u53f7\u7b49\u7ea7", 11, 0xFF263454, true), new LinearLayout.LayoutParams(0, -2, 1));
            int level = Math.max(1, Math.min(100, prefs.getInt("account_level", 1)));
            final TextView levelValue = PayUtils.createLabel(this, level + " \u7ea7", 11, 0xFF6979ED, true);
            levelHeader.addView(levelValue);
            SeekBar levelSeek = new SeekBar(this);
            levelSeek.setMax(99);
            levelSeek.setProgress(level - 1);
            levelSeek.setProgressTintList(ColorStateList.valueOf(0xFF6979ED));
            levelSeek.setThumbTintList(ColorStateList.valueOf(0xFF6979ED));
            levelSeek.setContentDescription("\u8d26\u53f7\u7b49\u7ea7\u6ed1\u6746\uff0c1\u5230100\u7ea7");
            levelCard.addView(levelSeek, createSizedLayoutParams(-1, 37));
            levelSeek.setOnTouchListener(new ServiceTouchListener(this, 1));
            levelSeek.setOnFocusChangeListener(new SeekBarFocusListener(this, levelSeek));
            levelSeek.setOnSeekBarChangeListener(new SeekBarChangeHandler(this, level, levelValue, 2));
        } else if (selectedTab == 1) {
            addSectionHeader("\u8d27\u5e01\u53c2\u6570", "\u5171 40 \u9879 \u00b7 \u9ed8\u8ba4 999999");
            for (int i = 0; i < CURRENCY_LABELS.length; i += 2) {
                LinearLayout row = new LinearLayout(this);
                LinearLayout.LayoutParams rowLp = createSizedLayoutParams(-1, -2);
                rowLp.bottomMargin = PayUtils.dp(this, 8);
                contentLayout.addView(row, rowLp);
                addLabeledInputRow(row, CURRENCY_LABELS[i], "cash_" + i, "999999", false);
                if (i + 1 < CURRENCY_LABELS.length) {
                    addLabeledInputRow(row, CURRENCY_LABELS[i + 1], "cash_" + (i + 1), "999999", false);
                }
            }
        } else {
            addSectionHeader("\u6bb5\u4f4d\u4e0e\u6218\u7ee9", "RECORDS");
            for (int i = 0; i < RECORD_LABELS.length; i += 2) {
                LinearLayout row = new LinearLayout(this);
                LinearLayout.LayoutParams rowLp = createSizedLayoutParams(-1, -2);
                rowLp.bottomMargin = PayUtils.dp(this, 8);
                contentLayout.addView(row, rowLp);
                addLabeledInputRow(row, RECORD_LABELS[i], "stat_" + i, RECORD_DEFAULTS[i], i == 7);
                if (i + 1 < RECORD_LABELS.length) {
                    addLabeledInputRow(row, RECORD_LABELS[i + 1], "stat_" + (i + 1), RECORD_DEFAULTS[i + 1], (i + 1) == 7);
                }
            }
            TextView tip = PayUtils.createLabel(this, "\u4e2a\u4eba\u6218\u7ee9 KD \u5f3a\u5236\u4fdd\u7559\u5c0f\u6570\u70b9\u540e\u4e24\u4f4d\uff0c\u4f8b\u5982 9999.99", 10, 0xFFB27842, false);
            tip.setPadding(PayUtils.dp(this, 10), PayUtils.dp(this, 10), PayUtils.dp(this, 10), PayUtils.dp(this, 10));
            tip.setBackground(PayUtils.createBorderedBox(this, 0xFFFFF7E8, 10, 0xFFF4E4CC, 1));
            contentLayout.addView(tip, createSizedLayoutParams(-1, -2));
        }
    }

    public final void addSectionHeader(String title, String right) {
        LinearLayout header = new LinearLayout(this);
        header.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams headerLp = createSizedLayoutParams(-1, 30);
        headerLp.bottomMargin = PayUtils.dp(this, 7);
        contentLayout.addView(header, headerLp);
        header.addView(PayUtils.createLabel(this, title, 12, 0xFF263454, true), new LinearLayout.LayoutParams(0, -2, 1));
        header.addView(PayUtils.createLabel(this, right, 9, 0xFF6979ED, false));
    }

    public final void addPickerRow(String title, final String key, final String fallback) {
        ViewGroup card = createCardLayout();
        LinearLayout.LayoutParams cardLp = createSizedLayoutParams(-1, -2);
        cardLp.bottomMargin = PayUtils.dp(this, 9);
        contentLayout.addView(card, cardLp);
        card.addView(PayUtils.createLabel(this, title, 10, 0xFF8291A9, false));

        LinearLayout picker = new LinearLayout(this);
        picker.setGravity(Gravity.CENTER_VERTICAL);
        picker.setPadding(PayUtils.dp(this, 11), 0, PayUtils.dp(this, 7), 0);
        LinearLayout.LayoutParams pickerLp = createSizedLayoutParams(-1, 43);
        pickerLp.topMargin = PayUtils.dp(this, 6);
        picker.setBackground(PayUtils.createBorderedBox(this, 0xFFF6F8FF, 10, 0xFFE4E9F9, 1));
        card.addView(picker, pickerLp);
        final TextView pickerValue = PayUtils.createLabel(this, prefs.getString(key, fallback), 11.5f, 0xFF263454, true);
        picker.addView(pickerValue, new LinearLayout.LayoutParams(0, -2, 1));
        FrameLayout arrowBox = new FrameLayout(this);
        arrowBox.setBackground(PayUtils.createBorderedBox(this, 0xFFE9EDFF, 8, 0, 0));
        picker.addView(arrowBox, createSizedLayoutParams(27, 27));
        IconView chevron = new IconView(this);
        arrowBox.addView(chevron, new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER));

        final LinearLayout options = new LinearLayout(this);
        options.setOrientation(LinearLayout.VERTICAL);
        options.setVisibility(View.GONE);
        LinearLayout.LayoutParams optionsLp = createSizedLayoutParams(-1, -2);
        optionsLp.topMargin = PayUtils.dp(this, 6);
        options.setBackground(PayUtils.createBorderedBox(this, 0xFFFBFCFF, 10, 0xFFE3E9F6, 1));
        card.addView(options, optionsLp);

        picker.setContentDescription(title + "\uff0c\u5f53\u524d\uff1a" + pickerValue.getText() + "\uff0c\u70b9\u51fb\u9009\u62e9");
        picker.setOnClickListener(new OptionClickListener(this, options, key, fallback, pickerValue, picker, title, chevron));
    }

    public final void addTextInputRow(String label, String key, String hint, String fallback) {
        ViewGroup card = createCardLayout();
        LinearLayout.LayoutParams cardLp = createSizedLayoutParams(-1, -2);
        cardLp.bottomMargin = PayUtils.dp(this, 9);
        contentLayout.addView(card, cardLp);
        card.addView(PayUtils.createLabel(this, label, 10, 0xFF8291A9, false));
        EditText input = createInputField(key, fallback, false, hint, false);
        LinearLayout.LayoutParams inputLp = createSizedLayoutParams(-1, 37);
        inputLp.topMargin = PayUtils.dp(this, 5);
        card.addView(input, inputLp);
    }

    public final void addLabeledInputRow(LinearLayout row, String label, String key, String fallback, boolean decimal) {
        ViewGroup card = createCardLayout();
        LinearLayout.LayoutParams cardLp = new LinearLayout.LayoutParams(0, -2, 1);
        if (row.getChildCount() > 0) {
            cardLp.leftMargin = PayUtils.dp(this, 8);
        }
        row.addView(card, cardLp);
        TextView labelView = PayUtils.createLabel(this, label, 10, 0xFF8291A9, false);
        labelView.setSingleLine(true);
        labelView.setEllipsize(TextUtils.TruncateAt.END);
        card.addView(labelView, createSizedLayoutParams(-1, 18));
        EditText input = createInputField(key, fallback, true, "", decimal);
        LinearLayout.LayoutParams inputLp = createSizedLayoutParams(-1, 34);
        inputLp.topMargin = PayUtils.dp(this, 4);
        card.addView(input, inputLp);
    }

    public final LinearLayout createCardLayout() {
        LinearLayout card = new LinearLayout(this);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setPadding(PayUtils.dp(this, 10), PayUtils.dp(this, 9), PayUtils.dp(this, 10), PayUtils.dp(this, 10));
        card.setBackground(PayUtils.createBorderedBox(this, 0xFFFFFFFF, 12, 0xFFE3E8F4, 1));
        return card;
    }

    public final EditText createInputField(final String key, final String fallback, boolean numeric, String hint, boolean decimal) {
        EditText input = new EditText(this);
        input.setSingleLine(true);
        input.setTextSize(12);
        input.setTextColor(0xFF263454);
        input.setHintTextColor(0xFFADB8CC);
        input.setHint(hint);
        input.setSelectAllOnFocus(true);
        int maxLength = decimal ? 17 : (numeric ? 20 : 48);
        InputFilter lengthFilter = new InputFilter.LengthFilter(maxLength);
        if (decimal) {
            input.setFilters(new InputFilter[]{lengthFilter, new DecimalInputFilter()});
        } else {
            input.setFilters(new InputFilter[]{lengthFilter});
        }
        if (numeric) {
            input.setInputType(decimal ? InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL : InputType.TYPE_CLASS_NUMBER);
        } else {
            input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        }
        input.setPadding(PayUtils.dp(this, 9), 0, PayUtils.dp(this, 7), 0);
        input.setBackground(PayUtils.createBorderedBox(this, 0xFFF6F8FF, 8, 0xFFE7EBF6, 1));
        String saved = prefs.getString(key, fallback);
        if (decimal) {
            saved = formatDecimalOrDefault(saved, fallback);
            prefs.edit().putString(key, saved).apply();
        }
        if ((!numeric) && ("player_name".equals(key) || "region".equals(key)) && saved.trim().isEmpty()) {
            prefs.edit().putString(key, fallback).apply();
            saved = fallback;
        }
        input.setText(saved);
        LoginGuardFilter loginFilter = new LoginGuardFilter(this);
        InputFilter[] currentFilters = input.getFilters();
        InputFilter[] nextFilters = new InputFilter[currentFilters.length + 1];
        System.arraycopy(currentFilters, 0, nextFilters, 0, currentFilters.length);
        nextFilters[currentFilters.length] = loginFilter;
        input.setFilters(nextFilters);
        input.addTextChangedListener(new PrefTextWatcher(this, decimal, key, fallback));
        input.setOnTouchListener(new ServiceTouchListener(this, 0));
        input.setOnFocusChangeListener(new PrefFieldFocusListener(this, input, decimal, key, fallback));
        return input;
    }

    public final void removeOverlayWindow() {
        if (panelAnimator != null) {
            panelAnimator.cancel();
            panelAnimator = null;
        }
        if (panelView != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(panelView.getWindowToken(), 0);
            }
            panelView.animate().cancel();
            try {
                windowManager.removeView(panelView);
            } catch (RuntimeException ignored) {
            }
            panelView = null;
        }
        contentLayout = null;
        tabLayout = null;
    }

    public static String formatDecimalOrDefault(String value, String fallback) {
        if (value == null || value.isEmpty() || ".".equals(value)) {
            return fallback;
        }
        try {
            String normalized = value.startsWith(".") ? "0" + value : value;
            BigDecimal decimal = new BigDecimal(normalized).setScale(2, RoundingMode.HALF_UP);
            return decimal.toPlainString();
        } catch (NumberFormatException ignored) {
            return fallback;
        }
    }

    public final boolean checkLoginAndCollapse() {
        SharedPreferences loginPrefs = getApplicationContext().getSharedPreferences("guardian_login_session", MODE_PRIVATE);
        boolean loggedIn = loginPrefs.getBoolean("logged_in", false);
        if (!loggedIn) {
            // Prompt only once until the reset task clears the flag
            if (!loginPromptShown) {
                loginPromptShown = true;
                if (panelView != null) {
                    panelView.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(panelView.getWindowToken(), 0);
                    }
                }
                collapsed = true;
                prefs.edit().putBoolean("collapsed", true)
                     .putInt("ball_y", layoutParams != null ? layoutParams.y : PayUtils.dp(this, 90))
                     .apply();
                showOverlayWindow();
                Toast.makeText(this, "\u68c0\u6d4b\u672a\u767b\u5f55\uff0c\u8bf7\u767b\u5f55\u5361\u5bc6\u540e\u4f7f\u7528", Toast.LENGTH_SHORT).show();
                Intent launchIntent = new Intent(this, LoginActivity.class);
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                try {
                    startActivity(launchIntent);
                } catch (RuntimeException ignored) {
                    Toast.makeText(this, "\u767b\u5f55\u9875\u9762\u6253\u5f00\u5931\u8d25\uff0c\u8bf7\u8fd4\u56de\u8f6f\u4ef6\u540e\u91cd\u8bd5", Toast.LENGTH_SHORT).show();
                }
                mainHandler.postDelayed(new ResetFlagTask(this, 1), 1200);
            }
            return false;
        }
        if (!DetectionUtils.ensureComponentInstalled(this)) {
            if (panelView != null) {
                panelView.clearFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(panelView.getWindowToken(), 0);
                }
            }
            collapsed = true;
            prefs.edit().putBoolean("collapsed", true)
                 .putInt("ball_y", layoutParams != null ? layoutParams.y : PayUtils.dp(this, 90))
                 .apply();
            showOverlayWindow();
            return false;
        }
        return true;
    }
}
