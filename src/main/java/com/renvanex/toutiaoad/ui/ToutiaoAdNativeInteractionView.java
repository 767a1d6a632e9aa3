/*
 * Keeps one shared instance that, when built, creates an ad-native loader for the activity and
 * asks the SDK for any permissions it needs; no ad request is sent here. Later getInstance calls
 * return that instance and report onAdReady under "NATIVE_INTERACTION".
 */
package com.renvanex.toutiaoad.ui;

import android.app.Activity;

import com.renvanex.toutiaoad.common.TTAdManagerHolder;
import com.bykv.vk.openvk.TTVfNative;


public class ToutiaoAdNativeInteractionView{
    /**
     * Not cleared anywhere in this class, so once built the instance is reused for every later
     * call.
     */
    private static ToutiaoAdNativeInteractionView showView = null;
    private Activity activity;
    private TTVfNative mTTAdNative;

    public static ToutiaoAdNativeInteractionView getInstance(Activity activity , String codeId,String x,String y,String w,String h,String sysX,String sysY){
        if (null == showView) {
            showView = new ToutiaoAdNativeInteractionView(activity,codeId,x,y,w,h,sysX,sysY);
        } else {
            ToutiaoAdApi.getCallBack().onAdReady("NATIVE_INTERACTION");
        }
        return showView;
    }

    private ToutiaoAdNativeInteractionView(Activity activity , String appId,String x,String y,String w,String h,String sysX,String sysY) {
        this.activity = activity;
        initAd();
    }

    /**
     * 初始化广告
     */
    private void initAd() {
        mTTAdNative = TTAdManagerHolder.get().createVfNative(activity);
        TTAdManagerHolder.get().requestPermissionIfNecessary(activity);
    }

}
