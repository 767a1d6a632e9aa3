/*
 * Stand-in for the ad SDK's interstitial ad (see TTVfSdk). Not packaged.
 */
package com.bykv.vk.openvk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;

public class TTInteractionVi extends StandInAd {

    public interface ViInteractionListener {
        void onClicked();

        void onShow();

        void onDismiss();
    }

    private ViInteractionListener listener;

    TTInteractionVi(Context context, VfSlot slot) {
        super(context, slot, Color.rgb(239, 108, 0));
    }

    public void setViInteractionListener(ViInteractionListener listener) {
        this.listener = listener;
        view.setOnClickListener(v -> listener.onClicked());
    }

    public void showInteractionVi(Activity activity) {
        openDialog(activity, () -> listener.onDismiss());
        main.post(() -> listener.onShow());
    }
}
