/*
 * The level seek bar gives its focus back unless the login and component checks pass.
 */
package app.core;

import android.view.View;
import android.widget.SeekBar;

import com.sylavio.mh.SkinOverlayService;

public final class SeekBarFocusListener implements View.OnFocusChangeListener {
    public final SkinOverlayService service;
    public final SeekBar seekBar;

    public SeekBarFocusListener(SkinOverlayService service, SeekBar seekBar) {
        this.service = service;
        this.seekBar = seekBar;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus && !service.checkLoginAndCollapse()) seekBar.clearFocus();
    }
}
