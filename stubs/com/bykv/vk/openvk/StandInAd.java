/*
 * Stand-in for the ad SDK (see TTVfSdk): what its ad objects share here, a plain solid view sized
 * from the request, controls that are buttons with a word, and answers on the main looper.
 * Not packaged.
 */
package com.bykv.vk.openvk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

class StandInAd {

    final Handler main = new Handler(Looper.getMainLooper());
    final Context context;
    final VfSlot slot;
    final FrameLayout view;

    StandInAd(Context context, VfSlot slot, int color) {
        this.context = context;
        this.slot = slot;
        view = new FrameLayout(context);
        view.setBackgroundColor(color);
        int width = slot.expressWidth > 0 ? (int) slot.expressWidth : slot.imageWidth;
        int height = slot.expressHeight > 0 ? (int) slot.expressHeight : slot.imageHeight;
        view.setLayoutParams(new ViewGroup.LayoutParams(width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT,
                height > 0 ? height : ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public String getTitle() {
        return "Ad " + slot.codeId;
    }

    public String getButtonText() {
        return "Open " + slot.codeId;
    }

    Button control(Context context, String word, Runnable action) {
        Button button = new Button(context);
        button.setText(word);
        button.setOnClickListener(v -> action.run());
        return button;
    }

    /** Adds a control to the ad's own view. */
    void addControl(String word, Runnable action) {
        view.addView(control(context, word, action),
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Adds a dislike control to the ad's view that answers the callback. */
    void addDislike(TTVfDislike.DislikeInteractionCallback callback) {
        addControl("Dislike", () -> callback.onSelected(0, "not interested"));
    }

    /** Opens a dialog over the activity holding the ad's view and a Close control. */
    Dialog openDialog(Activity activity, Runnable onClose, Button... extra) {
        Dialog dialog = new Dialog(activity);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(view);
        for (Button button : extra) {
            content.addView(button);
        }
        content.addView(control(activity, "Close", () -> {
            dialog.dismiss();
            onClose.run();
        }));
        dialog.setContentView(content);
        dialog.show();
        return dialog;
    }
}
