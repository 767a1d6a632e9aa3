/*
 * Full-screen launch screen that shows a splash ad and then starts the main activity named in
 * manifest meta-data. On API 23 and later it first asks for runtime permissions and starts loading
 * only after the answer; on older versions it loads at once. A 2000 ms handler message and the
 * SDK's own load timeout both fall back to the main activity if no ad arrives. After the ad shows,
 * its skip and countdown callbacks lead to the main activity. Coming back to the screen after it
 * has been stopped also goes straight to the main activity.
 */
package com.renvanex.toutiaoad.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
public class ToutiaoSplashActivity extends Activity implements WeakHandler.IHandler {
    private static final String TAG = "SplashActivity";
    /**
     * Used twice: as the delay of the fallback message and as the load timeout passed to the SDK.
     */
    private static final int AD_TIME_OUT = 2000;
    private static final int MSG_GO_MAIN = 1;

    /**
     * Static, so these outlive instances; onCreate resets both. Whichever of skip or countdown end
     * arrives first navigates, and the flag it sets afterwards stops the other from navigating
     * again.
     */
    private static boolean hasClose = false;
    private static boolean hasSkip = false;
    private TTVfNative mTTAdNative;

    private FrameLayout mSplashContainer;

    private final WeakHandler mHandler = new WeakHandler(this);
    /**
     * Set by every load callback, so a fallback message that arrives later does nothing.
     */
    private boolean mHasLoaded;
    /**
     * Set once the screen is stopped. onResume then leaves for the main activity instead of
     * staying on the ad.
     */
    private boolean mForceGoMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hasSkip = false;
        hasClose = false;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(ResourceManger.getId(this, "R.layout.activity_toutiao_splash"));
        mSplashContainer = findViewById(ResourceManger.getId(this, "R.id.toutiao_splash_container"));
        // Runtime permission prompts exist only from API 23, so on lower versions the ad loads
        // straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermission();
        } else {
            initAd();
        }
    }

    //动态权限申请
    private void requestPermission() {
        // If any listed permission is missing, all five are requested together under code 2001,
        // and the ad load waits for onRequestPermissionsResult.
        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED
                || checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
                || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
                || checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED
                || checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            //当有权限没有授予时，申请权限
            requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, 2001);
        } else {
            initAd();
        }
    }

    @Override
    protected void onResume() {
        // The first resume after onCreate sees false. Only a resume after onStop, such as coming
        // back from a page the ad opened, cancels the pending timer and navigates.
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
        // The code id comes from manifest meta-data, and the requested size is a 1080 by 1920
        // portrait screen.
        String splashId = ToutiaoAdToolUtils.getMetaData(this, "TOUTIAO_AD_SPLASH_ID");
        //创建开屏广告请求参数
        VfSlot vfSlot = new VfSlot.Builder().setCodeId(splashId).setSupportDeepLink(true).setImageAcceptedSize(1080, 1920).build();
        mTTAdNative.loadSphVs(vfSlot, new TTVfNative.SphVfListener() {
            @Override
            public void onError(int i, String msg) {
                Log.d(TAG, msg);
                // Marking loading as done means a later fallback message will not navigate a
                // second time.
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
            public void onSphVsLoad(TTSphObject ttSphObject) {
                Log.d(TAG, "开屏广告请求成功");
                mHasLoaded = true;
                // An ad has arrived, so the fallback timer is cancelled. From here only the ad's
                // own callbacks or onResume navigate.
                mHandler.removeCallbacksAndMessages(null);
                // A null ad finishes the screen without starting the main activity.
                if (ttSphObject == null) {
                    finish();
                    return;
                }
                //把SplashView 添加到ViewGroup中
                View adView = ttSphObject.getSplashView();
                // Clears the container first so that only the splash view is shown in it.
                mSplashContainer.removeAllViews();
                mSplashContainer.addView(adView);
                //设置SplashView的交互监听器
                ttSphObject.setSplashInteractionListener(new TTSphObject.VfInteractionListener() {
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
                        if (!hasClose) {
                            goToMainActivity();
                        }
                        hasSkip = true;
                    }

                    @Override
                    public void onTimeOver() {
                        Log.d(TAG, "onAdTimeOver");
                        Logger.e("开屏广告倒计时结束");
                        // Example: a skip navigates and sets hasSkip, so a countdown end that
                        // comes after it sees hasSkip and only sets hasClose.
                        if (!hasSkip) {
                            goToMainActivity();
                        }
                        hasClose = true;
                    }
                });
            }
        }, AD_TIME_OUT);
    }

    /**
     * 跳转到主页面
     */
    private void goToMainActivity() {
        // The fallback timer, the load callbacks, the countdown and onResume all lead here; only
        // the first starts the main activity.
        if (isFinishing()) {
            return;
        }
        String mainName = getGameActivityName();
        Intent intent = new Intent();
        // Passes the data URI of the Intent that opened this screen on to the main activity, so a
        // link that opened the app reaches it.
        if (getIntent().getData() != null) {
            intent.setData(getIntent().getData());
        }
        intent.setClassName(this, mainName);
        startActivity(intent);
        ToutiaoSplashActivity.this.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes back and home presses, so they do not close the screen while the
        // ad is showing.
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
                // Acts only if no load callback has arrived within AD_TIME_OUT ms of initAd.
                if (!mHasLoaded) {
                    Logger.e("广告已超时，跳到主页面");
                    goToMainActivity();
                }
                break;
        }
    }

    //从meta-data读取要跳转的activity
    private String getGameActivityName() {
        String cls = ToutiaoAdToolUtils.getMetaData(this, "TOUTIAOAD_MAIN_ACTIVITY");
        // Empty or missing meta-data falls back to a fixed activity class name.
        if (TextUtils.isEmpty(cls)) {
            return "org.cocos2dx.cpp.AppActivity";
        }
        return cls;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Any answer to code 2001 starts the ad, whether or not the permissions were granted.
        if (requestCode == 2001) {
            initAd();
        }
    }

    /**
     * Order matters here: the SDK is initialised before get() is used, and the fallback message is
     * posted before the load so that it covers the whole request.
     */
    private void initAd() {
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
}
