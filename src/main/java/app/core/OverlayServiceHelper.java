/*
 * Starts the overlay service in the foreground with the type that Android 14 asks for.
 */
package app.core;

import android.app.Notification;
import android.app.Service;
import android.content.pm.ServiceInfo;

public final class OverlayServiceHelper {
    public static void startForeground(Service service, Notification notification) {
        service.startForeground(412, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE);
    }
}
