/*
 * Stand-in for the ad SDK's manager (see TTVfSdk). Not packaged.
 */
package com.bykv.vk.openvk;

import android.content.Context;

public class TTVfManager {

    private final String appId;

    TTVfManager(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public TTVfNative createVfNative(Context context) {
        return new TTVfNative(context);
    }

    /** The stand-in needs no permission of its own; the host asks for what it needs. */
    public void requestPermissionIfNecessary(Context context) {
    }
}
