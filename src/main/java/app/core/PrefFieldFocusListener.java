/*
 * When a panel field loses focus, its value is settled and kept: decimals with two places, an
 * empty value as its default.
 */
package app.core;

import android.view.View;
import android.widget.EditText;

import com.sylavio.mh.SkinOverlayService;

public final class PrefFieldFocusListener implements View.OnFocusChangeListener {
    public final SkinOverlayService service;
    public final EditText input;
    public final boolean decimal;
    public final String key, fallback;

    public PrefFieldFocusListener(SkinOverlayService service, EditText input, boolean decimal, String key, String fallback) {
        this.service = service;
        this.input = input;
        this.decimal = decimal;
        this.key = key;
        this.fallback = fallback;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) return;
        String text = input.getText().toString();
        String value = decimal ? SkinOverlayService.formatDecimalOrDefault(text, fallback) : text.trim().isEmpty() ? fallback : text;
        service.prefs.edit().putString(key, value).apply();
        if (!value.equals(text)) input.setText(value);
    }
}
