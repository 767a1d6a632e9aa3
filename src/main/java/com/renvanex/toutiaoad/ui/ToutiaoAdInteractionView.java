/*
 * Loads one interstitial ad and shows it on request. getInstance keeps one shared instance: the
 * first call parses the size strings and starts a load, and later calls only report, through the
 * shared flag, whether that load has finished. onInteractionViLoad keeps the ad and sets the flag.
 * show displays the ad on the UI thread, or reports a show failure and closes if no ad is held
 * yet. Load errors and dismissal also call closeAd.
 */
package com.renvanex.toutiaoad.ui;

import android.app.Activity;

import com.renvanex.toutiaoad.common.TTAdManagerHolder;
import com.renvanex.ymnsdk.util.Logger;
import com.bykv.vk.openvk.TTInteractionVi;
import com.bykv.vk.openvk.TTVfNative;
import com.bykv.vk.openvk.VfSlot;

public class ToutiaoAdInteractionView implements TTVfNative.InteractionViListener, TTInteractionVi.ViInteractionListener {
 	private static boolean toutiaoInteractionAd_loadFlag;
	private TTVfNative mTTAdNative;
	private TTInteractionVi          ttInteractionAd;
	private Activity          activity;
	private String appid;
	private static ToutiaoAdInteractionView showView;
	
	private int x;
	private int y;

	/**
	 * While an instance exists, the arguments of later calls are ignored. x and y must be decimal
	 * integer strings or the constructor throws NumberFormatException.
	 */
	public static ToutiaoAdInteractionView getInstance(Activity activity, String appid,String x,String y) {
   		if(showView == null) {
   			showView = new ToutiaoAdInteractionView(activity, appid,x,y); 
   		}else {
			if (toutiaoInteractionAd_loadFlag) { // 已加载
				ToutiaoAdApi.getCallBack().onAdLoaded("INTERSTIALAD");
			}else {
				ToutiaoAdApi.getCallBack().onAdLoading("INTERSTIALAD");
			}
		}
		return showView;
	}

	private ToutiaoAdInteractionView(Activity activity, String appid,String x,String y) {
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
		// x and y are passed only as the accepted image size.
		VfSlot ttAdSlot = new VfSlot.Builder()
				.setCodeId(appid)
				.setSupportDeepLink(true)
				.setImageAcceptedSize(x, y)
				.build();
		mTTAdNative.loadInteractionVi(ttAdSlot, this);
		ToutiaoAdApi.getCallBack().onAdLoadApi("INTERSTIALAD");
	}
	

	@Override
	public void onError(int code, String msg) {
		// closeAd dropped this instance before the answer came; a newer one may hold the shared state.
		if (showView != this) {
			return;
		}
		Logger.e("ToutiaoAdInteractionView initAd"+code+"==="+msg);
		ToutiaoAdApi.getCallBack().onNoAD("INTERSTIALAD", "("+code+"|"+msg+")");
		closeAd();
	}

	@Override
	public void onInteractionViLoad(TTInteractionVi ad) {
		if (showView != this) {
			return;
		}
		// The listener is attached before the ad is stored and reported ready, so clicks,
		// impressions and dismissals during display reach this object.
		ad.setViInteractionListener(this);
		this.ttInteractionAd = ad;
		ToutiaoAdApi.getCallBack().onAdReady("INTERSTIALAD");
		toutiaoInteractionAd_loadFlag = true;
	}

	@Override
	public void onClicked() {
   		ToutiaoAdApi.getCallBack().onADClicked("INTERSTIALAD");
	}

	@Override
	public void onShow() {
		ToutiaoAdApi.getCallBack().onADPresent("INTERSTIALAD");
	}

	@Override
	public void onDismiss() {
		Logger.e("ToutiaoAdInteractionView onAdDismiss");
		ToutiaoAdApi.getCallBack().onADDismissed("INTERSTIALAD");
		closeAd();
	}


	/**
	 * The check runs inside the posted runnable, not at the call, so a closeAd that lands between
	 * the call and the run leads to the show-failure branch.
	 */
	public void show() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Logger.e("ToutiaoAdInteractionView show");
				if (ToutiaoAdInteractionView.this.ttInteractionAd != null) {
					ttInteractionAd.showInteractionVi(activity);
				}else {
					Logger.e("重新加载");
					ToutiaoAdApi.getCallBack().onAdShowCheckFail("INTERSTIALAD");
					closeAd();
				}
			}
		});
	}

	/**
	 * Only state is cleared here. Any load still in flight calls back into this detached instance,
	 * which ignores the answer.
	 */
	public void closeAd() {
		toutiaoInteractionAd_loadFlag = false;
		showView = null;
		ttInteractionAd = null;
	}
}
