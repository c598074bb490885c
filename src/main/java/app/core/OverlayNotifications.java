/*
 * The overlay service's notification channel and builder.
 */
package app.core;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

public final class OverlayNotifications {
    public static final String CHANNEL_ID = "overlay_panel";

    /**
     * IMPORTANCE_LOW shows the notification without sound. The returned channel has no effect
     * until it is registered with NotificationManager.
     */
    public static NotificationChannel createChannel() {
        return new NotificationChannel(CHANNEL_ID, "悬浮窗服务", NotificationManager.IMPORTANCE_LOW);
    }

    public static void setChannelDescription(NotificationChannel channel) {
        channel.setDescription("悬浮窗运行时常驻通知");
    }

    /**
     * The Builder constructor that takes a channel exists only from Android 8 (API 26), like
     * NotificationChannel itself.
     */
    public static Notification.Builder createBuilder(Context context) {
        return new Notification.Builder(context, CHANNEL_ID);
    }
}
