// Stand-in for the OneSignal push SDK: keeps the app id and the opened-handler, and lets the
// host deliver an opened notification with deliverOpened. No network.
package com.onesignal;

import android.content.Context;

import org.json.JSONObject;

public class OneSignal {
    private static String appId;
    private static OSNotificationOpenedHandler notificationOpenedHandler;

    public enum LOG_LEVEL {
        NONE, VERBOSE
    }

    public interface OSNotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenedResult result);
    }

    private OneSignal() {
    }

    /**
     * Ignores both levels here, while the SDK applies them to Logcat and to on-screen alerts.
     */
    public static void setLogLevel(LOG_LEVEL logCatLevel, LOG_LEVEL visualLevel) {
    }

    /**
     * Does nothing here, while the SDK starts itself with the given context.
     */
    public static void initWithContext(Context context) {
    }

    public static void setAppId(String newAppId) {
        appId = newAppId;
    }

    public static void setNotificationOpenedHandler(OSNotificationOpenedHandler handler) {
        notificationOpenedHandler = handler;
    }

    /**
     * Builds an opened notification and hands it to the handler on the calling thread. Returns
     * false when no handler is set.
     */
    public static boolean deliverOpened(String title, String body, String bigPicture,
                                        JSONObject additionalData) {
        OSNotificationOpenedHandler handler = notificationOpenedHandler;
        if (handler == null) {
            return false;
        }
        handler.notificationOpened(new OSNotificationOpenedResult(
                new OSNotification(title, body, bigPicture, additionalData)));
        return true;
    }
}
