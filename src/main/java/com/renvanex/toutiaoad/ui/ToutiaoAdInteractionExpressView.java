/*
 * Loads one express interstitial ad and shows it on request. getInstance first flags the activity
 * window to show over the lock screen and turn the screen on. It then keeps one shared instance:
 * the first call parses the size strings and requests a single ad, and later calls only report the
 * load state. onNtExpressVnLoad stores the first ad and sets the shared loaded flag. show then
 * renders and displays it on the UI thread. Dismissal, render failure, load error and show without
 * an ad all call closeAd, which destroys the ad and frees the slot.
 */
package com.renvanex.toutiaoad.ui;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

import com.renvanex.toutiaoad.common.TTAdManagerHolder;
import com.renvanex.ymnsdk.util.Logger;
import com.bykv.vk.openvk.TTNtExpressObject;
import com.bykv.vk.openvk.TTVfNative;
import com.bykv.vk.openvk.VfSlot;

import java.util.List;

public class ToutiaoAdInteractionExpressView implements TTVfNative.NtExpressVfListener, TTNtExpressObject.NtInteractionListener  {
 	/**
 	 * Shared loaded flag read by getInstance; it is set in onNtExpressVnLoad and cleared by
 	 * closeAd.
 	 */
 	private static boolean toutiaoInteractionAd_loadFlag;
	private TTNtExpressObject          mTTAd;
	private TTVfNative mTTAdNative;
	private Activity          activity;
	private String appid;
	private static ToutiaoAdInteractionExpressView showView;
	
	private int x;
	private int y;

	public static ToutiaoAdInteractionExpressView getInstance(Activity activity, String appid,String x,String y) {
		// The window flags are added on every call, including calls that only return the existing
		// instance.
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		if(showView == null) {
			showView = new ToutiaoAdInteractionExpressView(activity, appid,x,y); 
		}else {
			if (toutiaoInteractionAd_loadFlag) { // 已加载
				ToutiaoAdApi.getCallBack().onAdLoaded("EXPRESS_INTERSTIALAD");
			}else {
				ToutiaoAdApi.getCallBack().onAdLoading("EXPRESS_INTERSTIALAD");
			}
		}
		return showView;
	}

	/**
	 * x and y must be decimal integer strings, otherwise Integer.valueOf throws and showView stays
	 * null.
	 */
	private ToutiaoAdInteractionExpressView(Activity activity, String appid,String x,String y) {
		this.activity = activity;
		this.appid = appid;
		this.x = Integer.valueOf(x);
		this.y = Integer.valueOf(y);
		initAd();
	}

	private void initAd(){
		Logger.e("ToutiaoAdInteractionView initAd");
		mTTAdNative = TTAdManagerHolder.get().createVfNative(activity);
		TTAdManagerHolder.get().requestPermissionIfNecessary(activity);
		// Requests exactly one ad, with x and y as both the accepted express view size and the
		// image size.
		VfSlot ttAdSlot = new VfSlot.Builder()
				.setCodeId(appid)
				.setSupportDeepLink(true)
				.setAdCount(1)
				.setExpressViewAcceptedSize(x, y)
                .setImageAcceptedSize(x, y)
				.build();
		Logger.e("111111111111111111", "到了");
		mTTAdNative.loadItExpressVi(ttAdSlot, this);
		ToutiaoAdApi.getCallBack().onAdLoadApi("EXPRESS_INTERSTIALAD");
	}
	

	@Override
	public void onError(int code, String msg) {
		// closeAd dropped this instance before the answer came; a newer one may hold the shared state.
		if (showView != this) {
			return;
		}
		Logger.e("ToutiaoAdInteractionView initAd"+code+"==="+msg);
		ToutiaoAdApi.getCallBack().onNoAD("EXPRESS_INTERSTIALAD", "("+code+"|"+msg+")");
		closeAd();
	}



	@Override
	public void onNtExpressVnLoad(List<TTNtExpressObject> ads) {
		if (showView != this) {
			return;
		}
		// A null or empty list returns without any report or cleanup. The instance stays
		// registered with the flag false, so later getInstance calls keep reporting onAdLoading.
		if (ads == null || ads.size() == 0) {
			return;
		}
		// Only the first ad is kept, which matches the count of one requested in initAd.
		mTTAd = ads.get(0);
		mTTAd.setExpressInteractionListener(this);
		ToutiaoAdApi.getCallBack().onAdReady("EXPRESS_INTERSTIALAD");
		toutiaoInteractionAd_loadFlag = true;
	}

	@Override
	public void onClicked(View view, int type) {
		Logger.e("点击了");
		ToutiaoAdApi.getCallBack().onADClicked("EXPRESS_INTERSTIALAD");
	}

	@Override
	public void onShow(View view, int type) {
		Logger.e("显示成功");
		ToutiaoAdApi.getCallBack().onADPresent("EXPRESS_INTERSTIALAD");
	}

	@Override
	public void onRenderSuccess(View view, float width, float height) {
		Logger.e("渲染成功");
	}

	@Override
	public void onRenderFail(View view, String msg, int code) {
		Logger.e("渲染失败");
		ToutiaoAdApi.getCallBack().onAdShowCheckFail("EXPRESS_INTERSTIALAD");
		closeAd();
	}

	@Override
	public void onDismiss() {
		Logger.e("ToutiaoAdInteractionView onAdDismiss");
		ToutiaoAdApi.getCallBack().onADDismissed("EXPRESS_INTERSTIALAD");
		closeAd();
	}

 	public void show() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Logger.e("ToutiaoAdInteractionView show");

				if (mTTAd != null) {
					// The ad is rendered right before display; a render failure comes back through
					// onRenderFail, which reports a show failure and closes.
					mTTAd.render();
					mTTAd.showInteractionExpress(activity);
				}else {
					Logger.e("重新加载");
					ToutiaoAdApi.getCallBack().onAdShowCheckFail("EXPRESS_INTERSTIALAD");
					closeAd();
				}
			}
		});
	}

	public void closeAd() {
		toutiaoInteractionAd_loadFlag = false;
		showView = null;
		// The ad is destroyed and then set to null, so a repeat call skips destroy.
		if (mTTAd != null) {
			mTTAd.destroy();
		}
		mTTAd = null;
	}
}
