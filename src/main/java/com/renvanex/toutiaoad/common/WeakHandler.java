/*
 * An Android Handler that passes each message to a listener it holds only through a weak
 * reference.
 */
package com.renvanex.toutiaoad.common;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 弱引用持有者的Handler，运行在创建它的线程的looper上
 */
public class WeakHandler extends Handler {

    public interface IHandler {
        void handleMsg(Message msg);
    }

    private final WeakReference<IHandler> mRef;

    public WeakHandler(IHandler handler) {
        mRef = new WeakReference<>(handler);
    }

    @Override
    public void handleMessage(Message msg) {
        IHandler handler = mRef.get();
        // Once the listener has been collected, messages still queued are dropped.
        if (handler != null) {
            handler.handleMsg(msg);
        }
    }
}
