/*
 * Shows one template (express) native ad in a floating panel window over the host activity.
 * getInstance builds the single shared instance, and its constructor adds the empty panel to the
 * WindowManager and starts the load. onNtExpressVnLoad keeps the first ad and reports ready;
 * showAd then calls render, and onRenderSuccess puts the rendered view into the panel's container.
 * The static showView and load flag are shared with getInstance, and closeAd clears both so the
 * next getInstance starts over, while callbacks from an instance that is no longer showView are
 * ignored. Events go to ToutiaoAdApi's callback under "NATIVAD".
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

import com.renvanex.toutiaoad.common.ResourceManger;
import com.renvanex.toutiaoad.common.TTAdManagerHolder;
import com.bykv.vk.openvk.TTNtExpressObject;
import com.bykv.vk.openvk.TTVfDislike;
import com.bykv.vk.openvk.TTVfNative;
import com.bykv.vk.openvk.VfSlot;

import java.util.List;


public class ToutiaoAdNativeExpressView implements TTVfNative.NtExpressVfListener, TTNtExpressObject.ExpressNtInteractionListener{
    /**
     * The single live instance; null until the first getInstance and again after closeAd.
     */
    private static ToutiaoAdNativeExpressView showView = null;
    private Activity activity;
    private String position;
    private int x;
    private int y;
    private String NATIVEAD_ID ;
    private LinearLayout mFloatLayout;
    private View adView;
    private ViewGroup container;
    private WindowManager mWindowManager;
    private TTVfNative mTTAdNative;
    private TTNtExpressObject mTTAd;
    private int w;
    private int h;
    /**
     * Static so getInstance can tell, on a repeat call, whether the live instance has had its load
     * answer; closeAd resets it.
     */
    private static boolean toutiaoNative_loadFlag = false;

    /**
     * Only the first call after a close uses its arguments; later calls return the existing
     * instance and just report onAdLoaded or onAdLoading, with no new request.
     */
    public static ToutiaoAdNativeExpressView getInstance(Activity activity , String codeId,String position,String x,String y,String w,String h){
        if (null == showView) {
            showView = new ToutiaoAdNativeExpressView(activity,codeId,position,x,y,w,h);
        } else {
            if(toutiaoNative_loadFlag){
                ToutiaoAdApi.getCallBack().onAdLoaded("NATIVAD");
            }
            else{
                ToutiaoAdApi.getCallBack().onAdLoading("NATIVAD");
            }
        }
        return showView;
    }

    private ToutiaoAdNativeExpressView(Activity activity , String appId,String position,String x,String y,String w,String h) {
        this.NATIVEAD_ID = appId;
        this.activity = activity;
        this.position = position;
        // Integer.valueOf throws NumberFormatException for null or non-numeric text, so all four
        // sizes must be decimal integers.
        this.x = Integer.valueOf(x);
        this.y = Integer.valueOf(y);
        this.w = Integer.valueOf(w);
        this.h = Integer.valueOf(h);
        // initview must run first, because it sets up container, which onRenderSuccess fills once
        // the ad requested by displayAD is rendered.
        initview();
        displayAD();
    }
    private void initview() {
        WindowManager.LayoutParams mWindowLayoutParams = new WindowManager.LayoutParams();
        mWindowManager = (WindowManager)activity.getSystemService(Context.WINDOW_SERVICE);
        // Position names are matched ignoring case; a null or unknown name falls through to the
        // final else and centers the panel, as "center" does.
        if("leftcenter".equalsIgnoreCase(position)){
            mWindowLayoutParams.gravity = Gravity.LEFT| Gravity.CENTER_VERTICAL;

        }else if("leftbottom".equalsIgnoreCase(position)){
            mWindowLayoutParams.gravity = Gravity.LEFT| Gravity.BOTTOM;

        }else if("lefttop".equalsIgnoreCase(position)){
            mWindowLayoutParams.gravity = Gravity.LEFT| Gravity.TOP;

        }else if("centerbottom".equalsIgnoreCase(position)){
            mWindowLayoutParams.gravity = Gravity.CENTER_HORIZONTAL| Gravity.BOTTOM;

        }else if("centertop".equalsIgnoreCase(position)){
            mWindowLayoutParams.gravity = Gravity.CENTER_HORIZONTAL| Gravity.TOP;

        }else if("center".equalsIgnoreCase(position)){
            mWindowLayoutParams.gravity = Gravity.CENTER;

        }else if("righttop".equalsIgnoreCase(position)){
            mWindowLayoutParams.gravity = Gravity.RIGHT| Gravity.TOP;

        }else if("rightbottom".equalsIgnoreCase(position)){
            mWindowLayoutParams.gravity = Gravity.RIGHT| Gravity.BOTTOM;

        }else if("rightcenter".equalsIgnoreCase(position)) {
            mWindowLayoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        }else{
            mWindowLayoutParams.gravity = Gravity.CENTER;
        }
        mWindowLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mWindowLayoutParams.height =  WindowManager.LayoutParams.WRAP_CONTENT;
        // Not focusable, so key input keeps going to the activity's own window; the panel type
        // ties this window to the activity.
        mWindowLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mWindowLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        // x and y are pixel offsets from the edge chosen by gravity, e.g. "rightbottom" with x 20
        // sits 20 px in from the right edge.
        mWindowLayoutParams.y = y;
        mWindowLayoutParams.x = x;

        mFloatLayout = (LinearLayout)LayoutInflater.from(activity).inflate(ResourceManger.getId(activity,"R.layout.activity_toutiao_native_ad"), null);
        // The panel is on screen from here on, empty until a render succeeds; closeAd is what
        // removes it.
        mWindowManager.addView(mFloatLayout, mWindowLayoutParams);
        container = mFloatLayout.findViewById(ResourceManger.getId(activity, "R.id.toutiao_native_container"));
        mFloatLayout.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));
    }
    /**
     * 加载广告
     */
    private void displayAD() {
        mTTAdNative = TTAdManagerHolder.get().createVfNative(activity);
        VfSlot slot = new VfSlot.Builder()
                .setCodeId(NATIVEAD_ID)
                .setSupportDeepLink(true)
                .setAdCount(1) //请求广告数量为1条
                .setExpressViewAcceptedSize(w,h) //期望模板广告view的size
                .setImageAcceptedSize(640, 320)
                .build();
        // The answer arrives at onError or onNtExpressVnLoad on this object; onAdLoadApi is
        // reported as soon as the request is sent, before either.
        mTTAdNative.loadNtExpressVn(slot, this);
        ToutiaoAdApi.getCallBack().onAdLoadApi("NATIVAD");
    }

    @Override
    public void onError(int code, String message) {
        // closeAd dropped this instance before the answer came; a newer one may hold the shared state.
        if (showView != this) {
            return;
        }
        ToutiaoAdApi.getCallBack().onNoAD("NATIVAD",code+"|"+message);
        closeAd();
    }

    @Override
    public void onNtExpressVnLoad(List<TTNtExpressObject> ads) {
        if (showView != this) {
            return;
        }
        // The flag is set before the empty check, so an empty answer also counts as loaded for
        // later getInstance calls.
        toutiaoNative_loadFlag = true;
        if (ads == null || ads.size() == 0) {
                return;
        }
        // Only the first ad is used, matching the request count of 1 set in displayAD.
        mTTAd = ads.get(0);
        mTTAd.setExpressInteractionListener(this);
        // Choosing any dislike reason closes the whole panel; cancelling the dislike dialog leaves
        // it shown.
        mTTAd.setDislikeCallback(activity, new TTVfDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                closeAd();
            }

            @Override
            public void onCancel() {

            }
        });
        // Ready means loaded but not yet rendered; the caller must still call showAd.
        ToutiaoAdApi.getCallBack().onAdReady("NATIVAD");

    }

    @Override
    public void onClicked(View view, int type) {
        ToutiaoAdApi.getCallBack().onADClicked("NATIVAD");
    }

    @Override
    public void onShow(View view, int type) {
        ToutiaoAdApi.getCallBack().onADPresent("NATIVAD");
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        ToutiaoAdApi.getCallBack().onAdShowCheckFail("NATIVAD");
        closeAd();
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        // Clearing first keeps at most one rendered view in the container if a render succeeds
        // more than once.
        container.removeAllViews();
        container.addView(view);
    }

    /**
     * Does nothing until onNtExpressVnLoad has stored an ad; rendering ends later in
     * onRenderSuccess or onRenderFail.
     */
    public void showAd(){
        if(mTTAd != null){
            mTTAd.render();
            ToutiaoAdApi.getCallBack().onAdShowApi("NATIVAD");

        }
    }
    /**
     * Reached from the dislike callback, a render failure, a load error or the host; the window
     * removal is posted to the UI thread while the rest runs on the calling thread.
     */
    public void closeAd() {
        if (null != container) {
            container.removeAllViews();
            adView = null;
        }
        toutiaoNative_loadFlag = false;
        try {
            // Dropping showView first makes callbacks still pending for this instance return
            // early, and lets the next getInstance build a fresh instance.
            showView = null;
            if (null != mFloatLayout) {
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
        if(mTTAd != null){
            mTTAd.destroy();
        }
        // Dismissal is reported even when no ad was loaded, e.g. after onError.
        ToutiaoAdApi.getCallBack().onADDismissed("NATIVAD");
    }

}
