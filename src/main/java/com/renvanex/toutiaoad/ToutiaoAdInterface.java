/*
 * Exposes an ad library to the host plugin framework as named functions: each @YFunction method
 * binds a string name to a load, show or close call on ToutiaoAdApi, usually passing an ad id
 * looked up under a fixed metadata key. Events come back the other way: onInit registers one
 * shared callback with ToutiaoAdApi, and each callback method turns an ad event into a numeric
 * code sent with the ad's name through sendResult. Most ad types are driven as a load call
 * followed later by a separate show call. The static timeOut field is the only state the methods
 * here write besides the callback.
 */
package com.renvanex.toutiaoad;

import android.content.Context;

import com.renvanex.toutiaoad.common.TTAdManagerHolder;
import com.renvanex.toutiaoad.common.ToutiaoAdCallBack;
import com.renvanex.toutiaoad.common.ToutiaoAdToolUtils;
import com.renvanex.toutiaoad.ui.ToutiaoAdApi;
import com.renvanex.ymnsdk.feature.YmnPluginWrapper;
import com.renvanex.ymnsdk.feature.protocol.YFunction;
import com.renvanex.ymnsdk.feature.protocol.YPlugin;
import com.renvanex.ymnsdk.util.Logger;

/**
 * The annotation registers the class with the framework at activity entrance under the FORCE
 * policy; getActivity() in every function relies on an activity being attached.
 */
@YPlugin(entrance = YPlugin.Entrance.ACTIVITY, strategy = YPlugin.Policy.FORCE)
public class ToutiaoAdInterface extends YmnPluginWrapper {

    //广告点击事件
    private static final int TOUTIAO_AD_CLICK_ACTION = 79000;
    //广告关闭事件
    private static final int TOUTIAO_AD_CLOSE_ACTION = 79001;
    //广告错误码
    private static final int TOUTIAO_AD_ERROR_ACTION = 79002;
    //广告显示事件
    private static final int TOUTIAO_AD_SHOW_ACTION = 79003;

    /**
     * Codes 79004 to 79011 continue the sequence, and each is sent by exactly one callback method
     * below; for example, onAdReady sends 79004 and onAdShowApi sends 79011.
     */
    private static final int TOUTIAO_AD_READY_ACTION = 79004;

    private static final int TOUTIAO_AD_COMPLETE_ACTION = 79005;

    private static final int TOUTIAO_AD_VERIFY_ACTION = 79006;

    private static final int TOUTIAO_AD_LOADED_ACTION = 79007;

    private static final int TOUTIAO_AD_LOADING_ACTION = 79008;

    private static final int TOUTIAO_AD_LOAD_API_ACTION = 79009;

    private static final int TOUTIAO_AD_ChECK_FAIL_ACTION = 79010;

    private static final int TOUTIAO_AD_SHOW_API_ACTION = 79011;

    /**
     * Stays -1 until one of the show overloads that takes a timeout string assigns it. Because it
     * is static, the last value assigned persists across instances and later calls that do not
     * pass a timeout.
     */
    public static int timeOut = -1;

    //开屏广告
    private static final String START_SPLASH = "start_toutiao_splash_ad";
    //开始Banner广告
    private static final String START_BANNER = "start_toutiao_banner_ad";
    //下载类bannner
    private static final String START_DOWNLOAD_BANNER = "start_toutiao_download_banner_ad";
    //落地页类bannner
    private static final String START_LANDINGPAGE_BANNER = "start_toutiao_landingpage_banner_ad";
    //关闭Banner广告
    private static final String CLOSE_BANNER = "close_toutiao_banner_ad";
    //加载横版视频广告
    private static final String LOAD_TOUTIAO_HORIZONTAL_REWARDVIDEO_AD = "load_toutiao_horizontal_rewardvideo_ad";
    //显示横版视频广告
    private static final String SHOW_TOUTIAO_HORIZONTAL_REWARDVIDEO_AD = "show_toutiao_horizontal_rewardvideo_ad";
    //关闭横版视频广告
    private static final String CLOSE_TOUTIAO_HORIZONTAL_REWARDVIDEO_AD = "close_toutiao_horizontal_rewardvideo_ad";
    //加载竖版视频广告
    private static final String LOAD_TOUTIAO_VERTICAL_REWARDVIDEO_AD = "load_toutiao_vertical_rewardvideo_ad";
    //显示竖版视频广告
    private static final String SHOW_TOUTIAO_VERTICAL_REWARDVIDEO_AD = "show_toutiao_vertical_rewardvideo_ad";
    //关闭竖版视频广告
    private static final String CLOSE_TOUTIAO_VERTICAL_REWARDVIDEO_AD = "close_toutiao_vertical_rewardvideo_ad";
    //加载视频信息流广告
    private static final String START_TOUTIAO_VIDEO_AD = "start_toutiao_video_ad";
    /**
     * This name is bound to LoadNativeVerticalVideo below.
     */
    private static final String LOAD_TOUTIAO_NATIVE_VERTICAL_VIDEO_AD = "load_toutiao_native_vertical_video_ad";
    //显示视频广告
    private static final String SHOW_TOUTIAO_VIDEO_AD = "show_toutiao_video_ad";
    //加载插屏广告
    private static final String LOAD_INTERSTITIAL = "load_toutiao_interstitial_ad";
    //显示插屏广告
    private static final String SHOW_INTERSTITIAL = "show_toutiao_interstitial_ad";
    //关闭插屏广告
    private static final String CLOSE_INTERSTITIAL = "close_toutiao_interstitial_ad";

    //加载个性化插屏
    private static final String LOAD_INTERSTITIAL_EXPRESS = "load_toutiao_interstitial_express_ad";
    /**
     * The express interstitial names follow the same load, show and close split as the plain
     * interstitial.
     */
    private static final String SHOW_INTERSTITIAL_EXPRESS = "show_toutiao_interstitial_express_ad";
    private static final String CLOSE_INTERSTITIAL_EXPRESS = "close_toutiao_interstitial_express_ad";

    /**
     * The express banner names separate loading with a position and size from showing, which takes
     * no arguments.
     */
    private static final String LOAD_BANNER_EXPRESS = "load_toutiao_banner_express_ad";
    private static final String SHOW_BANNER_EXPRESS = "show_toutiao_banner_express_ad";
    private static final String CLOSE_BANNER_EXPRESS = "close_toutiao_banner_express_ad";

    /**
     * The function names are matched as written, including the "naitve" spelling, so a caller must
     * send exactly these strings.
     */
    private static final String LOAD_NATIVE_EXPRESS = "load_toutiao_naitve_express_ad";
    private static final String SHOW_NATIVE_EXPRESS = "show_toutiao_naitve_express_ad";
    private static final String CLOSE_NATIVE_EXPRESS = "close_toutiao_naitve_express_ad";


    /**
     * One callback instance is handed to ToutiaoAdApi in onInit and serves every ad type. Each
     * method logs and forwards a fixed code with the ad name, so the host tells ad types apart
     * only by that name string.
     */
    private ToutiaoAdCallBack callBack = new ToutiaoAdCallBack() {
        @Override
        public void onADClicked(String whichAd) {
            Logger.e("onRewardVerifyAd,whichAd==" + whichAd);
            sendResult(TOUTIAO_AD_CLICK_ACTION, whichAd);
        }

        @Override
        public void onADDismissed(String whichAd) {
            Logger.e("onRewardVerifyAd,whichAd==" + whichAd);
            sendResult(TOUTIAO_AD_CLOSE_ACTION, whichAd);
        }

        @Override
        public void onNoAD(String whichAd, String msg) {
            Logger.e("onRewardVerifyAd,whichAd==" + whichAd + "meg==" + msg);
            // The payload joins name and message with '|'; for example, ad name "banner" and
            // message "no fill" give "banner|no fill".
            sendResult(TOUTIAO_AD_ERROR_ACTION, whichAd + '|' + msg);
        }

        @Override
        public void onADPresent(String whichAd) {
            Logger.e("onRewardVerifyAd,whichAd==" + whichAd);
            sendResult(TOUTIAO_AD_SHOW_ACTION, whichAd);
        }

        @Override
        public void onAdReady(String whichAd) {
            Logger.e("onRewardVerifyAd,whichAd==" + whichAd);
            sendResult(TOUTIAO_AD_READY_ACTION, whichAd);
        }

        @Override
        public void onCompletedAd(String whichAd) {
            Logger.e("onRewardVerifyAd,whichAd==" + whichAd);
            sendResult(TOUTIAO_AD_COMPLETE_ACTION, whichAd);
        }

        @Override
        public void onRewardVerifyAd(String whichAd, String msg) {
            Logger.e("onRewardVerifyAd,whichAd==" + whichAd + "meg==" + msg);
            // Unlike the error event, this payload joins name and message with a comma, so a host
            // parser must split the two events differently.
            sendResult(TOUTIAO_AD_VERIFY_ACTION, whichAd + ',' + msg);

        }

        @Override
        public void onAdLoaded(String whichAd) {
            Logger.e("那种广告的已加载过" + whichAd);
            sendResult(TOUTIAO_AD_LOADED_ACTION, whichAd);

        }

        @Override
        public void onAdLoading(String whichAd) {
            Logger.e("那种广告的正在加载中" + whichAd);
            sendResult(TOUTIAO_AD_LOADING_ACTION, whichAd);
        }

        @Override
        public void onAdLoadApi(String whichAd) {
            Logger.e("那种广告的调起加载api" + whichAd);
            sendResult(TOUTIAO_AD_LOAD_API_ACTION, whichAd);
        }

        @Override
        public void onAdShowCheckFail(String whichAd) {
            Logger.e("那种广告的显示校验失败" + whichAd);
            sendResult(TOUTIAO_AD_ChECK_FAIL_ACTION, whichAd);
        }

        @Override
        public void onAdShowApi(String whichAd) {
            Logger.e("那种广告的显示api调用" + whichAd);
            sendResult(TOUTIAO_AD_SHOW_API_ACTION, whichAd);
        }
    };

    @Override
    public void onInit(Context context) {
        super.onInit(context);
        // Registered before the global init, so the callback is in place by the time the ad
        // manager is set up.
        ToutiaoAdApi.setCallBack(callBack);
        //全局初始化
        TTAdManagerHolder.init(context.getApplicationContext());
    }

    /**
     * Position and size arrive as strings and are passed through unparsed; the ad id comes from
     * the TOUTIAO_AD_BANNER_ID key.
     */
    @YFunction(name = START_BANNER)
    public void startBanner(String adName, String x, String y, String width, String height) {
        Logger.e("startBanner,x==" + x + "y==" + y);
        ToutiaoAdApi.startBannerAdView(getActivity(), ToutiaoAdToolUtils.getMetaData(getActivity(), "TOUTIAO_AD_BANNER_ID"), adName, x, y, width, height);
    }

    @YFunction(name = CLOSE_BANNER)
    public void closeBanner() {
        Logger.e("closeBanner");
        ToutiaoAdApi.closeBannerAdView();
    }

    /**
     * Only loads the express banner; showBannerExpress must be called afterwards to display it.
     */
    @YFunction(name = LOAD_BANNER_EXPRESS)
    public void loadBannerExpress(String adName, String x, String y, String width, String height) {
        Logger.e("startBanner,x==" + x + "y==" + y);
        ToutiaoAdApi.loadBannerExpressAdView(getActivity(), ToutiaoAdToolUtils.getMetaData(getActivity(), "TOUTIAO_AD_BANNER_EXPRESS_ID"), adName, x, y, width, height);
    }

    @YFunction(name = SHOW_BANNER_EXPRESS)
    public void showBannerExpress() {
        ToutiaoAdApi.showBannerExpressAdView();
    }

    @YFunction(name = CLOSE_BANNER_EXPRESS)
    public void closeBannerExpress() {
        Logger.e("closeBanner");
        ToutiaoAdApi.closeBannerExpressAdView();
    }

    /**
     * Uses the same startBannerAdView path as startBanner and differs only in reading the
     * TOUTIAO_AD_DOWNLOAD_BANNER_ID key.
     */
    @YFunction(name = START_DOWNLOAD_BANNER)
    public void startDownloadBanner(String adName, String x, String y, String width, String height) {
        Logger.e("startDownloadBanner,x==" + x + "y==" + y);
        ToutiaoAdApi.startBannerAdView(getActivity(), ToutiaoAdToolUtils.getMetaData(getActivity(), "TOUTIAO_AD_DOWNLOAD_BANNER_ID"), adName, x, y, width, height);
    }

    /**
     * Same banner path again, this time keyed by TOUTIAO_AD_LOADINGPAGE style id
     * TOUTIAO_AD_LANDINGPAGE_BANNER_ID.
     */
    @YFunction(name = START_LANDINGPAGE_BANNER)
    public void startLandingpageBanner(String adName, String x, String y, String width, String height) {
        Logger.e("startLandingpageBanner,x==" + x + "y==" + y);
        ToutiaoAdApi.startBannerAdView(getActivity(), ToutiaoAdToolUtils.getMetaData(getActivity(), "TOUTIAO_AD_LANDINGPAGE_BANNER_ID"), adName, x, y, width, height);
    }

    /**
     * Posts the load to the UI thread with runOnUiThread, which runs it at once if already on that
     * thread. The parameters are declared final so the anonymous Runnable can capture them; note
     * that rewardName is passed before x and y in the call.
     */
    @YFunction(name = LOAD_TOUTIAO_HORIZONTAL_REWARDVIDEO_AD)
    public void loadHorizontalRewardvideo(final String x, final String y, final String rewardName, final String rewardAmount, final String userID, final String mediaExtra) {
        Logger.e("loadVerticalRewardvideo,x==,rewardName==" + rewardName + ",rewardAmount" + rewardAmount + ",userid" + userID + ",mediaExtra" + mediaExtra);
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToutiaoAdApi.startHorizontalRewardVideoAdView(getActivity(), ToutiaoAdToolUtils.getMetaData(getActivity(), "TOUTIAO_AD_REWARDVIDEO_HORIZONTAL_ID"), rewardName, x, y, rewardAmount, userID, mediaExtra);
            }
        });
    }

    /**
     * Same function name with one more argument: the caller supplies the ad id directly instead of
     * the metadata lookup, and the call runs on the calling thread rather than being posted.
     */
    @YFunction(name = LOAD_TOUTIAO_HORIZONTAL_REWARDVIDEO_AD)
    public void loadHorizontalRewardvideo(String appId, String x, String y, String rewardName, String rewardAmount, String userID, String mediaExtra) {
        Logger.e("loadVerticalRewardvideoappid==" + appId + ",x==,rewardName==" + rewardName + ",rewardAmount" + rewardAmount + ",userid" + userID + ",mediaExtra" + mediaExtra);
        ToutiaoAdApi.startHorizontalRewardVideoAdView(getActivity(), appId, rewardName, x, y, rewardAmount, userID, mediaExtra);
    }

    @YFunction(name = SHOW_TOUTIAO_HORIZONTAL_REWARDVIDEO_AD)
    public void showHorizontalRewardvideo() {
        Logger.e("showHorizontalRewardvideo");
        ToutiaoAdApi.showHorizontalRewardVideoAd();
    }


    /**
     * Shares its function name with the no-argument show and adds a timeout before showing.
     */
    @YFunction(name = SHOW_TOUTIAO_HORIZONTAL_REWARDVIDEO_AD)
    public void showHorizontalRewardvideo(String timeout) {
        Logger.e("showHorizontalRewardvideo");
        // Integer.valueOf parses a decimal string, so "30" sets timeOut to 30; a non-numeric or
        // null string throws NumberFormatException before the ad is shown and leaves timeOut
        // unchanged.
        timeOut = Integer.valueOf(timeout);
        ToutiaoAdApi.showHorizontalRewardVideoAd();
    }

    @YFunction(name = CLOSE_TOUTIAO_HORIZONTAL_REWARDVIDEO_AD)
    public void closeHorizontalRewardvideo() {
        Logger.e("closeHorizontalRewardvideo");
        ToutiaoAdApi.closeHorizontalRewardvideo();
    }


    /**
     * Unlike the horizontal load, this runs on the calling thread and takes rewardName first,
     * ahead of x and y.
     */
    @YFunction(name = LOAD_TOUTIAO_VERTICAL_REWARDVIDEO_AD)
    public void loadVerticalRewardvideo(String rewardName, String x, String y, String rewardAmount, String userID, String mediaExtra) {
        Logger.e("loadVerticalRewardvideo,x==" + x + "y==" + y + ",rewardName==" + rewardName + ",rewardAmount" + rewardAmount + ",userid" + userID + ",mediaExtra" + mediaExtra);
        ToutiaoAdApi.startVerticalRewardVideoAdView(getActivity(), ToutiaoAdToolUtils.getMetaData(getActivity(), "TOUTIAO_AD_REWARDVIDEO_VERTICAL_ID"), rewardName, x, y, rewardAmount, userID, mediaExtra);

    }


    @YFunction(name = SHOW_TOUTIAO_VERTICAL_REWARDVIDEO_AD)
    public void showVerticalRewardvideo() {
        Logger.e("showVerticalRewardvideo");
        ToutiaoAdApi.showVerticalRewardVideoAd();
    }

    @YFunction(name = SHOW_TOUTIAO_VERTICAL_REWARDVIDEO_AD)
    public void showVerticalRewardvideo(String timeout) {
        Logger.e("showVerticalRewardvideo");
        // Same parsing rule as the horizontal show: a bad string throws and the show call is
        // skipped.
        timeOut = Integer.valueOf(timeout);
        ToutiaoAdApi.showVerticalRewardVideoAd();
    }

    @YFunction(name = CLOSE_TOUTIAO_VERTICAL_REWARDVIDEO_AD)
    public void closeVerticalRewardvideo() {
        Logger.e("showVerticalRewardvideo");
        ToutiaoAdApi.closeVerticalRewardvideo();
    }


    /**
     * The count argument stays a string and is handed to ToutiaoAdApi as received.
     */
    @YFunction(name = LOAD_TOUTIAO_NATIVE_VERTICAL_VIDEO_AD)
    public void LoadNativeVerticalVideo(String x, String y, String count) {
        Logger.e("LoadNativeVerticalVideo,x==" + x + "y==" + y + ",count==" + count);
        ToutiaoAdApi.startNativeVerticalVideoView(getActivity(), ToutiaoAdToolUtils.getMetaData(getActivity(), "TOUTIAO_AD_NATIVE_VERTICALVIDEO_ID"), x, y, count);

    }

    /**
     * Posted to the UI thread like the horizontal reward video load, with the id read from
     * TOUTIAO_AD_INTERACTION_ID.
     */
    @YFunction(name = LOAD_INTERSTITIAL)
    public void loadInterstitialAd(final String x, final String y) {
        Logger.e("loadInterstitialAd");
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToutiaoAdApi.startInteraction(getActivity(), ToutiaoAdToolUtils.getMetaData(getActivity(), "TOUTIAO_AD_INTERACTION_ID"), x, y);
            }
        });
    }

    /**
     * Caller-supplied ad id overload; runs directly on the calling thread.
     */
    @YFunction(name = LOAD_INTERSTITIAL)
    public void loadInterstitialAd(String appId, String x, String y) {
        Logger.e("loadInterstitialAdappid==" + appId);
        ToutiaoAdApi.startInteraction(getActivity(), appId, x, y);
    }

    @YFunction(name = SHOW_INTERSTITIAL)
    public void showInterstitialAd() {
        Logger.e("showInterstitialAd");
        ToutiaoAdApi.showInteraction();
    }


    @YFunction(name = CLOSE_INTERSTITIAL)
    public void closeInterstitialAd() {
        Logger.e("closeInterstitialAd");
        ToutiaoAdApi.closeInteraction();
    }


    /**
     * Loads the express interstitial on the UI thread; showExpressInterstitialAd displays it
     * afterwards.
     */
    @YFunction(name = LOAD_INTERSTITIAL_EXPRESS)
    public void loadExpressInterstitialAd(final String x, final String y) {
        Logger.e("个性化loadInterstitialAd");
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToutiaoAdApi.loadExpressInteraction(getActivity(), ToutiaoAdToolUtils.getMetaData(getActivity(), "TOUTIAO_AD_INTERSTITIAL_EXPRESS_ID"), x, y);
            }
        });
    }

    @YFunction(name = SHOW_INTERSTITIAL_EXPRESS)
    public void showExpressInterstitialAd() {
        ToutiaoAdApi.showExpressInteraction();
    }


    @YFunction(name = CLOSE_INTERSTITIAL_EXPRESS)
    public void closeExpressInterstitialAd() {
        ToutiaoAdApi.closeExpressInteraction();
    }

    /**
     * Passes only the activity; no ad id is looked up here.
     */
    @YFunction(name = START_SPLASH)
    public void startSplash() {
        Logger.e("startSplash");
        ToutiaoAdApi.startSplash(getActivity());
    }

    /**
     * Loads with position and size from the caller and the id from TOUTIAO_AD_NATIVE_EXPRESS_ID;
     * showNativeExpress displays it.
     */
    @YFunction(name = LOAD_NATIVE_EXPRESS)
    public void loadNativeExpress(String adName, String x, String y, String width, String height) {
        Logger.e("loadNativeExpress");
        ToutiaoAdApi.loadNativeExpressView(getActivity(), ToutiaoAdToolUtils.getMetaData(getActivity(), "TOUTIAO_AD_NATIVE_EXPRESS_ID"), adName, x, y, width, height);
    }

    @YFunction(name = SHOW_NATIVE_EXPRESS)
    public void showNativeExpress() {
        Logger.e("showNativeExpress");
        ToutiaoAdApi.showNativeExpressAdView();
    }

    @YFunction(name = CLOSE_NATIVE_EXPRESS)
    public void closeNativeExpress() {
        Logger.e("closeNativeExpress");
        ToutiaoAdApi.closeNativeExpressAdView();
    }


    /**
     * Matches the 79 prefix shared by every result code above.
     */
    @Override
    public String getPluginId() {
        return "79";
    }

    @Override
    public String getPluginName() {
        return "toutiaoad";
    }

    @Override
    public int getPluginVersion() {
        // An integer plugin version, kept separate from the SDK version string returned below.
        return 48;
    }

    @Override
    public String getSdkVersion() {
        return "2.9.7.0";
    }



}
