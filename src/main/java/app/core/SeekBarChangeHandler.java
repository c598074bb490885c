/*
 * The account level seek bar: shows the level (1 to 100) and keeps it as account_level.
 */
package app.core;

import android.widget.SeekBar;
import android.widget.TextView;

import com.sylavio.mh.SkinOverlayService;

public final class SeekBarChangeHandler implements SeekBar.OnSeekBarChangeListener {
    public final SkinOverlayService service;
    public int level;
    public final TextView text;
    public final int kind;

    public SeekBarChangeHandler(SkinOverlayService service, int level, TextView text, int kind) {
        this.service = service;
        this.level = level;
        this.text = text;
        this.kind = kind;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        level = progress + 1;
        text.setText(level + " 级");
        service.prefs.edit().putInt("account_level", level).apply();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
