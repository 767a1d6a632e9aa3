/*
 * Static entry point that keeps at most one reference per ad kind and routes start, show and close
 * calls to the matching view class. Most kinds follow one pattern: a start or load method stores
 * what that class's getInstance returns, show forwards only when the field is non-null, and close
 * calls closeAd and then nulls the field. Splash and native vertical video only forward to a
 * static start method and keep no reference. The express banner view reads the listener set here
 * on every stage, so it must be set before loading.
 */
package com.renvanex.toutiaoad.ui;

import android.app.Activity;

import com.renvanex.toutiaoad.common.ToutiaoAdCallBack;

public class ToutiaoAdApi {

    /**
     * Shared listener; each event carries a kind constant such as EXPRESS_BANNERAD so a single
     * listener can tell the sources apart.
     */
    private static ToutiaoAdCallBack callBack;

    //横幅
    private static ToutiaoAdBannerView bannerView;

    //信息流
    private static ToutiaoAdNativeExpressView nativeExpressView;

    //横幅（模板）
    private static ToutiaoAdBannerExpressView bannerExpressView;

    //横版视频
    private static ToutiaoAdHorizontalRewardVideoView horizontalRewardVideoView;

    //竖版视频
    private static ToutiaoAdVerticalRewardVideoView verticalRewardVideoView;

    //互动
    private static ToutiaoAdInteractionView interactionView;

    //互动（插屏模板）
    private static ToutiaoAdInteractionExpressView interactionExpressView;

    /**
     * Replaces any earlier listener; the express banner looks it up at each event, so the new
     * listener also receives events from ads that are already loading.
     */
    public static void setCallBack(ToutiaoAdCallBack callBack) {
        ToutiaoAdApi.callBack = callBack;
    }

    public static ToutiaoAdCallBack getCallBack() {
        return callBack;
    }


    /*********************************************************************************************
     * @横幅广告
     ********************************************************************************************/

    /**
     * 打开banner横幅浮窗
     */
    public static void startBannerAdView(Activity activity, String bannerId, String position, String x, String y, String width, String height) {
        // Banner has no show step here; the field only keeps the view so closeBannerAdView can
        // close it.
        bannerView = ToutiaoAdBannerView.getInstance(activity, bannerId, position, x, y, width, height);
    }

    /**
     * 关闭banner横幅浮窗
     */
    public static void closeBannerAdView() {
        if (null != bannerView) {
            bannerView.closeAd();
            bannerView = null;
        }
    }

    /*********************************************************************************************
     * @横幅（模板）
     ********************************************************************************************/

    public static void loadBannerExpressAdView(Activity activity, String bannerId, String position, String x, String y, String width, String height) {
        // While an express banner is live, getInstance returns that same instance and only reports
        // onAdLoaded or onAdLoading, so a new id, position and size are ignored until
        // closeBannerExpressAdView runs.
        bannerExpressView = ToutiaoAdBannerExpressView.getInstance(activity, bannerId, position, x, y, width, height);
    }

    /**
     * Forwards to showAd, which renders the loaded ad or, if none has arrived, reports
     * onAdShowCheckFail and closes the view.
     */
    public static void showBannerExpressAdView() {
        if (null != bannerExpressView) {
            bannerExpressView.showAd();
        }
    }

    /**
     * closeAd also clears the view's own static slot, so the next load builds a fresh instance. If
     * the view already closed itself after a failure or a dislike, this field still points at it,
     * and a show call then takes the failed-check path once its posted cleanup has run.
     */
    public static void closeBannerExpressAdView() {
        if (null != bannerExpressView) {
            bannerExpressView.closeAd();
            bannerExpressView = null;
        }
    }

    /*********************************************************************************************
     * @横版激励视频
     ********************************************************************************************/

    public static void startHorizontalRewardVideoAdView(Activity activity, String bannerId, String userId, String orientation, String rewardName, String rewardAmount, String videoReport, String extraInfo) {
        // All eight strings pass through unchanged to getInstance; showHorizontalRewardVideoAd
        // later acts on whatever instance that call returned.
        horizontalRewardVideoView = ToutiaoAdHorizontalRewardVideoView.getInstance(activity, bannerId, userId, orientation, rewardName, rewardAmount, videoReport, extraInfo);
    }

    public static void showHorizontalRewardVideoAd() {
        if (null != horizontalRewardVideoView) {
            horizontalRewardVideoView.showAd();
        }
    }

    public static void closeHorizontalRewardvideo() {
        if (null != horizontalRewardVideoView) {
            horizontalRewardVideoView.closeAd();
            horizontalRewardVideoView = null;
        }
    }

    /*********************************************************************************************
     * @竖版激励视频
     ********************************************************************************************/

    public static void startVerticalRewardVideoAdView(Activity activity, String bannerId, String userId, String orientation, String rewardName, String rewardAmount, String videoReport, String extraInfo) {
        verticalRewardVideoView = ToutiaoAdVerticalRewardVideoView.getInstance(activity, bannerId, userId, orientation, rewardName, rewardAmount, videoReport, extraInfo);
    }

    public static void showVerticalRewardVideoAd() {
        if (null != verticalRewardVideoView) {
            verticalRewardVideoView.showAd();
        }
    }

    public static void closeVerticalRewardvideo() {
        if (null != verticalRewardVideoView) {
            verticalRewardVideoView.closeAd();
            verticalRewardVideoView = null;
        }
    }


    /*********************************************************************************************
     * @短视频广告
     ********************************************************************************************/

    public static void startNativeVerticalVideoView(Activity activity, String bannerId, String position, String orientation, String adCount) {
        // No field is kept, so this kind has no matching show or close call; the four strings go
        // straight to the activity's start method.
        ToutiaoNativeVerticalVideoActivity.start(activity, bannerId, position, orientation, adCount);
    }

    /*********************************************************************************************
     * @互动广告
     ********************************************************************************************/

    public static void startInteraction(Activity activity, String bannerId, String height, String count) {
        interactionView = ToutiaoAdInteractionView.getInstance(activity, bannerId, height, count);
    }

    /**
     * Interaction views are shown through show() rather than showAd(), unlike the banner and video
     * views.
     */
    public static void showInteraction() {
        if (null != interactionView) {
            interactionView.show();
        }
    }

    public static void closeInteraction() {
        if (null != interactionView) {
            interactionView.closeAd();
            interactionView = null;
        }
    }


    /*********************************************************************************************
     * @互动广告（插屏模板）
     ********************************************************************************************/

    public static void loadExpressInteraction(Activity activity, String bannerId, String eHeight, String eWidth) {
        // The argument order is height before width, the same as in getInstance.
        interactionExpressView = ToutiaoAdInteractionExpressView.getInstance(activity, bannerId, eHeight, eWidth);
    }

    public static void showExpressInteraction() {
        if (null != interactionExpressView) {
            interactionExpressView.show();
        }
    }

    public static void closeExpressInteraction() {
        if (null != interactionExpressView) {
            interactionExpressView.closeAd();
            interactionExpressView = null;
        }
    }

    /*********************************************************************************************
     * @开屏广告
     ********************************************************************************************/

    public static void startSplash(Activity activity) {
        // Splash takes only the activity; no slot id is passed from this side.
        ToutiaoSplashView.start(activity);
    }

    /*********************************************************************************************
     * @信息流
     ********************************************************************************************/
    public static void loadNativeExpressView(Activity activity, String bannerId, String position, String width, String height, String widthAD, String heightAD) {
        // width/height and widthAD/heightAD are two separate size pairs, passed through as
        // strings.
        nativeExpressView = ToutiaoAdNativeExpressView.getInstance(activity, bannerId, position, width, height, widthAD, heightAD);
    }


    public static void showNativeExpressAdView() {
        if (null != nativeExpressView) {
            nativeExpressView.showAd();
        }
    }

    public static void closeNativeExpressAdView() {
        if (null != nativeExpressView) {
            nativeExpressView.closeAd();
            nativeExpressView = null;
        }
    }
}
