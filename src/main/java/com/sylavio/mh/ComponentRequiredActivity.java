/*
 * Tells the user that the component the overlay needs is missing. The download button fetches the
 * download page through the shared AppServices queue and opens it; the other button closes.
 */
package com.sylavio.mh;

import app.core.AppServices;
import app.core.DownloadIconView;
import app.core.PayUtils;
import app.core.RequiredActivityClickListener;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ComponentRequiredActivity extends Activity {
    public AppServices appServices;
    public TextView downloadButton;

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appServices = AppServices.getInstance(this);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = PayUtils.dpToPx(this, 24);
        root.setPadding(padding, PayUtils.dpToPx(this, 60), padding, padding);
        root.setBackground(PayUtils.createGradientBackground(this, 0xfff7f8ff, 0xfffffbf8, 0));
        setContentView(root);
        root.addView(new DownloadIconView(this), new LinearLayout.LayoutParams(PayUtils.dpToPx(this, 72), PayUtils.dpToPx(this, 72)));
        TextView title = PayUtils.createLabel(this, "需要安装组件", 20, 0xff263454, true);
        title.setPadding(0, PayUtils.dpToPx(this, 18), 0, PayUtils.dpToPx(this, 8));
        root.addView(title);
        root.addView(PayUtils.createLabel(this, "使用悬浮窗功能前，请先下载并安装所需组件", 12, 0xff8291a9, false));
        downloadButton = button(root, "下载组件", 0xff6975ea, 0xffffffff, 28);
        downloadButton.setOnClickListener(new RequiredActivityClickListener(this, 0));
        button(root, "稍后再说", 0xffeef0ff, 0xff6979ed, 10).setOnClickListener(new RequiredActivityClickListener(this, 1));
    }

    public final TextView button(LinearLayout parent, String text, int fill, int color, int topMargin) {
        TextView button = PayUtils.createLabel(this, text, 13, color, true);
        button.setGravity(Gravity.CENTER);
        button.setBackground(PayUtils.createBorderedBox(this, fill, 12, 0, 0));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, PayUtils.dpToPx(this, 46));
        params.topMargin = PayUtils.dpToPx(this, topMargin);
        parent.addView(button, params);
        return button;
    }
}
