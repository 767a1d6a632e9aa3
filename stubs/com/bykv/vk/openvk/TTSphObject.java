/*
 * Stand-in for the ad SDK's splash ad (see TTVfSdk): a solid view with a Skip control that counts
 * down on the main looper's clock. Not packaged.
 */
package com.bykv.vk.openvk;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class TTSphObject extends StandInAd {

    /** How long the stand-in's splash counts down, in ms. */
    static final int COUNTDOWN = 3000;

    public interface VfInteractionListener {
        void onClicked(View view, int type);

        void onShow(View view, int type);

        void onSkip();

        void onTimeOver();
    }

    TTSphObject(Context context, VfSlot slot) {
        super(context, slot, Color.rgb(198, 40, 40));
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashInteractionListener(VfInteractionListener listener) {
        final Runnable timeOver = () -> listener.onTimeOver();
        view.setOnClickListener(v -> listener.onClicked(v, 3));
        addControl("Skip", () -> {
            main.removeCallbacks(timeOver);
            listener.onSkip();
        });
        main.post(() -> listener.onShow(view, 3));
        main.postDelayed(timeOver, COUNTDOWN);
    }
}
