/*
 * Stand-in for the plug-in host framework's base class, so that the plug-in can be built and run
 * without the host app. The host app brings the real one; this file is not packaged.
 */
package com.renvanex.ymnsdk.feature;

import android.app.Activity;
import android.content.Context;

public abstract class YmnPluginWrapper {

    /** Where the host takes the plug-in's results. */
    public interface ResultListener {
        void onResult(int code, String payload);
    }

    private Context context;
    private ResultListener resultListener;

    public void onInit(Context context) {
        this.context = context;
    }

    public Activity getActivity() {
        return (Activity) context;
    }

    public void setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    public void sendResult(int code, String payload) {
        if (resultListener != null) {
            resultListener.onResult(code, payload);
        }
    }

    public abstract String getPluginId();

    public abstract String getPluginName();

    public abstract int getPluginVersion();

    public abstract String getSdkVersion();
}
