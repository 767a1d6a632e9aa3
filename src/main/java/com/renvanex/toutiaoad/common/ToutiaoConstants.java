/*
 * Names the app ID and one slot ID per ad format as string constants; banners have separate
 * download, landing-page, template and plain keys, and rewarded video has separate horizontal and
 * vertical keys.
 */
package com.renvanex.toutiaoad.common;

public interface ToutiaoConstants {


    String APP_ID = "TOUTIAO_AD_APP_ID";
    String SPLASH_AD_ID = "TOUTIAO_AD_SPLASH_ID";//开屏广告ID

    String DOWNLOAD_BANNER_AD_ID = "TOUTIAO_AD_DOWNLOAD_BANNER_ID";//下载类型 banner广告ID
    String LANDINGPAGE_BANNER_AD_ID = "TOUTIAO_AD_LANDINGPAGE_BANNER_ID";//详情页类型banner广告ID

    String EXPRESS_BANNER_AD_ID = "TOUTIAO_AD_BANNER_EXPRESS_ID";//banner(模板)广告ID
    String BANNER_AD_ID = "TOUTIAO_AD_BANNER_ID";//banner广告ID

    String NATIVE_EXPRESS_AD_ID = "TOUTIAO_AD_NATIVE_EXPRESS_ID";//信息流
    String NATIVE_VERTICALVIDEO_AD_ID = "TOUTIAO_AD_NATIVE_VERTICALVIDEO_ID";//短视频

    String INTERSTITIAL_EXPRESS_AD_ID = "TOUTIAO_AD_INTERSTITIAL_EXPRESS_ID";//插屏(模板)

    String INTERACTION_AD_ID = "TOUTIAO_AD_INTERACTION_ID";//自定义插屏

    String REWARDVIDEO_HORIZONTAL_AD_ID = "TOUTIAO_AD_REWARDVIDEO_HORIZONTAL_ID";//横版激励视频
    String REWARDVIDEO_VERTICAL_AD_ID = "TOUTIAO_AD_REWARDVIDEO_VERTICAL_ID";//竖版激励视频

}
