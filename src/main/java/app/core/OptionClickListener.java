/*
 * A picker row of the overlay panel: past the login check it opens the list of ranks; a chosen
 * rank is shown and kept under the row's key.
 */
package app.core;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylavio.mh.SkinOverlayService;

public final class OptionClickListener implements View.OnClickListener {
    public final SkinOverlayService service;
    public final LinearLayout options;
    public final String key, fallback, title;
    public final TextView text;
    public final View picker, chevron;

    public OptionClickListener(SkinOverlayService service, LinearLayout options, String key, String fallback, TextView text, View picker, String title, View chevron) {
        this.service = service;
        this.options = options;
        this.key = key;
        this.fallback = fallback;
        this.text = text;
        this.picker = picker;
        this.title = title;
        this.chevron = chevron;
    }

    @Override
    public void onClick(View view) {
        // A tap on an open list closes it and resets the chevron without the login check, so an
        // open list can always be closed.
        if (options.getVisibility() == View.VISIBLE) {
            options.setVisibility(View.GONE);
            chevron.setRotation(0f);
            return;
        }
        // Opening needs the login check; when it fails, the list stays closed and empty.
        if (!service.checkLoginAndCollapse()) return;
        // Rows are rebuilt on each opening from RANK_NAMES, so the highlight follows the value
        // saved under key, or fallback when nothing is saved.
        options.removeAllViews();
        String current = service.prefs.getString(key, fallback);
        for (String name : SkinOverlayService.RANK_NAMES) {
            // The current rank is drawn bold in the accent colour, and the others in the plain
            // text colour.
            TextView option = PayUtils.createLabel(service, name, 11, name.equals(current) ? 0xFF6979ED : 0xFF263454, name.equals(current));
            option.setGravity(Gravity.CENTER_VERTICAL);
            option.setPadding(PayUtils.dp(service, 11), 0, PayUtils.dp(service, 11), 0);
            // -1 is MATCH_PARENT, so each row spans the list's width at 34 dp high.
            options.addView(option, new LinearLayout.LayoutParams(-1, PayUtils.dp(service, 34)));
            option.setOnClickListener(v -> {
                // apply writes in the background; the label, the picker's spoken description and
                // the closed list are then updated at once.
                service.prefs.edit().putString(key, name).apply();
                text.setText(name);
                picker.setContentDescription(title + "，当前：" + name + "，点击选择");
                options.setVisibility(View.GONE);
                chevron.setRotation(0f);
            });
        }
        options.setVisibility(View.VISIBLE);
        chevron.setRotation(180f);
    }
}
