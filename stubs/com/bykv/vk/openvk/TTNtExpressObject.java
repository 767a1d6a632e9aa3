/*
 * Stand-in for the ad SDK's template (express) ad: banner, feed and interstitial (see TTVfSdk).
 * Not packaged.
 */
package com.bykv.vk.openvk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class TTNtExpressObject extends StandInAd {

    public interface ExpressNtInteractionListener {
        void onClicked(View view, int type);

        void onShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface NtInteractionListener extends ExpressNtInteractionListener {
        void onDismiss();
    }

    private ExpressNtInteractionListener listener;

    TTNtExpressObject(Context context, VfSlot slot) {
        super(context, slot, Color.rgb(46, 125, 50));
    }

    public View getExpressNtView() {
        return view;
    }

    /** The stand-in's ads open a landing page (type 3); it has no download ads (type 4). */
    public int getInteractionType() {
        return 3;
    }

    public void setExpressInteractionListener(ExpressNtInteractionListener listener) {
        this.listener = listener;
        view.setOnClickListener(v -> listener.onClicked(v, getInteractionType()));
    }

    public void setDislikeCallback(Activity activity, TTVfDislike.DislikeInteractionCallback callback) {
        addDislike(callback);
    }

    public void setSlideIntervalTime(int interval) {
    }

    public void render() {
        main.post(() -> {
            if (listener != null) {
                listener.onRenderSuccess(view, view.getLayoutParams().width, view.getLayoutParams().height);
                listener.onShow(view, getInteractionType());
            }
        });
    }

    public void showInteractionExpress(Activity activity) {
        openDialog(activity, () -> {
            if (listener instanceof NtInteractionListener) {
                ((NtInteractionListener) listener).onDismiss();
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
