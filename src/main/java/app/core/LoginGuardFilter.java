/*
 * The overlay's login guard on its fields: an edit goes through only past the login and component
 * checks; otherwise the field keeps what it had.
 */
package app.core;

import android.text.InputFilter;
import android.text.Spanned;

import com.sylavio.mh.SkinOverlayService;

public final class LoginGuardFilter implements InputFilter {
    public final SkinOverlayService service;

    public LoginGuardFilter(SkinOverlayService service) {
        this.service = service;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        return service.checkLoginAndCollapse() ? null : dest.subSequence(dstart, dend);
    }
}
