/*
 * Stand-in for the ad SDK's draw (full-screen vertical video) ad (see TTVfSdk). Not packaged.
 */
package com.bykv.vk.openvk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class TTDrawVfObject extends TTNtObject {

    TTDrawVfObject(Context context, VfSlot slot) {
        super(context, slot, Color.rgb(0, 121, 107));
    }

    public View getVfView() {
        return view;
    }

    public void setActivityForDownloadApp(Activity activity) {
    }

    public void setCanInterruptVideoPlay(boolean canInterrupt) {
    }

    public void setPauseIcon(Bitmap icon, int size) {
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           VfInteractionListener listener) {
        for (View clickView : clickViews) {
            clickView.setOnClickListener(v -> listener.onClicked(v, this));
        }
        for (View creativeView : creativeViews) {
            creativeView.setOnClickListener(v -> listener.onCreativeClick(v, this));
        }
        main.post(() -> listener.onShow(this));
    }
}
