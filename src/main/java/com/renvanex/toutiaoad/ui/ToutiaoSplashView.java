/*
 * Splash ad screen opened on top of the current activity through start(). Unlike
 * ToutiaoSplashActivity it starts no other activity, so finishing returns to the activity below
 * it. onCreate sets up the SDK, posts a 2000 ms fallback message and requests the ad. The screen
 * finishes on the first of: a load error, the SDK timeout, the fallback message, a skip, the
 * countdown end, or a resume after being stopped.
 */
package com.renvanex.toutiaoad.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.renvanex.toutiaoad.common.ResourceManger;
import com.renvanex.toutiaoad.common.TTAdManagerHolder;
import com.renvanex.toutiaoad.common.ToutiaoAdToolUtils;
import com.renvanex.toutiaoad.common.WeakHandler;
import com.renvanex.ymnsdk.util.Logger;
import com.bykv.vk.openvk.TTSphObject;
import com.bykv.vk.openvk.TTVfNative;
import com.bykv.vk.openvk.VfSlot;

/**
 * 开屏广告相关类
 *
 */
public class ToutiaoSplashView extends Activity implements WeakHandler.IHandler {
    private static final String TAG = "SplashActivity";
    private static final int AD_TIME_OUT = 2000;
    private static final int MSG_GO_MAIN = 1;

    private TTVfNative mTTAdNative;

    private FrameLayout mSplashContainer;

    /**
     * Delivers MSG_GO_MAIN back to handleMsg. removeCallbacksAndMessages(null) cancels it once an
     * ad loads or on resume.
     */
    private final WeakHandler mHandler = new WeakHandler(this);
    /**
     * Set by every load callback, so the fallback message does nothing once a result has come in.
     */
    private boolean mHasLoaded;
    private boolean mForceGoMain;

    /**
     * 启动开屏广告页面
     *
     * @param context
     */
    public static void start(Context context) {
        // No extras are passed, because the ad id is read from meta-data inside the screen.
        Intent intent = new Intent(context, ToutiaoSplashView.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setup here runs unconditionally, with no API-level branch and no wait for a permission
        // answer before loading.
        setContentView(ResourceManger.getId(this, "R.layout.activity_toutiao_splash"));
        mSplashContainer = findViewById(ResourceManger.getId(this, "R.id.toutiao_splash_container"));
        //init the sdk
        TTAdManagerHolder.init(getApplicationContext());
        //create the TTAdNative object
        mTTAdNative = TTAdManagerHolder.get().createVfNative(this);
        //request permissions
        TTAdManagerHolder.get().requestPermissionIfNecessary(this);
        // 进行超时，默认为AD_TIME_OUT
        mHandler.sendEmptyMessageDelayed(MSG_GO_MAIN, AD_TIME_OUT);
        loadSplashAd();
    }

    @Override
    protected void onResume() {
        // Only true after onStop, so leaving the app through the ad and coming back closes this
        // screen.
        if (mForceGoMain) {
            mHandler.removeCallbacksAndMessages(null);
            goToMainActivity();
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mForceGoMain = true;
    }


    /**
     * 加载开屏广告
     */
    private void loadSplashAd() {
        String splashId = ToutiaoAdToolUtils.getMetaData(this, "TOUTIAO_AD_SPLASH_ID");
        //创建开屏广告请求参数
        VfSlot vfSlot = new VfSlot.Builder().setCodeId(splashId).setSupportDeepLink(true).setImageAcceptedSize(1080, 1920).build();
        mTTAdNative.loadSphVs(vfSlot, new TTVfNative.SphVfListener() {

            @Override
            public void onError(int i, String msg) {
                Log.d(TAG, msg);
                // Error and timeout both mark loading as done before closing, so a late fallback
                // message does nothing.
                mHasLoaded = true;
                Logger.e(msg);
                goToMainActivity();
            }

            @Override
            public void onTimeout() {
                mHasLoaded = true;
                Logger.e("开屏广告加载超时");
                goToMainActivity();
            }

            @Override
            public void onSphVsLoad(TTSphObject ad) {
                Log.d(TAG, "开屏广告请求成功");
                mHasLoaded = true;
                // The fallback timer is cancelled before the null check, so a null ad finishes this
                // screen itself.
                mHandler.removeCallbacksAndMessages(null);
                if (ad == null) {
                    goToMainActivity();
                    return;
                }
                //把SplashView 添加到ViewGroup中
                View adView = ad.getSplashView();
                // Clearing first keeps exactly one splash view in the container.
                mSplashContainer.removeAllViews();
                mSplashContainer.addView(adView);
                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSphObject.VfInteractionListener() {
                    @Override
                    public void onClicked(View view, int type) {
                        Log.d(TAG, "onAdClicked");
                        Logger.e("开屏广告点击");
                    }

                    @Override
                    public void onShow(View view, int type) {
                        Log.d(TAG, "onAdShow");
                        Logger.e("开屏广告展示");
                    }

                    @Override
                    public void onSkip() {
                        Log.d(TAG, "onAdSkip");
                        Logger.e("开屏广告跳过");
                        // Skip and countdown end each close the screen, with no flags between them
                        // as ToutiaoSplashActivity uses.
                        goToMainActivity();
                    }

                    @Override
                    public void onTimeOver() {
                        Log.d(TAG, "onAdTimeOver");
                        Logger.e("开屏广告倒计时结束");
                        goToMainActivity();
                    }
                });
            }
        }, AD_TIME_OUT);
    }

    /**
     * 跳转到主页面
     */
    private void goToMainActivity() {
        // Only finishes, so control returns to the activity below this one in the back stack.
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes back and home, so keys cannot dismiss the ad; only the ad callbacks, the timer
        // or a resume close it.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                || (keyCode == KeyEvent.KEYCODE_HOME)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void handleMsg(Message msg) {
        switch (msg.what) {
            case MSG_GO_MAIN:
                // Acts only if no load callback has arrived within AD_TIME_OUT ms of onCreate.
                if (!mHasLoaded) {
                    Logger.e("广告已超时，跳到主页面");
                    goToMainActivity();
                }
                break;
        }
    }
}
