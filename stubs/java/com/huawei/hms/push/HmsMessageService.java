/*
 * Stand-in for com.huawei.hms.push.HmsMessageService (Huawei push kit, com.huawei.hms:push; not served
 * by Maven Central): the Android service the push kit delivers messages and new tokens to. Without
 * Huawei services nothing calls it; a test may call its methods as the push kit would.
 */
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HmsMessageService extends Service {

    /** A push message arrived. */
    public void onMessageReceived(RemoteMessage message) {
    }

    /** The push kit issued a new token for this device. */
    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
