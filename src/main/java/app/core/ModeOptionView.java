/*
 * Builds one horizontal row for the feature at a given index: a tinted icon tile, the feature's
 * name with an ellipsis when too long, and a check box. Tile and icon colors cycle through ten
 * palette entries by index. The first look comes from the host's enabled flag for that index.
 */
package app.core;

import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylavio.mh.MainActivity;

/** One clickable feature option card. Tapping toggles its checked state. */
public final class ModeOptionView extends LinearLayout {
    /**
     * Used to index the host's feature name and enabled arrays and as the icon type, so it must be
     * valid for both arrays.
     */
    public final int index;
    public final LineIconView icon;
    public final CheckBoxView checkBox;
    public final FrameLayout iconFrame;
    public final MainActivity host;

    public ModeOptionView(MainActivity host, int index) {
        super(host);
        this.host = host;
        this.index = index;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(PayUtils.dpToPx(host, 7f), PayUtils.dpToPx(host, 6f), PayUtils.dpToPx(host, 8f), PayUtils.dpToPx(host, 6f));
        setClickable(true);

        iconFrame = new FrameLayout(host);
        // Cycles through ten palette entries, so index 13 reuses entry 3.
        int colorIndex = index % 10;
        iconFrame.setBackground(PayUtils.createBorderedBox(host, PayUtils.paletteBackgrounds[colorIndex], 9f, 0, 0f));
        addView(iconFrame, host.linearParams(29, 29));
        icon = new LineIconView(host, index, PayUtils.paletteTints[colorIndex]);
        iconFrame.addView(icon, host.frameParams(18, 18, Gravity.CENTER));

        TextView label = PayUtils.createLabel(host, MainActivity.featureNames[index], 10.5f, 0xFF253454, true);
        label.setSingleLine(true);
        label.setEllipsize(TextUtils.TruncateAt.END);
        // Zero width with weight 1 lets the label take all the space left between the icon tile
        // and the check box.
        LayoutParams labelParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        labelParams.leftMargin = PayUtils.dpToPx(host, 6f);
        addView(label, labelParams);

        checkBox = new CheckBoxView(host);
        LayoutParams checkParams = host.linearParams(16, 16);
        checkParams.leftMargin = PayUtils.dpToPx(host, 4f);
        addView(checkBox, checkParams);

        setOnClickListener(new ToggleClickListener(this, 0));
        applyState(host.featureEnabled[index]);
        // Accessibility text is the feature name followed by a fixed suffix.
        setContentDescription(MainActivity.featureNames[index] + "\uff0c\u70b9\u51fb\u5207\u6362\u52fe\u9009\u72b6\u6001");
    }

    /**
     * Updates the check box, card background, border and icon tile together, so they always show
     * the same state; enabled scales the tile to 105%.
     */
    public final void applyState(boolean enabled) {
        checkBox.setChecked(enabled);
        setBackground(PayUtils.createBorderedBox(host, enabled ? 0xFFF1F3FF : 0xFFFFFFFF, 11f, enabled ? 0xFF9AA8F5 : 0xFFE6EAF3, 1f));
        float iconScale = enabled ? 1.05f : 1f;
        iconFrame.setScaleX(iconScale);
        iconFrame.setScaleY(enabled ? 1.05f : 1f);
    }
}
