// Stand-in for the OneSignal push SDK class of the same name.
package com.onesignal;

import org.json.JSONObject;

/**
 * Unlike the OneSignal SDK class, which also has getBody and many more fields, this keeps four
 * values and gives no getter for the body.
 */
public class OSNotification {
    private final String title;
    private final String body;
    private final String bigPicture;
    private final JSONObject additionalData;

    public OSNotification(String title, String body, String bigPicture, JSONObject additionalData) {
        this.title = title;
        this.body = body;
        this.bigPicture = bigPicture;
        this.additionalData = additionalData;
    }

    public String getTitle() {
        return title;
    }

    public String getBigPicture() {
        return bigPicture;
    }

    public JSONObject getAdditionalData() {
        return additionalData;
    }

    @Override
    public String toString() {
        return "OSNotification{title=" + title + ", body=" + body + ", bigPicture=" + bigPicture
                + ", additionalData=" + additionalData + "}";
    }
}
