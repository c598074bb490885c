/*
 * Keeps what is typed in a panel field under its key.
 */
package app.core;

import android.text.Editable;
import android.text.TextWatcher;

import com.sylavio.mh.SkinOverlayService;

public final class PrefTextWatcher implements TextWatcher {
    public final SkinOverlayService service;
    public final boolean decimal;
    public final String key, fallback;

    public PrefTextWatcher(SkinOverlayService service, boolean decimal, String key, String fallback) {
        this.service = service;
        this.decimal = decimal;
        this.key = key;
        this.fallback = fallback;
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable text) {
        service.prefs.edit().putString(key, text.toString()).apply();
    }
}
