/*
 * Stand-in for the ad SDK's loader (see TTVfSdk): each load answers on the main looper after the
 * call returns, an error for an empty code id, else the ads asked for. Not packaged.
 */
package com.bykv.vk.openvk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public class TTVfNative {

    /** The error code the stand-in answers for a request without a code id. */
    static final int ERROR_NO_CODE_ID = 40006;

    public interface ErrorListener {
        void onError(int code, String message);
    }

    public interface BnVfListener extends ErrorListener {
        void onBnVbLoad(TTBnObject ad);
    }

    public interface NtExpressVfListener extends ErrorListener {
        void onNtExpressVnLoad(List<TTNtExpressObject> ads);
    }

    public interface RdVideoVfListener extends ErrorListener {
        void onRdVideoVrLoad(TTRdVideoObject ad);

        void onRdVideoCached();
    }

    public interface InteractionViListener extends ErrorListener {
        void onInteractionViLoad(TTInteractionVi ad);
    }

    public interface DrawVfListListener extends ErrorListener {
        void onDrawFeedAdLoad(List<TTDrawVfObject> ads);
    }

    public interface SphVfListener extends ErrorListener {
        void onTimeout();

        void onSphVsLoad(TTSphObject ad);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Context context;

    TTVfNative(Context context) {
        this.context = context;
    }

    public void loadBnVb(VfSlot slot, BnVfListener listener) {
        answer(slot, listener, () -> listener.onBnVbLoad(new TTBnObject(context, slot)));
    }

    public void loadBnExpressVb(VfSlot slot, NtExpressVfListener listener) {
        answer(slot, listener, () -> listener.onNtExpressVnLoad(list(slot, s -> new TTNtExpressObject(context, s))));
    }

    public void loadNtExpressVn(VfSlot slot, NtExpressVfListener listener) {
        loadBnExpressVb(slot, listener);
    }

    public void loadItExpressVi(VfSlot slot, NtExpressVfListener listener) {
        loadBnExpressVb(slot, listener);
    }

    public void loadRdVideoVr(VfSlot slot, RdVideoVfListener listener) {
        answer(slot, listener, () -> {
            listener.onRdVideoVrLoad(new TTRdVideoObject(context, slot));
            listener.onRdVideoCached();
        });
    }

    public void loadInteractionVi(VfSlot slot, InteractionViListener listener) {
        answer(slot, listener, () -> listener.onInteractionViLoad(new TTInteractionVi(context, slot)));
    }

    public void loadDrawVfList(VfSlot slot, DrawVfListListener listener) {
        answer(slot, listener, () -> listener.onDrawFeedAdLoad(list(slot, s -> new TTDrawVfObject(context, s))));
    }

    /**
     * The timeout is ignored in this stub, so onTimeout is never called, unlike the SDK, which
     * calls onTimeout when the splash fails to load within that time.
     */
    public void loadSphVs(VfSlot slot, SphVfListener listener, int timeout) {
        answer(slot, listener, () -> listener.onSphVsLoad(new TTSphObject(context, slot)));
    }

    private void answer(VfSlot slot, ErrorListener listener, Runnable load) {
        main.post(() -> {
            if (TextUtils.isEmpty(slot.codeId)) {
                listener.onError(ERROR_NO_CODE_ID, "no code id in the request");
            } else {
                load.run();
            }
        });
    }

    private static <T> List<T> list(VfSlot slot, Function<VfSlot, T> make) {
        List<T> ads = new ArrayList<>();
        for (int i = 0; i < Math.max(slot.adCount, 1); i++) {
            ads.add(make.apply(slot));
        }
        return ads;
    }
}
