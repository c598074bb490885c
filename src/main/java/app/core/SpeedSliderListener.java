/*
 * A Wangzhe speed slider: progress 0 is 1.0 times; the value stays within the slider's range and
 * is kept as wz_slider_ plus the feature index.
 */
package app.core;

import android.widget.SeekBar;
import android.widget.TextView;

import com.sylavio.mh.WangzheActivity;

import java.util.Locale;

public final class SpeedSliderListener implements SeekBar.OnSeekBarChangeListener {
    public final WangzheActivity activity;
    public final int group;
    public final TextView valueView;
    public final int target;

    public SpeedSliderListener(WangzheActivity activity, int group, TextView valueView, int target) {
        this.activity = activity;
        this.group = group;
        this.valueView = valueView;
        this.target = target;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int value = Math.max(10, Math.min(10 + seekBar.getMax(), progress + 10));
        activity.speedProgress[group] = value;
        valueView.setText(String.format(Locale.CHINA, "%.1f 倍", value / 10f));
        activity.prefs.edit().putInt("wz_slider_" + target, value).apply();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
