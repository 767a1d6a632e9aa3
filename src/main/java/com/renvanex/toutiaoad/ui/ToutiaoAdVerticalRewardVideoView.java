/*
 * Loads and plays one portrait rewarded video and forwards its events to ToutiaoAdApi's callback
 * under "VERTICAL_REWARDVIDEO". getInstance builds the single shared instance, and its constructor
 * sends the load request; onRdVideoVrLoad keeps the loaded ad and reports ready, after which
 * showAd plays it. closeAd clears the static instance, the ad and the load flag, so the next
 * getInstance starts a new load, and callbacks from a dropped instance return early. When
 * ToutiaoAdInterface.timeOut is set, onShow also arms a timer that closes the video if it is still
 * running.
 */
package com.renvanex.toutiaoad.ui;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;

import com.renvanex.toutiaoad.ToutiaoAdInterface;
import com.renvanex.toutiaoad.common.TTAdManagerHolder;
import com.renvanex.ymnsdk.util.Logger;
import com.bykv.vk.openvk.TTRdVideoObject;
import com.bykv.vk.openvk.TTVfNative;
import com.bykv.vk.openvk.VfSlot;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.Set;

public class ToutiaoAdVerticalRewardVideoView implements TTVfNative.RdVideoVfListener, TTRdVideoObject.RdVrInteractionListener {
    private String REWARD_VIDEO_ID ;
    private Activity activity;
    private int x;
    private int y;
    private String userID ;
    private String mediaExtra ;
    private String rewardName ;
    private int rewardAmount ;
    private static ToutiaoAdVerticalRewardVideoView showView = null;
    private TTVfNative mTTAdNative;
    private TTRdVideoObject mttRewardVideoAd;
    /**
     * Static and shared with getInstance; true only from onRdVideoVrLoad until closeAd.
     */
    private static boolean toutiaoVerticalRewardVideoView_loadFlag = false;

    /**
     * While an instance lives, calls return it unchanged and only report onAdLoaded or
     * onAdLoading; new arguments are ignored until closeAd has run.
     */
    public static ToutiaoAdVerticalRewardVideoView getInstance(Activity activity, String appId, String rewardName, String x, String y, String rewardAmount , String userID , String mediaExtra) {
        if (null == showView) {
            showView = new ToutiaoAdVerticalRewardVideoView(activity, appId, rewardName ,x, y , rewardAmount , userID ,mediaExtra);
        } else {
            if(toutiaoVerticalRewardVideoView_loadFlag){
                ToutiaoAdApi.getCallBack().onAdLoaded("VERTICAL_REWARDVIDEO");
            }
            else{
                ToutiaoAdApi.getCallBack().onAdLoading("VERTICAL_REWARDVIDEO");
            }
        }
        return showView;
    }

    private ToutiaoAdVerticalRewardVideoView(Activity activity, String appId, String rewardName, String x, String y, String rewardAmount , String userID ,String mediaExtra) {
        this.REWARD_VIDEO_ID = appId;
        this.activity = activity;
        // x, y and rewardAmount go through Integer.valueOf, which throws NumberFormatException on
        // null or non-numeric text.
        this.x = Integer.valueOf(x);
        this.y = Integer.valueOf(y);
        this.rewardName = rewardName;
        this.rewardAmount = Integer.valueOf(rewardAmount);
        this.userID = userID;
        this.mediaExtra = mediaExtra;
        displayAD();
    }

    private void displayAD() {
        TTAdManagerHolder.get().requestPermissionIfNecessary(activity);
        // The loader gets the application context; the activity itself is kept for showAd and the
        // timeout.
        mTTAdNative = TTAdManagerHolder.get().createVfNative(activity.getApplicationContext());
        VfSlot slot = new VfSlot.Builder()
                    .setCodeId(REWARD_VIDEO_ID)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(x, y)
                    .setRewardName(rewardName) //奖励的名称,激励视频中使用
                    .setRewardAmount(rewardAmount)  //奖励的数量,激励视频中使用
                    .setUserID(userID)//用户id,激励视频中使用
                    .setMediaExtra(mediaExtra) //附加参数，激励视频中使用
                    .setOrientation(1)//期望视频的播放方向：竖屏
                    .build();
        mTTAdNative.loadRdVideoVr(slot, this);
        // Reported right after the request is sent; the result comes later through onError or
        // onRdVideoVrLoad.
        ToutiaoAdApi.getCallBack().onAdLoadApi("VERTICAL_REWARDVIDEO");
    }

    /**
     * Showing before onRdVideoVrLoad reports onAdShowCheckFail and resets state, so the next
     * getInstance starts a fresh load. The dropped instance ignores its answer.
     */
    public void showAd(){
        if(mttRewardVideoAd != null){
            mttRewardVideoAd.showRdVideoVr(activity);
            ToutiaoAdApi.getCallBack().onAdShowApi("VERTICAL_REWARDVIDEO");
        }
        else{
            Logger.e("请先加载");
            ToutiaoAdApi.getCallBack().onAdShowCheckFail("VERTICAL_REWARDVIDEO");
            closeAd();
        }
    }

    //Listen for ad loading to callback
    @Override
    public void onError(int code, String message) {
        // closeAd dropped this instance before the answer came; a newer one may hold the shared state.
        if (showView != this) {
            return;
        }
        Logger.e("视频加载错误"+code+"="+message);
        ToutiaoAdApi.getCallBack().onNoAD("VERTICAL_REWARDVIDEO","("+code+"|"+message+")");
        closeAd();
    }

    @Override
    public void onRdVideoVrLoad(TTRdVideoObject ad) {
        if (showView != this) {
            return;
        }
        mttRewardVideoAd = ad;
        mttRewardVideoAd.setRdVrInteractionListener(this);
        // onAdReady fires before the flag is set, so a getInstance call made inside that callback
        // still reports onAdLoading.
        ToutiaoAdApi.getCallBack().onAdReady("VERTICAL_REWARDVIDEO");
        toutiaoVerticalRewardVideoView_loadFlag = true;
    }

    @Override
    public void onRdVideoCached() {

    }


    //Listen for ad display callbacks

    @Override
    public void onShow() {
        Logger.e("视频播放");
        ToutiaoAdApi.getCallBack().onADPresent("VERTICAL_REWARDVIDEO");
        // The timeout is in milliseconds, e.g. 30000 closes the video 30 s after it starts unless
        // closeAd ran first; new Handler() posts to the looper of the thread that delivered
        // onShow.
        if(ToutiaoAdInterface.timeOut != -1){//广告超过指定时间没有回调就关闭广告
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // If onClose or an error already ran closeAd, this instance's ad is null and the
                    // timer does nothing.
                    if(mttRewardVideoAd != null){
                        // Finishes the video screen directly, since closeAd only clears fields and
                        // would leave it on top.
                        clearTTRewardActivity(activity.getApplication());
                        closeAd();
                        // Set back to -1 so later videos start no timer until the host sets a new
                        // timeout.
                        ToutiaoAdInterface.timeOut = -1;
                        ToutiaoAdApi.getCallBack().onADDismissed("VERTICAL_REWARDVIDEO");
                    }
                }
            }, ToutiaoAdInterface.timeOut);
        }
    }

    @Override
    public void onVideoBarClick() {
        ToutiaoAdApi.getCallBack().onADClicked("VERTICAL_REWARDVIDEO");
    }

    @Override
    public void onClose() {
        Logger.e("视频关闭");
        // Dismissal is reported before the state is cleared, so a getInstance call inside this
        // callback still gets this instance and onAdLoaded.
        ToutiaoAdApi.getCallBack().onADDismissed("VERTICAL_REWARDVIDEO");
        closeAd();
    }

    //Listen to video play callbacks

    @Override
    public void onVideoComplete() {
        Logger.e("视频播放完成");
        // Completion is reported separately from the reward, which arrives through onRdVerify.
        ToutiaoAdApi.getCallBack().onCompletedAd("VERTICAL_REWARDVIDEO");
    }

    @Override
    public void onVideoError() {
        ToutiaoAdApi.getCallBack().onNoAD("VERTICAL_REWARDVIDEO","视频播放错误");
        closeAd();
    }


    /**
     * Only clears state; it neither stops a video already on screen nor reports dismissal itself.
     */
    public void closeAd(){
        showView = null;
        mttRewardVideoAd = null;
        toutiaoVerticalRewardVideoView_loadFlag = false;
    }

    @Override
    public void onSkippedVideo() {

    }

    @Override
    public void onRdVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
        Logger.e("视频"+rewardVerify+"="+rewardAmount+"="+rewardName  );
        // The reward goes out as one comma-joined string, e.g. "true,10,coins".
        ToutiaoAdApi.getCallBack().onRewardVerifyAd("VERTICAL_REWARDVIDEO",rewardVerify+","+rewardAmount+","+rewardName);
    }

    // 通过反射找到正在运行的激励视频页面并关闭
    private void clearTTRewardActivity(Application app) {
        // Reaches the running activities by reflection: Application.mLoadedApk, then its
        // mActivityThread, then that thread's mActivities map, whose values each hold the live
        // activity in an "activity" field.
        try {
            Field mLoadedApkField = Application.class.getDeclaredField("mLoadedApk");
            mLoadedApkField.setAccessible(true);
            Object mLoadedApk = mLoadedApkField.get(app);
            Field mActivityThreadField = mLoadedApk.getClass().getDeclaredField("mActivityThread");
            mActivityThreadField.setAccessible(true);
            Object mActivityThread = mActivityThreadField.get(mLoadedApk);

            Field mActivitiesField = mActivityThread.getClass().getDeclaredField("mActivities");
            mActivitiesField.setAccessible(true);
            Object mActivities = mActivitiesField.get(mActivityThread);


            if (mActivities instanceof Map) {
                Map mActivitiesMap = (Map) mActivities;
                Set<Map.Entry> set = mActivitiesMap.entrySet();
                for (Map.Entry entry : set) {
                    Object o = entry.getValue();

                    Field activityFiled = o.getClass().getDeclaredField("activity");
                    activityFiled.setAccessible(true);
                    Activity activity = (Activity) activityFiled.get(o);
                    // Each activity whose getLocalClassName equals the SDK's rewarded-video
                    // activity class is finished; any others are left alone.
                    if ("com.bytedance.sdk.openadsdk.activity.TTRewardExpressVideoActivity".equals(activity.getLocalClassName())) {
                        activity.finish();
                    }
                }
            }
        } catch (Exception e) {
            // A missing field or changed structure lands here; nothing is finished and the timer
            // still goes on to closeAd.
            e.printStackTrace();
        }
    }
}
