/*
 * Checks that the screens rely on: which addresses are safe to open, which Wangzhe features have
 * a settings panel, and whether the component that the overlay needs is installed. The
 * component's package comes from the setting mh.component.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.sylavio.mh.ComponentRequiredActivity;

import java.net.URI;

public final class DetectionUtils {
    /** 1 for an http or https address with a host, 0 for anything else. */
    public static int classifyUrl(String url) {
        try {
            URI uri = new URI(url == null ? "" : url.trim());
            String scheme = uri.getScheme();
            boolean web = "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
            return web && uri.getHost() != null && !uri.getHost().isEmpty() ? 1 : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    /** Features 3 and 5 have a speed slider and 7 the fps panel, shown while the feature is on. */
    public static boolean isSpecialMode(int index, boolean state) {
        return state && (index == 3 || index == 5 || index == 7);
    }

    public static boolean ensureComponentInstalled(Context context) {
        String component = System.getProperty("mh.component", "");
        if (!component.isEmpty()) {
            try {
                context.getPackageManager().getPackageInfo(component, 0);
                return true;
            } catch (PackageManager.NameNotFoundException ignored) {
                // opens the screen below
            }
        }
        Intent intent = new Intent(context, ComponentRequiredActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
        return false;
    }
}
