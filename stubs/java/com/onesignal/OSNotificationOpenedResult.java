// Stand-in for the OneSignal push SDK class of the same name.
package com.onesignal;

/**
 * The SDK's result also has getAction; this one carries only the notification.
 */
public class OSNotificationOpenedResult {
    private final OSNotification notification;

    public OSNotificationOpenedResult(OSNotification notification) {
        this.notification = notification;
    }

    public OSNotification getNotification() {
        return notification;
    }

    @Override
    public String toString() {
        return "OSNotificationOpenedResult{notification=" + notification + "}";
    }
}
