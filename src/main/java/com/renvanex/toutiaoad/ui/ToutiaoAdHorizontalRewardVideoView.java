/*
 * Loads and plays a landscape rewarded video. getInstance keeps one shared instance. The first
 * call parses x, y and the reward amount from strings and requests the video with the reward name,
 * amount, user ID and extra data, and later calls only report whether the video has loaded.
 * onRdVideoVrLoad stores the ad and sets the shared loaded flag, and showAd plays it. Playback
 * events are forwarded to the shared callback. Close, errors and showAd without an ad all reach
 * closeAd, which frees the slot for a new load. When a timeout is set, onShow schedules a forced
 * close that finishes the video activity found through reflection.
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

public class ToutiaoAdHorizontalRewardVideoView implements
		TTVfNative.RdVideoVfListener,
	    TTRdVideoObject.RdVrInteractionListener 
	  
{

	 
	private TTVfNative mTTAdNative;
	private  Activity activity;

	private String REWARD_VIDEO_ID;
	private TTRdVideoObject mttRewardVideoAd;
	/**
	 * The single live instance. Load callbacks compare against it so that answers for a dropped
	 * instance change nothing.
	 */
	private static ToutiaoAdHorizontalRewardVideoView showView;
 
	private int x;
	private int y;
	private String rewardName;
	private int rewardAmount;
	private String userID;
	private String mediaExtra;
	/**
	 * Shared loaded flag read by getInstance; it is set in onRdVideoVrLoad and cleared only by
	 * closeAd.
	 */
	private static boolean toutiaoHorizontalRewardVideoView_loadFlag;
	 
	/**
	 * While an instance exists, the arguments of later calls are ignored. x, y and rewardAmount
	 * must be decimal integer strings, otherwise the constructor throws NumberFormatException and
	 * no instance is stored.
	 */
	public static ToutiaoAdHorizontalRewardVideoView getInstance(Activity activity, String codeID,String rewardName,String x,String y,String rewardAmount,String userID, String mediaExtra) {
		if(showView == null) {
			showView = new ToutiaoAdHorizontalRewardVideoView(activity, codeID, rewardName, x, y, rewardAmount, userID, mediaExtra);
		}else {
			if (toutiaoHorizontalRewardVideoView_loadFlag) { // 已加载
				ToutiaoAdApi.getCallBack().onAdLoaded("HORIZONTAL_REWARDVIDEO");
			}else {
				ToutiaoAdApi.getCallBack().onAdLoading("HORIZONTAL_REWARDVIDEO");
			}
		}
		return showView;
	}

	private ToutiaoAdHorizontalRewardVideoView(Activity activity, String codeID,String rewardName,String x,String y,String rewardAmount,String userID, String mediaExtra){

		this.REWARD_VIDEO_ID = codeID;
		this.activity = activity;
		this.x = Integer.valueOf(x);
		this.y = Integer.valueOf(y);
		this.rewardName = rewardName;
		this.rewardAmount = Integer.valueOf(rewardAmount);
		this.userID = userID;
		this.mediaExtra = mediaExtra;
		displayAD();
	}
	
	/**
	 * 加载横屏激励视频广告
	 */
	private void displayAD() {
		Logger.e("ToutiaoAdHorizontalRewardVideoView ===displayAD");
		TTAdManagerHolder.get().requestPermissionIfNecessary(activity);
		// The loader is built from the application context; the activity is still kept for playing
		// the video and for the forced close.
		mTTAdNative = TTAdManagerHolder.get().createVfNative(activity.getApplicationContext());
		// x and y go in as the accepted image size, not as a screen position.
		VfSlot adSlot = new VfSlot.Builder()
				.setCodeId(REWARD_VIDEO_ID)
				.setSupportDeepLink(true)
				.setImageAcceptedSize(x, y)
				.setRewardName(rewardName) //奖励的名称
				.setRewardAmount(rewardAmount)  //奖励的数量
				.setUserID(userID)//用户id
				.setMediaExtra(mediaExtra) //附加参数
				.setOrientation(2) // 横屏
				.build();
				
		// Results come back through onError or onRdVideoVrLoad; onRdVideoCached only logs.
		mTTAdNative.loadRdVideoVr(adSlot, this);
		ToutiaoAdApi.getCallBack().onAdLoadApi("HORIZONTAL_REWARDVIDEO");
	}

	/**
	 * If showAd is called before the load callback, it reports onAdShowCheckFail and drops the
	 * instance, so the next getInstance starts a new load. The dropped instance ignores its answer.
	 */
	public void showAd() {
		Logger.e("ToutiaoAdHorizontalRewardVideoView ===showAd");
		if (mttRewardVideoAd != null) {
			// Playing opens the video activity; onShow, onVideoComplete, onRdVerify and onClose
			// then arrive on this listener.
			mttRewardVideoAd.showRdVideoVr(activity);
			ToutiaoAdApi.getCallBack().onAdShowApi("HORIZONTAL_REWARDVIDEO");
		} else {
			ToutiaoAdApi.getCallBack().onAdShowCheckFail("HORIZONTAL_REWARDVIDEO");
			closeAd();
 		}
	}

	@Override
	public void onError(int code, String message) {
		// closeAd dropped this instance before the answer came; a newer one may hold the shared state.
		if (showView != this) {
			return;
		}
		Logger.e("视频加载错误"+code+"="+message);
		ToutiaoAdApi.getCallBack().onNoAD("HORIZONTAL_REWARDVIDEO", "("+ code + "|" + message + ")");
		closeAd();
	}

 	@Override
	public void onRdVideoVrLoad(TTRdVideoObject ad) {
		if (showView != this) {
			return;
		}
 		Logger.e("111111");
		mttRewardVideoAd = ad;
		// The listener is attached before onAdReady so that playback events started from that
		// report reach this object.
		mttRewardVideoAd.setRdVrInteractionListener(this);
		ToutiaoAdApi.getCallBack().onAdReady("HORIZONTAL_REWARDVIDEO");
		// From here on, getInstance reports onAdLoaded instead of onAdLoading.
		toutiaoHorizontalRewardVideoView_loadFlag = true;
	}

	@Override
	public void onRdVideoCached() {
 		Logger.e("222222");
	}

	@Override
	public void onClose() {
 		Logger.e("视频关闭");
		ToutiaoAdApi.getCallBack().onADDismissed("HORIZONTAL_REWARDVIDEO");
		// A normal close also clears the stored ad, so a pending forced-close task finds null and
		// does nothing.
		closeAd();
	} 
	
	@Override
	public void onVideoComplete() {
 		Logger.e("视频播放完成");
		ToutiaoAdApi.getCallBack().onCompletedAd("HORIZONTAL_REWARDVIDEO");
 	}

	@Override
	public void onVideoError() {
 		ToutiaoAdApi.getCallBack().onNoAD("HORIZONTAL_REWARDVIDEO", "视频播放错误");
 		closeAd();
	}

	@Override
	public void onShow() {
 		Logger.e("视频播放");
		ToutiaoAdApi.getCallBack().onADPresent("HORIZONTAL_REWARDVIDEO");
		// A timeOut of -1 means no forced close. Otherwise, after timeOut ms, a video still
		// held by this instance has its activity finished and is reported as dismissed. Resetting
		// timeOut to -1 there means only one forced close happens until it is set again. new
		// Handler() binds to the current thread's looper, so onShow must run on a looper thread.
		if (ToutiaoAdInterface.timeOut != -1) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// onClose, onVideoError and onError clear this instance's ad. If the video
					// already ended, the delayed task does nothing.
					if (mttRewardVideoAd != null) {
						clearTTRewardActivity(activity.getApplication());
						closeAd();
						ToutiaoAdInterface.timeOut = -1;
						ToutiaoAdApi.getCallBack().onADDismissed("HORIZONTAL_REWARDVIDEO");
					}
				}
			}, ToutiaoAdInterface.timeOut);
		}
	}
 
	@Override
	public void onVideoBarClick() {
 		Logger.e("HORIZONTAL_REWARDVIDEO"+"+onAdVideoBarClick");
		ToutiaoAdApi.getCallBack().onADClicked("HORIZONTAL_REWARDVIDEO");
	}
 
	@Override
	public void onSkippedVideo() {
		 
	}

	@Override
	public void onRdVerify(boolean rewardVerify, int rewardAmount,
			String rewardName) {
  	    Logger.e("视频"+rewardVerify+"="+rewardAmount+"="+rewardName);
		ToutiaoAdApi.getCallBack().onRewardVerifyAd("HORIZONTAL_REWARDVIDEO", rewardVerify+","+rewardAmount+","+rewardName);
	}

	/**
	 * Only fields are cleared and the ad object is not otherwise released; a repeat call changes
	 * nothing more.
	 */
	public void closeAd() {
		toutiaoHorizontalRewardVideoView_loadFlag = false;
		mttRewardVideoAd = null;
		showView = null;
	}
	
	//清除弹框（activity）
	private void clearTTRewardActivity(final Application application) {
		final Field mLoadedApkField;
		try {
			mLoadedApkField = Application.class
					.getDeclaredField("mLoadedApk");
			mLoadedApkField.setAccessible(true);
			Object mLoadedApk = mLoadedApkField.get(application);
			final Field mActivityThreadField = mLoadedApk.getClass()
					.getDeclaredField("mActivityThread");
			mActivityThreadField.setAccessible(true);
			Object mActivityThread = mActivityThreadField
					.get(mLoadedApk);
			final Field mActivitiesField = mActivityThread
					.getClass().getDeclaredField("mActivities");
			mActivitiesField.setAccessible(true);
			final Object mActivities = mActivitiesField
					.get(mActivityThread);
			// If the field holds anything other than a Map, no activity is finished.
			if (mActivities instanceof Map) {
				Set<Map.Entry<Object, Object>> entries = ((Map) mActivities)
						.entrySet();
				for (Map.Entry<Object, Object> entry : entries) {
					Object ar = entry.getValue();
					final Class<?> activityRecordClass = ar.getClass();
					final Field activityField = activityRecordClass
							.getDeclaredField("activity");
					activityField.setAccessible(true);
					Activity activity = (Activity) activityField.get(ar);
					if ("com.bytedance.sdk.openadsdk.activity.TTRewardExpressVideoActivity"
							.equals(activity.getLocalClassName())) {
						activity.finish();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}



}
