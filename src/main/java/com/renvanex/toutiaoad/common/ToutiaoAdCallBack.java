package com.renvanex.toutiaoad.common;

/**
 * posId is always one of the constants below and names the ad format. For the template banner the
 * order is onAdLoadApi after the request, then onAdReady or onNoAD. A repeat load call while one
 * instance is alive reports onAdLoading before the result, or onAdLoaded after a successful load.
 */
public interface ToutiaoAdCallBack {

    String SPLASHAD = "SPLASHAD";//开屏
    String BANNERAD = "BANNERAD";//横幅
    String EXPRESS_BANNERAD = "EXPRESS_BANNERAD";//横幅(模板)

    String NATIVAD = "NATIVAD";//信息流
    String NATIVE_VERTICALVIDEO = "NATIVE_VERTICALVIDEO";//短视频

    String VIDEO = "VIDEO";//激励视频

    String EXPRESS_INTERSTIALAD = "EXPRESS_INTERSTIALAD";//插屏(模板)
    String INTERSTIALAD = "INTERSTIALAD";//插屏(自渲染)

    String NATIVE_INTERACTION = "NATIVE_INTERACTION";//插屏(自渲染)

    String HORIZONTAL_REWARDVIDEO = "HORIZONTAL_REWARDVIDEO";//横版激励视频
    String VERTICAL_REWARDVIDEO = "VERTICAL_REWARDVIDEO";//竖版激励视频


    /**
     * 广告出现
     *
     * @param posId 广告类型
     */
    void onADPresent(String posId);


    /**
     * 广告消失
     *
     * @param posId 广告类型
     */
    void onADDismissed(String posId);


    /**
     * 广告点击
     *
     * @param posId 广告类型
     */
    void onADClicked(String posId);


    /**
     * 发起广告加载请求
     *
     * @param posId 广告类型
     */
    void onAdLoadApi(String posId);

    /**
     * 广告仍在加载中
     *
     * @param posId 广告类型
     */
    void onAdLoading(String posId);

    /**
     * 广告已加载
     *
     * @param posId 广告类型
     */
    void onAdLoaded(String posId);

    /**
     * 广告加载失败
     *
     * @param posId 广告类型
     * @param msg 失败信息
     */
    void onNoAD(String posId, String msg);

    /**
     * 展示前检测失败
     *
     * @param posId 广告类型
     */
    void onAdShowCheckFail(String posId);

    /**
     * 奖励条目发送
     *
     * @param posId 广告类型
     * @param msg 奖励信息
     */
    void onRewardVerifyAd(String posId, String msg);

    /**
     * 视频播放完成
     *
     * @param posId 广告类型
     */
    void onCompletedAd(String posId);

    /**
     * 调用展示接口
     *
     * @param posId 广告类型
     */
    void onAdShowApi(String posId);

    /**
     * 广告加载完成，可以展示
     *
     * @param posId 广告类型
     */
    void onAdReady(String posId);
}
