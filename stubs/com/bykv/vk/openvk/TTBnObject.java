/*
 * Stand-in for the ad SDK's banner ad (see TTVfSdk). Not packaged.
 */
package com.bykv.vk.openvk;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class TTBnObject extends StandInAd {

    public interface VbInteractionListener {
        void onClicked(View view, int type);

        void onShow(View view, int type);
    }

    TTBnObject(Context context, VfSlot slot) {
        super(context, slot, Color.rgb(21, 101, 192));
    }

    public View getBannerView() {
        return view;
    }

    public void setSlideIntervalTime(int interval) {
    }

    /** Clicks on the banner answer onClicked; onShow comes once the banner is on screen. */
    public void setBannerInteractionListener(final VbInteractionListener listener) {
        view.setOnClickListener(v -> listener.onClicked(v, 2));
        if (view.isAttachedToWindow()) {
            main.post(() -> listener.onShow(view, 2));
        } else {
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    listener.onShow(v, 2);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }

    public void setShowDislikeIcon(TTVfDislike.DislikeInteractionCallback callback) {
        addDislike(callback);
    }
}
