/*
 * Shows one template banner from the vendor SDK in a floating panel window over an activity, and
 * reports each stage to ToutiaoAdApi's callback under EXPRESS_BANNERAD. The constructor adds an
 * empty float window and then requests one ad. The load callback adds the ad view hidden, and
 * showAd renders it and makes it visible. An error, an empty result, a dislike choice or a failed
 * show check all end in closeAd, which clears the static slot and flag and posts window removal
 * and ad destruction to the UI thread.
 */
package com.renvanex.toutiaoad.ui;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.renvanex.toutiaoad.common.GravityUtils;
import com.renvanex.toutiaoad.common.ResourceManger;
import com.renvanex.toutiaoad.common.TTAdManagerHolder;
import com.renvanex.toutiaoad.common.ToutiaoAdCallBack;
import com.renvanex.ymnsdk.util.Logger;
import com.bykv.vk.openvk.TTNtExpressObject;
import com.bykv.vk.openvk.TTVfDislike;
import com.bykv.vk.openvk.TTVfNative;
import com.bykv.vk.openvk.VfSlot;

import java.util.List;

/**
 * 使用static单例，同一时间只能展示一个模板banner广告。
 * static ToutiaoAdBannerExpressView showView;
 * static boolean toutiaoExpressBanner_loadFlag;
 * <p>
 * showView 标识当前的广告实例
 * toutiaoExpressBanner_loadFlag 标识广告是否加载成功
 */
public class ToutiaoAdBannerExpressView implements TTVfNative.NtExpressVfListener,
        TTNtExpressObject.ExpressNtInteractionListener, TTVfDislike.DislikeInteractionCallback {

    /**
     * Slot code id passed to setCodeId.
     */
    private String BANNER_DOWNLOAD_ID;

    private Activity activity;
    private WindowManager mWindowManager;
    private LinearLayout mFloatLayout;

    /**
     * First ad of the load result. It is null until a load succeeds and again after the posted
     * cleanup; showAd checks for that null.
     */
    private TTNtExpressObject ad;

    /**
     * Inner view of the float layout that holds the ad view; it stays GONE until showAd.
     */
    private ViewGroup container;

    private String position;
    private int x;
    private int y;
    private int w;
    private int h;

    private TTVfNative mTTVfNative;

    static private ToutiaoAdBannerExpressView showView;
    /**
     * True only from a load that produced an ad view until the next closeAd; getInstance uses it
     * to choose between reporting onAdLoaded and onAdLoading.
     */
    static private boolean toutiaoExpressBanner_loadFlag;

    public static ToutiaoAdBannerExpressView getInstance(Activity activity, String downloadId,
                                                         String position, String x, String y, String w, String h) {
        if (null == showView) {
            showView = new ToutiaoAdBannerExpressView(activity, downloadId, position, x, y, w, h);
        } else {
            if (toutiaoExpressBanner_loadFlag) {
                ToutiaoAdApi.getCallBack().onAdLoaded(ToutiaoAdCallBack.EXPRESS_BANNERAD);
            } else {
                ToutiaoAdApi.getCallBack().onAdLoading(ToutiaoAdCallBack.EXPRESS_BANNERAD);
            }
        }
        return showView;
    }

    private ToutiaoAdBannerExpressView(Activity activity, String downloadId, String position, String x, String y, String w, String h) {
        this.BANNER_DOWNLOAD_ID = downloadId;
        this.activity = activity;
        this.position = position;
        // Integer.valueOf throws NumberFormatException for null or non-numeric text such as
        // "10px"; construction then fails before showView is assigned, so the slot stays empty.
        this.x = Integer.valueOf(x);
        this.y = Integer.valueOf(y);
        this.w = Integer.valueOf(w);
        this.h = Integer.valueOf(h);
        // initview runs first so that container exists when the load callback adds the ad view.
        initview();
        displayAD();
    }

    private void initview() {
        WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();

        mWindowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);

        // Matching ignores case, so "RightBottom" gives RIGHT|BOTTOM; null or unknown values reach
        // the else branch and centre the window.
        if (GravityUtils.LEFTCENTER.equalsIgnoreCase(position)) { // 左中
            wmParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        } else if (GravityUtils.LEFTBOTTOM.equalsIgnoreCase(position)) { //左下
            wmParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
        } else if (GravityUtils.LEFTTOP.equalsIgnoreCase(position)) { //左上
            wmParams.gravity = Gravity.LEFT | Gravity.TOP;
        } else if (GravityUtils.CENTERBOTTOM.equalsIgnoreCase(position)) { //中下
            wmParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        } else if (GravityUtils.CENTERTOP.equalsIgnoreCase(position)) { //中上
            wmParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        } else if (GravityUtils.CENTER.equalsIgnoreCase(position)) { //中间
            wmParams.gravity = Gravity.CENTER;
        } else if (GravityUtils.RIGHTTOP.equalsIgnoreCase(position)) { //右上
            wmParams.gravity = Gravity.RIGHT | Gravity.TOP;
        } else if (GravityUtils.RIGHTBOTTOM.equalsIgnoreCase(position)) { //右下
            wmParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        } else if (GravityUtils.RIGHTCENTER.equalsIgnoreCase(position)) { // 右中
            wmParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        } else {
            wmParams.gravity = Gravity.CENTER;
        }

        wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The window is not focusable, so key input keeps going to the activity beneath the
        // banner.
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;

        // Offsets count from the chosen gravity edge; for example, x=20 with RIGHT places the
        // window 20 px in from the right edge.
        wmParams.y = y;
        wmParams.x = x;

        // The window is added at once, before any ad is requested, so it exists even if loading
        // later fails.
        mFloatLayout = (LinearLayout) LayoutInflater.from(activity).inflate(ResourceManger.getId(activity, "R.layout.activity_toutiao_banner_ad"), null);
        mWindowManager.addView(mFloatLayout, wmParams);

        container = mFloatLayout.findViewById(ResourceManger.getId(activity, "R.id.toutiao_banner_container"));
        mFloatLayout.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

    }

    private void displayAD() {
        Logger.e(BANNER_DOWNLOAD_ID + "=========");
        mTTVfNative = TTAdManagerHolder.get().createVfNative(activity);

        // Requests a single ad; w and h are given both as the accepted express view size and as
        // the image size.
        VfSlot vfSlot = new VfSlot.Builder()
                .setCodeId(BANNER_DOWNLOAD_ID)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(w, h)//期望模板广告view的size
                .setImageAcceptedSize(w, h)//期望图片的size
                .build();
        mTTVfNative.loadBnExpressVb(vfSlot, this);
        // Reported right after the request call, so it marks the request being sent, not a result.
        ToutiaoAdApi.getCallBack().onAdLoadApi(ToutiaoAdCallBack.EXPRESS_BANNERAD);
    }

    /**
     * Reports the code and message as "(code|message)", so 3 and "x" become "(3|x)", then tears
     * the window down.
     */
    @Override
    public void onError(int i, String s) {
        // closeAd dropped this instance before the answer came; a newer one may hold the shared state.
        if (showView != this) {
            return;
        }
        ToutiaoAdApi.getCallBack().onNoAD(ToutiaoAdCallBack.EXPRESS_BANNERAD, "(" + i + "|" + s + ")");
        closeAd();
        Logger.e("onError" + i + "==" + s);
    }

    @Override
    public void onNtExpressVnLoad(List<TTNtExpressObject> list) {
        if (showView != this) {
            return;
        }
        // A null or empty list and a null ad view take the same path: onNoAD, then closeAd.
        if (list == null || list.size() == 0) {
            Logger.e("加载失败");
            ToutiaoAdApi.getCallBack().onNoAD(ToutiaoAdCallBack.EXPRESS_BANNERAD, "加载失败");
            closeAd();
            return;
        }
        ad = list.get(0);

        ad.setDislikeCallback(activity, this);
        View expressView = ad.getExpressNtView();
        if (expressView == null) {
            ToutiaoAdApi.getCallBack().onNoAD(ToutiaoAdCallBack.EXPRESS_BANNERAD, "加载失败");
            closeAd();
            Logger.e("加载失败");
            return;
        }

        Logger.e("加载成功");
        // onAdReady and the load flag follow only a non-null ad view, so later getInstance calls
        // report onAdLoaded.
        ToutiaoAdApi.getCallBack().onAdReady(ToutiaoAdCallBack.EXPRESS_BANNERAD);

        toutiaoExpressBanner_loadFlag = true;

        ad.setExpressInteractionListener(this);
        // 30 * 1000 ms gives a 30-second rotation.
        ad.setSlideIntervalTime(30 * 1000);//轮播间隔

        container.addView(expressView);
        // Added hidden: the ad is loaded but stays invisible until showAd renders it.
        container.setVisibility(View.GONE);
    }


    /**
     * Without a loaded ad the check fails and the instance closes itself, which frees the slot for
     * a new getInstance.
     */
    public void showAd() {
        if (ad != null) {
            ad.render();
            container.setVisibility(View.VISIBLE);
        } else {
            ToutiaoAdApi.getCallBack().onAdShowCheckFail(ToutiaoAdCallBack.EXPRESS_BANNERAD);
            closeAd();
        }
    }

    @Override
    public void onClicked(View view, int i) {
        Logger.e("点击了");
        ToutiaoAdApi.getCallBack().onADClicked(ToutiaoAdCallBack.EXPRESS_BANNERAD);
    }

    @Override
    public void onShow(View view, int i) {
        ToutiaoAdApi.getCallBack().onADPresent(ToutiaoAdCallBack.EXPRESS_BANNERAD);
        Logger.e("展示了");
    }

    /**
     * A render failure is only logged; the callback gets no event and the container stays as
     * showAd left it.
     */
    @Override
    public void onRenderFail(View view, String s, int i) {
        Logger.e("渲染失败");
    }

    @Override
    public void onRenderSuccess(View view, float v, float v1) {
        Logger.e("渲染成功");
    }

    /**
     * A dislike choice counts as a dismissal: it reports onADDismissed and closes the banner.
     */
    @Override
    public void onSelected(int i, String s) {
        Logger.e("关闭了");
        ToutiaoAdApi.getCallBack().onADDismissed(ToutiaoAdCallBack.EXPRESS_BANNERAD);
        closeAd();
    }

    @Override
    public void onCancel() {
        Logger.e("取消了");
    }

    /**
     * Shared state is cleared at once on the calling thread, while window removal and ad
     * destruction are posted to the UI thread. Destruction happens only inside that runnable, so
     * it runs only when the float layout was still set at the time of the call.
     */
    public void closeAd() {
        toutiaoExpressBanner_loadFlag = false;

        try {
            // Clearing showView first makes any later load result for this instance return early.
            showView = null;
            if (null != mFloatLayout) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 浮窗只移除一次，重复关闭时跳过
                        if (mFloatLayout != null) {
                            mWindowManager.removeView(mFloatLayout);
                            mFloatLayout = null;
                        }
                        // 加载失败时广告对象可能为空
                        if (ad != null) {
                            ad.destroy();
                            // A later showAd then reports the failed check instead of rendering
                            // the destroyed ad.
                            ad = null;
                        }
                    }
                });

            }
        } catch (Exception e) {
        }

    }
}
