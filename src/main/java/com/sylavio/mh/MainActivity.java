/*
 * The start: the choice of the two games, the feature rows (kept in preferences) and the ways in to
 * card-key login and purchase. Views are built in code; clicks go to ToggleClickListener.
 */
package com.sylavio.mh;

import app.core.ModeOptionView;
import app.core.PayUtils;
import app.core.ToggleClickListener;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public final class MainActivity extends Activity {
    public static final String[] featureNames = {"段位修改", "货币修改", "战绩修改", "印记修改", "人物改名", "地区修改", "等级修改", "皮肤解锁",
            "主页美化", "悬浮窗口", "帧率解锁", "画质增强", "实时保存", "一键注入", "数据备份", "数据恢复"};
    public final boolean[] featureEnabled = new boolean[featureNames.length];
    public final ModeOptionView[] optionViews = new ModeOptionView[featureNames.length];
    public SharedPreferences prefs;

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = getSharedPreferences("main_feature_choices", MODE_PRIVATE);
        for (int i = 0; i < featureEnabled.length; i++) featureEnabled[i] = prefs.getBoolean("feature_" + i, false);
        FrameLayout root = new FrameLayout(this);
        root.setBackground(PayUtils.createGradientBackground(this, 0xfff7f8ff, 0xfffffbf8, 0));
        setContentView(root);
        ScrollView scroll = new ScrollView(this);
        root.addView(scroll, new FrameLayout.LayoutParams(-1, -1));
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(PayUtils.dpToPx(this, 17), PayUtils.dpToPx(this, 17), PayUtils.dpToPx(this, 17), PayUtils.dpToPx(this, 30));
        scroll.addView(content, new FrameLayout.LayoutParams(-1, -2));
        content.addView(PayUtils.createLabel(this, "游戏保镖", 22, 0xff253454, true));
        content.addView(title("选择游戏"));
        LinearLayout games = new LinearLayout(this);
        content.addView(games, linearParams(-1, 118));
        addGame(games, "王者荣耀", R.drawable.ic_mode_wangzhe, 0xfffff2dc, 2);
        addGame(games, "和平精英", R.drawable.ic_mode_heping, 0xffeceeff, 3);
        content.addView(title("功能选择"));
        for (int i = 0; i < featureNames.length; i += 2) {
            LinearLayout row = new LinearLayout(this);
            LinearLayout.LayoutParams rowParams = linearParams(-1, 44);
            rowParams.bottomMargin = PayUtils.dpToPx(this, 7);
            content.addView(row, rowParams);
            for (int j = i; j < Math.min(i + 2, featureNames.length); j++) {
                optionViews[j] = new ModeOptionView(this, j);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, -1, 1);
                if (j == i) params.rightMargin = PayUtils.dpToPx(this, 7);
                row.addView(optionViews[j], params);
            }
        }
        LinearLayout actions = new LinearLayout(this);
        LinearLayout.LayoutParams actionParams = linearParams(-1, 46);
        actionParams.topMargin = PayUtils.dpToPx(this, 16);
        content.addView(actions, actionParams);
        addAction(actions, "卡密登录", 0xff6975ea, 4);
        addAction(actions, "购买卡密", 0xffef9c48, 5);
    }

    public final TextView title(String text) {
        TextView title = PayUtils.createLabel(this, text, 15, 0xff253454, true);
        title.setPadding(0, PayUtils.dpToPx(this, 20), 0, PayUtils.dpToPx(this, 10));
        return title;
    }

    public final void addGame(LinearLayout parent, String name, int iconId, int fill, int kind) {
        LinearLayout card = new LinearLayout(this);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setGravity(Gravity.CENTER);
        card.setBackground(PayUtils.createBorderedBox(this, fill, 16, 0xffe1e6f0, 1));
        card.setContentDescription(name);
        ImageView icon = new ImageView(this);
        icon.setImageResource(iconId);
        card.addView(icon, linearParams(56, 56));
        card.addView(PayUtils.createLabel(this, name, 13, 0xff253454, true));
        card.setOnClickListener(new ToggleClickListener(this, kind));
        PayUtils.applyPressAnimation(card);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, -1, 1);
        if (parent.getChildCount() == 0) params.rightMargin = PayUtils.dpToPx(this, 9);
        parent.addView(card, params);
    }

    public final void addAction(LinearLayout parent, String text, int color, int kind) {
        TextView button = PayUtils.createLabel(this, text, 12, 0xffffffff, true);
        button.setGravity(Gravity.CENTER);
        button.setBackground(PayUtils.createBorderedBox(this, color, 12, 0, 0));
        button.setOnClickListener(new ToggleClickListener(this, kind));
        PayUtils.applyPressAnimation(button);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, -1, 1);
        if (parent.getChildCount() == 0) params.rightMargin = PayUtils.dpToPx(this, 9);
        parent.addView(button, params);
    }

    public final LinearLayout.LayoutParams linearParams(int width, int height) { return new LinearLayout.LayoutParams(width >= 0 ? PayUtils.dpToPx(this, width) : width, height >= 0 ? PayUtils.dpToPx(this, height) : height); }
    public final FrameLayout.LayoutParams frameParams(int width, int height, int gravity) { return new FrameLayout.LayoutParams(width >= 0 ? PayUtils.dpToPx(this, width) : width, height >= 0 ? PayUtils.dpToPx(this, height) : height, gravity); }
}
