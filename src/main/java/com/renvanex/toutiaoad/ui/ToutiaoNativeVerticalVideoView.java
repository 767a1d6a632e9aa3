/*
 * Shows draw-style vertical video ads in a floating panel window over an activity, and keeps one
 * shared instance of itself. The first call to getInstance builds that instance: the constructor
 * parses the position and count strings, adds the panel to the window manager, then requests ads
 * with this object as the listener. The first ad returned is added to the panel's container. A
 * load error removes the panel and clears the shared instance, so the next getInstance starts
 * over.
 */
package com.renvanex.toutiaoad.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.renvanex.toutiaoad.common.ResourceManger;
import com.renvanex.toutiaoad.common.TTAdManagerHolder;
import com.renvanex.ymnsdk.util.Logger;
import com.bykv.vk.openvk.TTDrawVfObject;
import com.bykv.vk.openvk.TTVfNative;
import com.bykv.vk.openvk.VfSlot;

import java.util.ArrayList;
import java.util.List;

public class ToutiaoNativeVerticalVideoView implements TTVfNative.DrawVfListListener {

    /**
     * Lives across calls: while it is set, getInstance returns it and ignores new arguments, and
     * only onError clears it.
     */
    private static ToutiaoNativeVerticalVideoView showView = null;

    /**
     * Parsed from the getInstance arguments and used twice, as the panel's window offset and as
     * the accepted image size in the ad request.
     */
    private int x = 0;
    private int y = 0;

    private WindowManager mWindowManager;
    private LinearLayout mFloatLayout;

    private TTVfNative mTTAdNative;
    private ViewGroup mAdContainer;
    private int adCount;
    private String NATIVE_VERTICALVIDEO_ID;
    private Activity mContext;

    /**
     * A repeat call makes no new panel or request. It fires the ready callback at once and returns
     * the existing instance, even if id, x, y or count differ from the first call.
     */
    public static ToutiaoNativeVerticalVideoView getInstance(Activity mContext, String id, String x, String y, String count) {
        if (showView == null) {
            showView = new ToutiaoNativeVerticalVideoView(mContext, id, x, y, count);
        } else {
            ToutiaoAdApi.getCallBack().onAdReady("NATIVE_VERTICALVIDEO");
        }
        return showView;
    }

    private ToutiaoNativeVerticalVideoView(Activity mContext, String id, String x, String y, String count) {
        this.NATIVE_VERTICALVIDEO_ID = id;
        this.mContext = mContext;
        // Integer.valueOf throws NumberFormatException for null or non-numeric text, and in that
        // case the panel is never added.
        this.x = Integer.valueOf(x);
        this.y = Integer.valueOf(y);
        adCount=Integer.valueOf(count);
        // Order matters here: initview must set mAdContainer before displayAD starts a load whose
        // callback adds the ad view to it.
        initview();
        displayAD();
    }

    private void initview() {
        WindowManager.LayoutParams wm = new WindowManager.LayoutParams();
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        wm.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        wm.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Not focusable, so key events and focus stay with the activity underneath. The panel type
        // places the window above the activity's own window.
        wm.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        wm.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        wm.y = y;
        wm.x = x;
        // Reuses the splash layout. Its root must be a LinearLayout for this cast to succeed.
        mFloatLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(ResourceManger.getId(mContext, "R.layout.activity_toutiao_splash"), null);
        mWindowManager.addView(mFloatLayout, wm);
        mAdContainer = mFloatLayout.findViewById(ResourceManger.getId(mContext, "R.id.toutiao_splash_container"));
        // Measures with no size limits, which gives the panel its natural wrap-content size.
        mFloatLayout.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    }


    private void displayAD() {
        // The loader is created with the activity, and the SDK is asked for any permissions it
        // needs before the load starts.
        mTTAdNative = TTAdManagerHolder.get().createVfNative(mContext);
        TTAdManagerHolder.get().requestPermissionIfNecessary(mContext);
        loadAd();
    }

    private void loadAd() {
        // Example: x=0, y=400 and count "1" ask for one ad with an accepted size of 0 by 400, the
        // same numbers used to place the panel.
        VfSlot adSlot = new VfSlot.Builder()
                .setCodeId(NATIVE_VERTICALVIDEO_ID)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(x, y)
                .setAdCount(adCount)
                .build();

        // Results come back to this object through onError or onDrawFeedAdLoad.
        mTTAdNative.loadDrawVfList(adSlot, this);
    }

    @Override
    public void onError(int code, String message) {
        Logger.e("错误" + code + "==" + message);
        // Removing the panel and clearing the instance lets the next getInstance build a new panel
        // and load again.
        mWindowManager.removeView(mFloatLayout);
        showView = null;
    }

    @Override
    public void onDrawFeedAdLoad(List<TTDrawVfObject> ads) {
        // A null or empty result only logs. The panel stays attached and showView stays set, so
        // later getInstance calls just report ready.
        if (ads == null || ads.isEmpty()) {
            Logger.e("广告为空");
            return;
        }

        for (TTDrawVfObject vf : ads) {
            // Every returned ad gets the activity for app downloads, but only the first one is
            // configured and shown below.
            vf.setActivityForDownloadApp(mContext);
        }

        ads.get(0).setCanInterruptVideoPlay(true);
        // The pause icon comes from a drawable resource looked up by name, with 60 as its size
        // argument.
        ads.get(0).setPauseIcon(BitmapFactory.decodeResource(mContext.getResources(), ResourceManger.getId(mContext, "R.drawable.dislike_icon")), 60);
        mAdContainer.addView(ads.get(0).getVfView());
    }

    /**
     * Puts a call-to-action button at the bottom-right and a title button at the bottom-left of
     * the container. Each is three button heights wide and one high, with equal margins.
     */
    private void initAdViewAndAction(TTDrawVfObject ad) {
        //创建下载按钮
        Button action = new Button(mContext);
        action.setText(ad.getButtonText());

        //创建标题
        Button title = new Button(mContext);
        title.setText(ad.getTitle());

        //根据具体的样式设置大小
        int buttonHeight = (int) dip2Px(mContext, 50);
        int margin = (int) dip2Px(mContext, 10);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(3 * buttonHeight, buttonHeight);
        layoutParams.gravity = Gravity.END | Gravity.BOTTOM;
        layoutParams.rightMargin = margin;
        layoutParams.bottomMargin = margin;
        mAdContainer.addView(action, layoutParams);

        //创建广告标题相关的布局参数
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(3 * buttonHeight, buttonHeight);
        params.gravity = Gravity.START | Gravity.BOTTOM;
        params.leftMargin = margin;
        params.bottomMargin = margin;
        mAdContainer.addView(title, params);

        List<View> clickViews = new ArrayList<>();
        clickViews.add(title);
        List<View> creativeViews = new ArrayList<>();
        creativeViews.add(action);
    }

    /**
     * Adds 0.5 so that the caller's int cast rounds to the nearest value instead of truncating.
     * For example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, which casts to 28.
     */
    private float dip2Px(Context context, float dip) {
        float scale = context.getResources().getDisplayMetrics().density;
        return dip * scale + 0.5f;
    }

}
