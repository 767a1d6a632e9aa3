/*
 * Stand-in for the ad SDK's reward video (see TTVfSdk): a dialog plays a solid view for a fixed
 * length on the main looper's clock. Not packaged.
 */
package com.bykv.vk.openvk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;

public class TTRdVideoObject extends StandInAd {

    /** How long the stand-in's video plays, in ms. */
    static final int VIDEO_LENGTH = 5000;

    public interface RdVrInteractionListener {
        void onShow();

        void onVideoBarClick();

        void onClose();

        void onVideoComplete();

        void onVideoError();

        void onSkippedVideo();

        void onRdVerify(boolean rewardVerify, int rewardAmount, String rewardName);
    }

    private RdVrInteractionListener listener;

    TTRdVideoObject(Context context, VfSlot slot) {
        super(context, slot, Color.rgb(106, 27, 154));
    }

    public void setRdVrInteractionListener(RdVrInteractionListener listener) {
        this.listener = listener;
    }

    public void showRdVideoVr(Activity activity) {
        final Runnable complete = () -> {
            listener.onVideoComplete();
            listener.onRdVerify(true, slot.rewardAmount, slot.rewardName);
        };
        openDialog(activity, () -> {
            main.removeCallbacks(complete);
            listener.onClose();
        }, control(activity, getButtonText(), () -> listener.onVideoBarClick()));
        main.post(() -> listener.onShow());
        main.postDelayed(complete, VIDEO_LENGTH);
    }
}
