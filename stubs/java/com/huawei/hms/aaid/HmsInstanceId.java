/*
 * Stand-in for the Huawei push token service (com.huawei.hms:push) (not served by Maven Central). A host
 * without Huawei services has no push token: asking for one fails as the real service does there.
 */
package com.huawei.hms.aaid;

import android.content.Context;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.api.ConnectionResult;

public class HmsInstanceId {
    private HmsInstanceId() {
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId();
    }

    public String getToken(String appId, String scope) throws ApiException {
        throw new ApiException(ConnectionResult.SERVICE_MISSING, "Huawei Mobile Services are not available");
    }
}
