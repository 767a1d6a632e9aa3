/*
 * Full-screen activity that loads draw-style vertical video ads and shows the first one, with a
 * title button and an action button laid over its bottom corners. start packs the code id, image
 * size and ad count as string extras; onCreate parses them and starts the load. onDrawFeedAdLoad
 * adds the ad view, then the two buttons, to the container and registers them with the ad.
 */
package com.renvanex.toutiaoad.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.renvanex.toutiaoad.common.ResourceManger;
import com.renvanex.toutiaoad.common.TTAdManagerHolder;
import com.renvanex.ymnsdk.util.Logger;
import com.bykv.vk.openvk.TTDrawVfObject;
import com.bykv.vk.openvk.TTNtObject;
import com.bykv.vk.openvk.TTVfNative;
import com.bykv.vk.openvk.VfSlot;

import java.util.ArrayList;
import java.util.List;

/**
 * Draw 竖版视频广告
 */
public class ToutiaoNativeVerticalVideoActivity extends Activity implements TTVfNative.DrawVfListListener {
    private ViewGroup mAdContainer;
    private TTVfNative mTTAdNative;
    private String appid;
    private int count;
    private int x,y;

    /**
     * Every value travels as a string; onCreate turns x, y and count into ints, so each must be a
     * decimal integer or onCreate throws.
     */
    public static void start(Context context , String appId, String x, String y,String count){
        Intent intent = new Intent(context, ToutiaoNativeVerticalVideoActivity.class);
        intent.putExtra("appid", appId);
        intent.putExtra("x", x);
        intent.putExtra("y", y);
        intent.putExtra("adCount", count);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and its container are looked up by name through ResourceManger.
        setContentView(ResourceManger.getId(this,"R.layout.activity_toutiao_splash"));
        mAdContainer = findViewById(ResourceManger.getId(this,"R.id.toutiao_splash_container"));
        Intent intent = getIntent();
        this.appid = intent.getStringExtra("appid");
        this.x = Integer.valueOf(intent.getStringExtra("x"));
        this.y = Integer.valueOf(intent.getStringExtra("y"));
        this.count = Integer.valueOf(intent.getStringExtra("adCount"));
        mTTAdNative = TTAdManagerHolder.get().createVfNative(this);
        TTAdManagerHolder.get().requestPermissionIfNecessary(this);
        loadAd();
    }

    private void loadAd() {
        VfSlot adSlot = new VfSlot.Builder()
                .setCodeId(appid)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(x, y)
                .setAdCount(count)
                .build();
        // The answer comes to onError or onDrawFeedAdLoad on this activity.
        mTTAdNative.loadDrawVfList(adSlot, this);
    }

    //获取广告失败
    @Override
    public void onError(int code, String message) {
        // Only logged; the container stays empty and the activity stays open.
        Logger.e("错误"+code + "=="+message);
    }

    @Override
    public void onDrawFeedAdLoad(List<TTDrawVfObject> infoList) {
        if (infoList == null || infoList.isEmpty()) {
            Logger.e("广告为空");
            return;
        }
        // Every returned ad gets this activity for download prompts, though only the first is
        // shown.
        for (TTDrawVfObject icon : infoList) {
            icon.setActivityForDownloadApp(this);
        }
        TTDrawVfObject ad1 = infoList.get(0);
        ad1.setCanInterruptVideoPlay(true);
        ad1.setPauseIcon(BitmapFactory.decodeResource(getResources(), ResourceManger.getId(this,"R.drawable.dislike_icon")), 60);
        // The ad view is added before the buttons, so the buttons draw on top of it.
        mAdContainer.addView(ad1.getVfView());
        initAdViewAndAction(ad1);
    }

    private void initAdViewAndAction(TTDrawVfObject ad) {
        Button button = new Button(this);
        button.setText(ad.getButtonText());
        Button downTitle = new Button(this);
        downTitle.setText(ad.getTitle());

        // Pixel sizes; at density 3 the height is 150 (150.5 cut to an int), the width 450 and the
        // margin 30.
        int BUTTON_HEIGHT = (int) dip2Px(this, 50);
        int BUTTON_WIDTH = BUTTON_HEIGHT * 3;
        int MARGIN = (int) dip2Px(this, 10);

        FrameLayout.LayoutParams buttonLayoutParams = new FrameLayout.LayoutParams(
                BUTTON_WIDTH, BUTTON_HEIGHT);
        buttonLayoutParams.gravity = Gravity.END | Gravity.BOTTOM;
        buttonLayoutParams.rightMargin = MARGIN;
        buttonLayoutParams.bottomMargin = MARGIN;
        mAdContainer.addView(button, buttonLayoutParams);

        FrameLayout.LayoutParams titleLayoutParams = new FrameLayout.LayoutParams(
                BUTTON_WIDTH, BUTTON_HEIGHT);
        titleLayoutParams.leftMargin = MARGIN;
        titleLayoutParams.bottomMargin = MARGIN;
        titleLayoutParams.gravity = Gravity.START | Gravity.BOTTOM;
        mAdContainer.addView(downTitle, titleLayoutParams);


        // The title is registered as an ordinary click view and the action button as a creative
        // view, with the container as the ad's root; the listener methods are empty, so clicks are
        // reported nowhere here.
        List<View> clickViewList = new ArrayList<>();
        clickViewList.add(downTitle);
        List<View> creativeViewList = new ArrayList<>();
        creativeViewList.add(button);
        ad.registerViewForInteraction(mAdContainer, clickViewList, creativeViewList,
                new TTNtObject.VfInteractionListener() {
                    @Override
                    public void onClicked(View view, TTNtObject ad) {

                    }

                    @Override
                    public void onCreativeClick(View view, TTNtObject ad) {

                    }

                    @Override
                    public void onShow(TTNtObject ad) {

                    }
                });
    }


    private float dip2Px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the caller's int cast rounds to the nearest pixel, e.g. 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (dipValue * scale + 0.5f);
    }

}
