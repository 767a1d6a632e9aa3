/*
 * Stand-in for the ad SDK's entry point, so that the plug-in runs without the real SDK: ads here
 * are plain solid views made on this device, nothing is fetched. The host app brings the real SDK;
 * this file is not packaged.
 */
package com.bykv.vk.openvk;

import android.content.Context;

public class TTVfSdk {

    private static TTVfManager manager;

    public static TTVfManager init(Context context, String appId) {
        manager = new TTVfManager(appId);
        return manager;
    }

    public static TTVfManager getVfManager() {
        return manager;
    }
}
