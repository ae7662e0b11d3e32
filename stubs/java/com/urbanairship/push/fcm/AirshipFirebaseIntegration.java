/*
 * Stands in for Airship's AirshipFirebaseIntegration (com.urbanairship, not served): hands FCM messages and
 * tokens on to Airship; here it keeps the last token refresh and counts the Airship messages it was given.
 */
package com.urbanairship.push.fcm;

import android.content.Context;
import com.google.firebase.messaging.RemoteMessage;

public class AirshipFirebaseIntegration {
    private static int processedMessages;
    private static long tokenRefreshedAt;

    public static void processMessageSync(Context context, RemoteMessage message) {
        for (String key : message.getData().keySet()) {
            if (key.startsWith("com.urbanairship")) {
                processedMessages++;
                return;
            }
        }
    }

    public static void processNewToken(Context context) {
        tokenRefreshedAt = System.currentTimeMillis();
    }
}
