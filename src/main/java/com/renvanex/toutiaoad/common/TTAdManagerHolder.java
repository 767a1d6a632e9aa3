/*
 * Returns the ad SDK's manager, and starts the SDK only while it has no manager yet.
 */
package com.renvanex.toutiaoad.common;

import android.content.Context;

import com.bykv.vk.openvk.TTVfManager;
import com.bykv.vk.openvk.TTVfSdk;

/**
 * 广告SDK只初始化一次，appId取自meta-data的TOUTIAO_AD_APP_ID
 */
public class TTAdManagerHolder {

    public static TTVfManager get() {
        return TTVfSdk.getVfManager();
    }

    public static void init(Context context) {
        // A second init finds the manager set and keeps the first instance, which PluginInfoTest
        // checks with assertSame.
        if (get() == null) {
            TTVfSdk.init(context, ToutiaoAdToolUtils.getMetaData(context, ToutiaoConstants.APP_ID));
        }
    }
}
