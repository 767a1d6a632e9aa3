/*
 * Stand-in for the ad SDK's native ad (see TTVfSdk). Not packaged.
 */
package com.bykv.vk.openvk;

import android.content.Context;
import android.view.View;

public class TTNtObject extends StandInAd {

    public interface VfInteractionListener {
        void onClicked(View view, TTNtObject ad);

        void onCreativeClick(View view, TTNtObject ad);

        void onShow(TTNtObject ad);
    }

    TTNtObject(Context context, VfSlot slot, int color) {
        super(context, slot, color);
    }
}
