/*
 * The overlay's start check: true (stop the overlay) while a debugger is attached.
 */
package app.core;

import android.content.Context;
import android.os.Debug;

public final class SecurityGuard {
    public static boolean runSecurityCheck(Context context) {
        return Debug.isDebuggerConnected();
    }
}
