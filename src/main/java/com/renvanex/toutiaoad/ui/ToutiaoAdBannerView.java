/*
 * Shows a banner ad in a floating panel window on top of the activity. getInstance keeps one
 * shared instance. The first call parses the coordinate and size strings, builds the window with a
 * gravity chosen from the position string, and starts a load. Later calls only report whether that
 * load has finished. onBnVbLoad puts the returned banner view into the container inside the window
 * and sets the shared loaded flag. Errors, a dislike selection and closeAd clear the flag and the
 * shared instance and remove the window on the UI thread, and load callbacks for an instance
 * already dropped are ignored.
 */
package com.renvanex.toutiaoad.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.renvanex.toutiaoad.common.ResourceManger;
import com.renvanex.toutiaoad.common.TTAdManagerHolder;
import com.renvanex.ymnsdk.util.Logger;
import com.bykv.vk.openvk.TTBnObject;
import com.bykv.vk.openvk.TTVfDislike;
import com.bykv.vk.openvk.TTVfNative;
import com.bykv.vk.openvk.VfSlot;

public class ToutiaoAdBannerView
    implements TTVfNative.BnVfListener, TTBnObject.VbInteractionListener {
  /**
   * Shared across instances: true between a successful banner load and closeAd, and read by
   * getInstance to choose between onAdLoaded and onAdLoading.
   */
  private static boolean toutiaoBanner_loadFlag;
  private String          BANNER_DOWNLOAD_ID;
  private TTVfNative mTTAdNative;
  private Activity          activity;
  private LinearLayout     mFloatLayout;
  private WindowManager mWindowManager;
  /**
   * The single live instance. closeAd sets it to null so the next getInstance builds a new window
   * and load, and the load callbacks compare against it to ignore stale answers.
   */
  private static ToutiaoAdBannerView showView;
  private int x;
  private int y;
  private int w;
  private int h;
  private String position;
  private ViewGroup container;
  /**
   * Only the first call, or the first after closeAd, creates an instance; while one exists, the
   * activity, code ID and coordinates of later calls are ignored. x, y, w and h must be decimal
   * integer strings, otherwise Integer.valueOf throws NumberFormatException from the constructor
   * and showView stays null.
   */
  public static ToutiaoAdBannerView getInstance(Activity activity,String codeID,String position,String x,String y,String w,String h) {
    if(showView == null) {
      showView = new ToutiaoAdBannerView(activity,codeID,position,x,y,w,h);
    }else {
      if (toutiaoBanner_loadFlag) { // 已加载
        ToutiaoAdApi.getCallBack().onAdLoaded("BANNERAD");
      }else {
        ToutiaoAdApi.getCallBack().onAdLoading("BANNERAD");
      }
    }
    return showView;
  }

  @SuppressLint("InflateParams")
  private ToutiaoAdBannerView(Activity activity,String codeID,String position,String x,String y,String w,String h) {
   this.BANNER_DOWNLOAD_ID = codeID;
   this.activity = activity;
   this.position = position;
   this.x = Integer.valueOf(x);
   this.y = Integer.valueOf(y);
   this.w = Integer.valueOf(w);
   this.h = Integer.valueOf(h);
    // initview must run before displayAD because it fills container, which onBnVbLoad later adds
    // the banner view into.
    initview();
    displayAD();
  }

  /** 初始化广告位 */
  @SuppressLint("InflateParams")
  private void initview(){
    WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    mWindowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
    // Matching ignores case, so "LeftBottom" works like "leftbottom"; a null or unknown position
    // falls to the centred default at the end.
    if ("leftcenter".equalsIgnoreCase(position)) { // 左侧中间
      params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
    }else if ("leftbottom".equalsIgnoreCase(position)) { // 下左
      params.gravity = Gravity.LEFT | Gravity.BOTTOM;
    }else if ("lefttop".equalsIgnoreCase(position)) { // 上左
      params.gravity = Gravity.LEFT | Gravity.TOP;
    }else if ("centerbottom".equalsIgnoreCase(position)) { // 下中
      params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
    }else if ("centertop".equalsIgnoreCase(position)) { // 上中
      params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
    }else if ("center".equalsIgnoreCase(position)) { // 中央
      params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
    }else if ("righttop".equalsIgnoreCase(position)) { // 上右
      params.gravity = Gravity.RIGHT | Gravity.TOP;
    }else if ("rightbottom".equalsIgnoreCase(position)) { // 下右
      params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
    }else if ("rightcenter".equalsIgnoreCase(position)) { // 右侧中间
      params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
    }else {
      params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
    }
    params.width = WindowManager.LayoutParams.WRAP_CONTENT;
    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
    // Without focus the panel leaves key input and focus with the activity window underneath it.
    params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE; // 不可获得焦点
    params.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
    // 起始坐标
    params.y = y;
    // The offsets are in pixels from the edges named by the gravity; for example, rightbottom with
    // x 20 and y 40 places the panel 20 px from the right edge and 40 px from the bottom.
    params.x = x;
    mFloatLayout = (LinearLayout) LayoutInflater.from(activity).inflate(ResourceManger.getId(activity, "R.layout.activity_toutiao_banner_ad"), null);
    // The empty layout is shown as soon as it is added, before any ad has loaded, and stays until
    // closeAd removes it.
    mWindowManager.addView(mFloatLayout, params);
    container = mFloatLayout.findViewById(ResourceManger.getId(activity, "R.id.toutiao_banner_container"));
    // UNSPECIFIED specs let the layout measure at its natural size with no constraint from
    // outside.
    mFloatLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
  }
  private void displayAD() {
    Logger.e(BANNER_DOWNLOAD_ID + "=========");
    mTTAdNative = TTAdManagerHolder.get().createVfNative(activity);
    // w and h become the accepted image size requested for this slot.
    VfSlot adSlot = new VfSlot.Builder()
            .setCodeId(BANNER_DOWNLOAD_ID)
            .setSupportDeepLink(true)
            .setImageAcceptedSize(w, h)
            .build();
    // The answer arrives later in onError or onBnVbLoad on this object, so onAdLoadApi is reported
    // before either of them.
    mTTAdNative.loadBnVb(adSlot, this);
    ToutiaoAdApi.getCallBack().onAdLoadApi("BANNERAD");
  }

  @Override
  public void onError(int code, String message) {
    // closeAd dropped this instance before the answer came; a newer one may hold the shared state.
    if (showView != this) {
      return;
    }
    ToutiaoAdApi.getCallBack().onNoAD("BANNERAD", "("+code+"|"+message+")");
    // closeAd removes the still-empty window and frees the shared slot so that a later getInstance
    // can try again.
    closeAd();
    Logger.e("onError" + code +"==" +message);
  }

  @Override
  public void onBnVbLoad(final TTBnObject ad) {
    if (showView != this) {
      return;
    }
    // A null object and a null banner view both count as no ad, with the same report and cleanup.
    if (ad == null) {
      Logger.e("加载失败");
      ToutiaoAdApi.getCallBack().onNoAD("BANNERAD", "加载失败");
      closeAd();
      return;
    }
    View bannerView = ad.getBannerView();
    if (bannerView == null) {
      // 加载失败
      ToutiaoAdApi.getCallBack().onNoAD("BANNERAD", "加载失败");
      closeAd();
      Logger.e("加载失败");
      return;
    }
    Logger.e("加载成功");
    // After the flag is set, getInstance calls report onAdLoaded instead of onAdLoading.
    ToutiaoAdApi.getCallBack().onAdReady("BANNERAD");
    toutiaoBanner_loadFlag = true;
    // 30 * 1000 = 30000 ms between banner rotations.
    ad.setSlideIntervalTime(30 * 1000);
    if (bannerView != null) {
    	container.addView(bannerView);
    } else {
      // 展示失败
      ToutiaoAdApi.getCallBack().onAdShowCheckFail("BANNERAD");
      closeAd();
    }
    // Clicks and impressions then arrive in onClicked and onShow below.
    ad.setBannerInteractionListener(this);
    /** 设置广告的不喜欢 */
    ad.setShowDislikeIcon(new TTVfDislike.DislikeInteractionCallback() {
      @Override
      public void onSelected(int position, String value) {
      	ToutiaoAdApi.getCallBack().onADDismissed("BANNERAD");
      	closeAd();
      }

	@Override
	public void onCancel() {
	}
    });
  }
	
	@Override
	public void onClicked(View view, int type) {
		Logger.e("点击了");
		ToutiaoAdApi.getCallBack().onADClicked("BANNERAD");
	}

	@Override
	public void onShow(View view, int type) {
		Logger.e("展示了");
		ToutiaoAdApi.getCallBack().onADPresent("BANNERAD");
	}
	
	/**
	 * The flag and showView are cleared at once on the calling thread, while the window removal is
	 * posted to the UI thread. A second call made before that runnable runs posts another one,
	 * which the null check inside skips. Exceptions thrown here are swallowed.
	 */
	public void closeAd() {
		toutiaoBanner_loadFlag = false;
		try {
			showView = null;
			if (mFloatLayout != null) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// A repeat close finds the window removed and skips it.
						if (mFloatLayout != null) {
							mWindowManager.removeView(mFloatLayout);
							mFloatLayout = null;
						}
					}
				});
			}
		} catch (Exception e) {
		}
	}
}
