package com.sylavio.mh;

import app.core.ActionClickListener;
import app.core.BannerRotator;
import app.core.DelayedAction;
import app.core.DetectionUtils;
import app.core.FeatureToggleView;
import app.core.LineIconView;
import app.core.PayUtils;
import app.core.SafeCheckDialog;
import app.core.SafeCheckFollowUp;
import app.core.ScaleAnimationRunnable;
import app.core.SkinFadeInTask;
import app.core.SpeedSliderListener;
import app.core.SwipeTouchListener;
import app.core.ToggleView;
import app.core.WangzheClickListener;
import app.core.WangzheOptionClickListener;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;

public final class WangzheActivity extends Activity {
    private static final int TEXT_STRONG = 0xff253454;
    public static final String[] featureNames = {"人物内透", "野怪内透", "野怪刷新计时", "上帝视角", "自动惩戒", "全局技能CD加速", "自动斩杀", "解锁120帧"};
    public static final int[] modeIconIds = {R.drawable.wz_icon_1, R.drawable.wz_icon_1_1, R.drawable.wz_icon_2, R.drawable.wz_icon_3, R.drawable.wz_icon_4};
    public static final int[] fpsOptions = {90, 120, 140, 160};
    public static final int[] paletteTints = {0xffbd8844, 0xff8f7cde, 0xff4caeaa, 0xffda879c, 0xff668bd9, 0xffdc8962, 0xff52a591, 0xff8f7cde};
    public static final int[] paletteBackgrounds = {0xfffff2dc, 0xfff0edff, 0xffe8f9f6, 0xffffedf3, 0xffe9f1ff, 0xffffefe4, 0xffe5f8f2, 0xfff0edff};
    public static final int[] skillIconIds = {5, 16, 17, 7, 8, 21, 22, 9};
    public static final String[] extraTitles = {"解锁全皮肤", "主页自定义美化"};
    public static final String[] prefKeys = {"wz_special_skin", "wz_special_home"};

    public SharedPreferences prefs;
    public DelayedAction followUps;
    public SafeCheckDialog safeCheckDialog;
    public ImageView skinImage, avatarImage;
    public LinearLayout indicatorRow, fpsPanel;
    public TextView selectedCountView;
    public int selectedIndex, fps = 120;
    public boolean running;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final boolean[] featureStates = new boolean[8], specialStates = new boolean[2];
    public final FeatureToggleView[] skillSlots = new FeatureToggleView[8];
    public final LinearLayout[] toggleRows = new LinearLayout[2], speedRows = new LinearLayout[2];
    public final ToggleView[] toggleSwitches = new ToggleView[2];
    public final SeekBar[] speedBars = new SeekBar[2];
    public final TextView[] speedValueViews = new TextView[2], fpsButtons = new TextView[4];
    public final int[] speedProgress = {10, 10};
    public final BannerRotator refreshTask = new BannerRotator(this, 2);

    public static void bounceView(View view) {
        view.animate().cancel();
        view.setScaleX(0.93f);
        view.setScaleY(0.93f);
        view.animate().scaleX(1.035f).scaleY(1.035f).setDuration(135).withEndAction(new ScaleAnimationRunnable(view, 1)).start();
    }

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.followUps = new DelayedAction(new SafeCheckFollowUp(this), new SafeCheckFollowUp(this));
        getWindow().setStatusBarColor(0xfffffaf2);
        getWindow().setNavigationBarColor(0xfffffaf2);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        prefs = getSharedPreferences("wangzhe_mode_choices", MODE_PRIVATE);
        for (int i = 0; i < featureStates.length; i++) featureStates[i] = prefs.getBoolean("wz_feature_" + i, false);
        specialStates[0] = prefs.getBoolean(prefKeys[0], prefs.getBoolean("wz_special", false));
        specialStates[1] = prefs.getBoolean(prefKeys[1], false);
        speedProgress[0] = Math.max(10, Math.min(50, prefs.getInt("wz_slider_3", 10)));
        speedProgress[1] = Math.max(10, Math.min(20, prefs.getInt("wz_slider_5", 10)));
        fps = prefs.getInt("wz_fps", 120);
        stopService(new Intent(this, SkinOverlayService.class));

        FrameLayout root = new FrameLayout(this);
        root.setBackground(PayUtils.createGradientBackground(this, 0xfffffaf3, 0xfffff7f6, 0));
        setContentView(root);
        ScrollView scroll = new ScrollView(this);
        scroll.setVerticalScrollBarEnabled(false);
        scroll.setFillViewport(true);
        root.addView(scroll, new FrameLayout.LayoutParams(-1, -1));
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(PayUtils.dpToPx(this, 17), PayUtils.dpToPx(this, 17), PayUtils.dpToPx(this, 17), PayUtils.dpToPx(this, 30));
        scroll.addView(content, new FrameLayout.LayoutParams(-1, -2));

        LinearLayout header = new LinearLayout(this);
        header.setGravity(Gravity.CENTER_VERTICAL);
        content.addView(header, linearParams(-1, 49));
        FrameLayout avatarFrame = new FrameLayout(this);
        avatarFrame.setBackground(PayUtils.createBorderedBox(this, 0xffffeccb, 14, 0xfff3ddb9, 1));
        FrameLayout backButton = new FrameLayout(this);
        backButton.setBackground(PayUtils.createBorderedBox(this, 0xffffffff, 11, 0xfff0dfc7, 1));
        backButton.setContentDescription("返回选择游戏");
        backButton.setClickable(true);
        LineIconView backIcon = new LineIconView(this, 23, 0xffbd8844);
        backButton.addView(backIcon, frameParams(16, 16, Gravity.CENTER));
        LinearLayout.LayoutParams backParams = linearParams(32, 32);
        backParams.rightMargin = PayUtils.dpToPx(this, 9);
        header.addView(backButton, backParams);
        backButton.setOnClickListener(new WangzheClickListener(this, 0));
        header.addView(avatarFrame, linearParams(43, 43));
        avatarImage = new ImageView(this);
        avatarImage.setImageResource(R.drawable.wz_avatar);
        avatarImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        avatarFrame.addView(avatarImage, frameParams(31, 31, Gravity.CENTER));
        LinearLayout titleColumn = new LinearLayout(this);
        titleColumn.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(0, -2, 1);
        titleParams.leftMargin = PayUtils.dpToPx(this, 10);
        header.addView(titleColumn, titleParams);
        titleColumn.addView(PayUtils.createLabel(this, "王者荣耀", 19, TEXT_STRONG, true));
        TextView subTitle = PayUtils.createLabel(this, " 王者模式", 9, 0xffad9479, false);
        LinearLayout.LayoutParams subParams = linearParams(-1, -2);
        subParams.topMargin = PayUtils.dpToPx(this, 4);
        titleColumn.addView(subTitle, subParams);
        LinearLayout badge = new LinearLayout(this);
        badge.setGravity(Gravity.CENTER_VERTICAL);
        badge.setPadding(PayUtils.dpToPx(this, 9), 0, PayUtils.dpToPx(this, 9), 0);
        badge.setBackground(PayUtils.createBorderedBox(this, 0xffeaf8ef, 99, 0xffd7efe1, 1));
        header.addView(badge, linearParams(-2, 25));
        View badgeDot = new View(this);
        badgeDot.setBackground(PayUtils.createBorderedBox(this, 0xff29ab88, 99, 0, 0));
        badge.addView(badgeDot, linearParams(6, 6));
        TextView badgeText = PayUtils.createLabel(this, "已就绪", 10, 0xff29ab88, true);
        LinearLayout.LayoutParams badgeTextParams = linearParams(-2, -1);
        badgeTextParams.leftMargin = PayUtils.dpToPx(this, 5);
        badge.addView(badgeText, badgeTextParams);

        LinearLayout sectionHeader = makeTitleRow("用户反馈", "KING  /  05");
        LinearLayout.LayoutParams sectionParams = linearParams(-1, -2);
        sectionParams.topMargin = PayUtils.dpToPx(this, 23);
        sectionParams.bottomMargin = PayUtils.dpToPx(this, 12);
        content.addView(sectionHeader, sectionParams);
        FrameLayout skinPanel = new FrameLayout(this);
        skinPanel.setClipToOutline(true);
        skinPanel.setBackground(PayUtils.createBorderedBox(this, 0xfffff1e6, 18, 0xffe9d8c5, 1));
        content.addView(skinPanel, linearParams(-1, 172));
        skinImage = new ImageView(this);
        skinImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        skinPanel.addView(skinImage, frameParams(-1, -1, Gravity.CENTER));
        indicatorRow = new LinearLayout(this);
        indicatorRow.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams indicatorParams = frameParams(-2, 18, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        indicatorParams.bottomMargin = PayUtils.dpToPx(this, 9);
        skinPanel.addView(indicatorRow, indicatorParams);
        skinPanel.setOnTouchListener(new SwipeTouchListener(this));
        selectSkinStyle(0, false);

        LinearLayout sectionHeader2 = new LinearLayout(this);
        sectionHeader2.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams secondSectionParams = linearParams(-1, -2);
        secondSectionParams.topMargin = PayUtils.dpToPx(this, 25);
        secondSectionParams.bottomMargin = PayUtils.dpToPx(this, 12);
        content.addView(sectionHeader2, secondSectionParams);
        sectionHeader2.addView(PayUtils.createLabel(this, "功能中心", 15, TEXT_STRONG, true), new LinearLayout.LayoutParams(0, -2, 1));
        selectedCountView = PayUtils.createLabel(this, "", 10, 0xffbd8844, true);
        selectedCountView.setPadding(PayUtils.dpToPx(this, 10), PayUtils.dpToPx(this, 7), PayUtils.dpToPx(this, 10), PayUtils.dpToPx(this, 7));
        selectedCountView.setBackground(PayUtils.createBorderedBox(this, 0xfffff2df, 10, 0xfff3dfbd, 1));
        sectionHeader2.addView(selectedCountView);

        LinearLayout skillPanel = new LinearLayout(this);
        skillPanel.setOrientation(LinearLayout.VERTICAL);
        content.addView(skillPanel, linearParams(-1, -2));
        for (int row = 0; row < 4; row++) {
            LinearLayout rowLayout = new LinearLayout(this);
            rowLayout.setGravity(Gravity.CENTER_VERTICAL);
            LinearLayout.LayoutParams rowParams = linearParams(-1, 49);
            rowParams.bottomMargin = PayUtils.dpToPx(this, 7);
            skillPanel.addView(rowLayout, rowParams);
            int count = Math.min(2, 8 - row * 2);
            for (int col = 0; col < count; col++) {
                int featureIndex = row * 2 + col;
                FeatureToggleView card = new FeatureToggleView(this, featureIndex);
                skillSlots[featureIndex] = card;
                LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(0, -1, 1);
                if (col == 0 && count == 2) cardParams.rightMargin = PayUtils.dpToPx(this, 7);
                rowLayout.addView(card, cardParams);
                card.setAlpha(0f);
                card.setTranslationY(PayUtils.dpToPx(this, 7));
                card.animate().alpha(1f).translationY(0).setStartDelay(95 + row * 65 + col * 24L).setDuration(300).start();
            }
            if (row == 1) {
                addSpeedSlider(skillPanel, 3, "上帝视角", 5, 0);
            } else if (row == 2) {
                addSpeedSlider(skillPanel, 5, "全局技能 CD 加速", 2, 1);
            } else if (row == 3) {
                fpsPanel = new LinearLayout(this);
                fpsPanel.setOrientation(LinearLayout.VERTICAL);
                fpsPanel.setPadding(PayUtils.dpToPx(this, 13), PayUtils.dpToPx(this, 10), PayUtils.dpToPx(this, 13), PayUtils.dpToPx(this, 7));
                fpsPanel.setBackground(PayUtils.createBorderedBox(this, 0xfffffdf8, 12, 0xffeee0ce, 1));
                LinearLayout.LayoutParams panelParams = linearParams(-1, -2);
                panelParams.bottomMargin = PayUtils.dpToPx(this, 8);
                skillPanel.addView(fpsPanel, panelParams);
                fpsPanel.addView(PayUtils.createLabel(this, "解锁120帧 · 帧率选择", 11, TEXT_STRONG, true), linearParams(-1, 22));
                LinearLayout fpsRow = new LinearLayout(this);
                fpsRow.setGravity(Gravity.CENTER_VERTICAL);
                LinearLayout.LayoutParams fpsRowParams = linearParams(-1, 34);
                fpsRowParams.topMargin = PayUtils.dpToPx(this, 7);
                fpsPanel.addView(fpsRow, fpsRowParams);
                for (int i = 0; i < fpsOptions.length; i++) {
                    int value = fpsOptions[i];
                    TextView option = PayUtils.createLabel(this, value + " FPS", 10, 0xffbd8844, true);
                    option.setGravity(Gravity.CENTER);
                    LinearLayout.LayoutParams optionParams = new LinearLayout.LayoutParams(0, -1, 1);
                    if (i > 0) optionParams.leftMargin = PayUtils.dpToPx(this, 7);
                    fpsRow.addView(option, optionParams);
                    fpsButtons[i] = option;
                    option.setOnClickListener(new WangzheOptionClickListener(this, value, option, 1));
                }
                refreshFpsButtons();
                fpsPanel.setVisibility(DetectionUtils.isSpecialMode(7, featureStates[7]) ? View.VISIBLE : View.GONE);
            }
        }

        LinearLayout sectionHeader3 = makeTitleRow("PAK功能", "EXTRA  ✦");
        LinearLayout.LayoutParams extraParams = linearParams(-1, -2);
        extraParams.topMargin = PayUtils.dpToPx(this, 15);
        extraParams.bottomMargin = PayUtils.dpToPx(this, 9);
        content.addView(sectionHeader3, extraParams);
        addToggleRow(content, 0, 10, 0xffeeeaff, 0xff9b7bea);
        addToggleRow(content, 1, 3, 0xffffeaf2, 0xffd77eab);

        LinearLayout bottomBar = new LinearLayout(this);
        bottomBar.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams bottomParams = linearParams(-1, 45);
        bottomParams.topMargin = PayUtils.dpToPx(this, 19);
        content.addView(bottomBar, bottomParams);
        View startButton = makeActionButton("一键注入游戏", true, 20);
        LinearLayout.LayoutParams startParams = new LinearLayout.LayoutParams(0, -1, 1.17f);
        startParams.rightMargin = PayUtils.dpToPx(this, 9);
        bottomBar.addView(startButton, startParams);
        View resetButton = makeActionButton("恢复默认", false, 19);
        bottomBar.addView(resetButton, new LinearLayout.LayoutParams(0, -1, 1));
        startButton.setOnClickListener(new WangzheClickListener(this, 1));
        resetButton.setOnClickListener(new ActionClickListener(this, resetButton, 5));

        TextView footer = PayUtils.createLabel(this, "KING MODE  ·  BEAUTY IN EVERY DETAIL", 9, 0xffc3b3a5, true);
        footer.setGravity(Gravity.CENTER);
        footer.setLetterSpacing(0.08f);
        LinearLayout.LayoutParams footerParams = linearParams(-1, -2);
        footerParams.topMargin = PayUtils.dpToPx(this, 24);
        content.addView(footer, footerParams);

        updateSelectedCount();
        content.setAlpha(0f);
        content.setTranslationY(PayUtils.dpToPx(this, 18));
        content.animate().alpha(1f).translationY(0).setDuration(450).start();
    }

    public final void selectSkinStyle(int index, boolean animate) {
        selectedIndex = index;
        if (skinImage == null) return;
        skinImage.animate().cancel();
        if (animate) skinImage.animate().alpha(0.45f).setDuration(115).withEndAction(new SkinFadeInTask(this, 0)).start();
        else skinImage.setImageResource(modeIconIds[selectedIndex]);
        indicatorRow.removeAllViews();
        for (int i = 0; i < modeIconIds.length; i++) {
            boolean selected = i == index;
            View indicatorDot = new View(this);
            indicatorDot.setBackground(PayUtils.createBorderedBox(this, selected ? 0xffbd8844 : 0xffe2d3c3, 99, 0, 0));
            LinearLayout.LayoutParams dotParams = linearParams(selected ? 17 : 5, 5);
            if (i > 0) dotParams.leftMargin = PayUtils.dpToPx(this, 5);
            indicatorRow.addView(indicatorDot, dotParams);
        }
    }

    public final void addToggleRow(LinearLayout parent, int index, int iconId, int iconBg, int iconColor) {
        LinearLayout row = new LinearLayout(this);
        toggleRows[index] = row;
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(PayUtils.dpToPx(this, 11), PayUtils.dpToPx(this, 8), PayUtils.dpToPx(this, 12), PayUtils.dpToPx(this, 8));
        LinearLayout.LayoutParams rowParams = linearParams(-1, 53);
        rowParams.bottomMargin = PayUtils.dpToPx(this, 8);
        parent.addView(row, rowParams);
        FrameLayout iconFrame = new FrameLayout(this);
        iconFrame.setBackground(PayUtils.createBorderedBox(this, iconBg, 10, 0, 0));
        row.addView(iconFrame, linearParams(34, 34));
        LineIconView icon = new LineIconView(this, iconId, iconColor);
        iconFrame.addView(icon, frameParams(20, 20, Gravity.CENTER));
        TextView name = PayUtils.createLabel(this, extraTitles[index], 11, TEXT_STRONG, true);
        LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(0, -2, 1);
        nameParams.leftMargin = PayUtils.dpToPx(this, 10);
        row.addView(name, nameParams);
        ToggleView toggle = new ToggleView(this);
        toggleSwitches[index] = toggle;
        row.addView(toggle, linearParams(38, 22));
        refreshToggle(index);
        row.setClickable(true);
        row.setContentDescription(extraTitles[index] + "，本地演示开关");
        row.setOnClickListener(new WangzheOptionClickListener(this, index, icon, 0));
    }

    public final void addSpeedSlider(LinearLayout parent, int targetCount, String name, int max, int groupIndex) {
        LinearLayout card = new LinearLayout(this);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setPadding(PayUtils.dpToPx(this, 13), PayUtils.dpToPx(this, 10), PayUtils.dpToPx(this, 13), PayUtils.dpToPx(this, 7));
        card.setBackground(PayUtils.createBorderedBox(this, 0xfffffdf8, 12, 0xffeee0ce, 1));
        LinearLayout.LayoutParams cardParams = linearParams(-1, -2);
        cardParams.bottomMargin = PayUtils.dpToPx(this, 8);
        parent.addView(card, cardParams);
        boolean special = DetectionUtils.isSpecialMode(targetCount, featureStates[targetCount]);
        LinearLayout header = new LinearLayout(this);
        header.setGravity(Gravity.CENTER_VERTICAL);
        card.addView(header, linearParams(-1, 22));
        TextView title = PayUtils.createLabel(this, name + " · 倍率调节", 11, TEXT_STRONG, true);
        header.addView(title, new LinearLayout.LayoutParams(0, -2, 1));
        TextView value = PayUtils.createLabel(this, "", 11, 0xffbd8844, true);
        value.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        header.addView(value, linearParams(62, -1));
        speedValueViews[groupIndex] = value;
        SeekBar seekBar = new SeekBar(this);
        seekBar.setMax((max - 1) * 10);
        seekBar.setProgress(speedProgress[groupIndex] - 10);
        seekBar.setProgressTintList(ColorStateList.valueOf(0xffbd8844));
        seekBar.setThumbTintList(ColorStateList.valueOf(0xffbd8844));
        seekBar.setProgressBackgroundTintList(ColorStateList.valueOf(0xffebdfcf));
        card.addView(seekBar, linearParams(-1, 33));
        speedBars[groupIndex] = seekBar;
        LinearLayout marks = new LinearLayout(this);
        card.addView(marks, linearParams(-1, 18));
        marks.addView(PayUtils.createLabel(this, "1.0 倍", 9, 0xff8996b0, false), new LinearLayout.LayoutParams(0, -1, 1));
        TextView maxMark = PayUtils.createLabel(this, String.format(Locale.CHINA, "%d.0 倍", max), 9, 0xff8996b0, false);
        maxMark.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        marks.addView(maxMark);
        seekBar.setOnSeekBarChangeListener(new SpeedSliderListener(this, groupIndex, value, targetCount));
        value.setText(String.format(Locale.CHINA, "%.1f 倍", speedProgress[groupIndex] / 10f));
        speedRows[groupIndex] = card;
        card.setVisibility(special ? View.VISIBLE : View.GONE);
    }

    public final LinearLayout makeTitleRow(String title, String badge) {
        LinearLayout row = new LinearLayout(this);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.addView(PayUtils.createLabel(this, title, 14, TEXT_STRONG, true), new LinearLayout.LayoutParams(0, -2, 1));
        TextView badgeText = PayUtils.createLabel(this, badge, 9, 0xffbd8844, true);
        badgeText.setLetterSpacing(0.04f);
        row.addView(badgeText);
        return row;
    }

    public final void refreshFpsButtons() {
        for (int i = 0; i < fpsButtons.length; i++) {
            if (fpsButtons[i] == null) continue;
            boolean selected = fpsOptions[i] == fps;
            fpsButtons[i].setTextColor(selected ? 0xffffffff : 0xffbd8844);
            fpsButtons[i].setBackground(selected
                    ? PayUtils.createBorderedBox(this, 0xffbd8844, 9, 0xffbd8844, 1)
                    : PayUtils.createBorderedBox(this, 0xfffffbf3, 9, 0xffe5c38c, 1));
        }
    }

    public final void animateFeatureVisibility(int featureIndex) {
        int speedIndex = featureIndex == 3 ? 0 : featureIndex == 5 ? 1 : -1;
        View target = speedIndex >= 0 ? speedRows[speedIndex] : (featureIndex == 7 ? fpsPanel : null);
        if (target == null) return;
        boolean visible = DetectionUtils.isSpecialMode(featureIndex, featureStates[featureIndex]);
        if (visible) {
            target.setVisibility(View.VISIBLE);
            target.setAlpha(0f);
            target.setTranslationY(-PayUtils.dpToPx(this, 5));
            target.animate().alpha(1f).translationY(0).setDuration(190).start();
        } else {
            target.animate().cancel();
            target.setVisibility(View.GONE);
        }
    }

    public final void refreshToggle(int index) {
        View row = toggleRows[index];
        ToggleView toggle = toggleSwitches[index];
        if (row == null || toggle == null) return;
        toggle.setOn(specialStates[index]);
        row.setBackground(PayUtils.createBorderedBox(this, specialStates[index] ? 0xfffaf3ff : 0xffffffff, 13, specialStates[index] ? 0xffd6c9f4 : 0xffeee6e2, 1));
    }

    public final LinearLayout makeActionButton(String text, boolean filled, int iconId) {
        LinearLayout button = new LinearLayout(this);
        button.setGravity(Gravity.CENTER);
        button.setBackground(filled
                ? PayUtils.createGradientBackground(this, 0xffedbc74, 0xffbb8749, 13)
                : PayUtils.createBorderedBox(this, 0xffffffff, 13, 0xffeadfda, 1));
        int color = filled ? 0xffffffff : 0xff8a7f79;
        button.addView(new LineIconView(this, iconId, color), linearParams(17, 17));
        TextView label = PayUtils.createLabel(this, text, 12, color, true);
        LinearLayout.LayoutParams labelParams = linearParams(-2, -2);
        labelParams.leftMargin = PayUtils.dpToPx(this, 7);
        button.addView(label, labelParams);
        button.setClickable(true);
        button.setContentDescription(text);
        return button;
    }

    public final void showComingSoon(String featureName) {
        Toast.makeText(this, featureName + "已开启，等待注入", Toast.LENGTH_SHORT).show();
    }

    public final void updateSelectedCount() {
        int selected = 0;
        for (boolean value : featureStates) if (value) selected++;
        if (selectedCountView != null) selectedCountView.setText(String.format(Locale.CHINA, "已选 %d / %d", selected, featureStates.length));
    }

    @Override public final void onResume() {
        super.onResume();
        stopService(new Intent(this, SkinOverlayService.class));
        running = true;
        handler.removeCallbacks(refreshTask);
        if (running) handler.postDelayed(refreshTask, 4900);
    }
    @Override public final void onPause() { running = false; handler.removeCallbacks(refreshTask); super.onPause(); }
    @Override public final void onDestroy() { if (followUps != null) followUps.cancel(); if (safeCheckDialog != null) safeCheckDialog.dismiss(); handler.removeCallbacksAndMessages(null); super.onDestroy(); }

    public final LinearLayout.LayoutParams linearParams(int width, int height) { return new LinearLayout.LayoutParams(width >= 0 ? PayUtils.dpToPx(this, width) : width, height >= 0 ? PayUtils.dpToPx(this, height) : height); }
    public final FrameLayout.LayoutParams frameParams(int width, int height, int gravity) { return new FrameLayout.LayoutParams(width >= 0 ? PayUtils.dpToPx(this, width) : width, height >= 0 ? PayUtils.dpToPx(this, height) : height, gravity); }
}
