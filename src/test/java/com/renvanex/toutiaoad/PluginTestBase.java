package com.renvanex.toutiaoad;

import static org.robolectric.Shadows.shadowOf;

import com.renvanex.toutiaoad.example.ExampleHost;
import com.renvanex.toutiaoad.ui.ToutiaoAdApi;
import com.renvanex.toutiaoad.ui.ToutiaoAdBannerExpressView;
import com.renvanex.toutiaoad.ui.ToutiaoAdBannerView;
import com.renvanex.toutiaoad.ui.ToutiaoAdHorizontalRewardVideoView;
import com.renvanex.toutiaoad.ui.ToutiaoAdInteractionExpressView;
import com.renvanex.toutiaoad.ui.ToutiaoAdInteractionView;
import com.renvanex.toutiaoad.ui.ToutiaoAdNativeExpressView;
import com.renvanex.toutiaoad.ui.ToutiaoAdNativeInteractionView;
import com.renvanex.toutiaoad.ui.ToutiaoAdVerticalRewardVideoView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Drives the plug-in as the host does, through the example host. The plug-in keeps one ad of a
 * kind in static fields, which outlive a test in Robolectric's sandbox, so each test starts with
 * them cleared, as in a new process.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PluginTestBase {

    protected ExampleHost host;

    @Before
    public void startHost() throws Exception {
        for (Class<?> type : new Class<?>[]{ToutiaoAdApi.class, ToutiaoAdBannerView.class,
                ToutiaoAdBannerExpressView.class, ToutiaoAdHorizontalRewardVideoView.class,
                ToutiaoAdVerticalRewardVideoView.class, ToutiaoAdInteractionView.class,
                ToutiaoAdInteractionExpressView.class, ToutiaoAdNativeExpressView.class,
                ToutiaoAdNativeInteractionView.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(null, field.getType() == boolean.class ? false : null);
                }
            }
        }
        ToutiaoAdInterface.timeOut = -1;
        host = new ExampleHost().start();
    }

    /** Runs a plug-in call as the host's game thread does, off the UI thread, then settles. */
    protected void callFromGameThread(Runnable call) throws InterruptedException {
        Thread gameThread = new Thread(call);
        gameThread.start();
        gameThread.join();
        host.settle();
    }

    /** Drops a setting from the manifest's meta-data. */
    protected static void removeSetting(String key) {
        String name = RuntimeEnvironment.getApplication().getPackageName();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(name).applicationInfo.metaData.remove(key);
    }
}
