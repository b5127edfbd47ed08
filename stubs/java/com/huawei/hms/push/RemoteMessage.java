/*
 * Stand-in for com.huawei.hms.push.RemoteMessage (Huawei push kit, com.huawei.hms:push; not served by
 * Maven Central): a received push message whose payload is a JSON string.
 */
package com.huawei.hms.push;

public class RemoteMessage {
    private final String data;

    public RemoteMessage(String data) {
        this.data = data;
    }

    /** The message payload as sent (a JSON string); empty when the message carries none. */
    public String getData() {
        return data == null ? "" : data;
    }
}
