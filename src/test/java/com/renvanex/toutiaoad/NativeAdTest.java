/*
 * Covers the feed ad in its floating window, the draw video activity and panel, and the native
 * interaction singleton, through the example host and direct calls.
 */
package com.renvanex.toutiaoad;

import static com.renvanex.toutiaoad.example.ExampleHost.withText;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.renvanex.toutiaoad.ui.ToutiaoAdNativeInteractionView;
import com.renvanex.toutiaoad.ui.ToutiaoNativeVerticalVideoActivity;
import com.renvanex.toutiaoad.ui.ToutiaoNativeVerticalVideoView;

import org.junit.Test;

public class NativeAdTest extends PluginTestBase {

    @Test
    public void feedAdShowsRenderedInItsWindowAndCloseRemovesIt() throws Exception {
        // The load adds the floating window with an empty container; the rendered view is only
        // added by show, at the requested width of 640.
        host.call("load_toutiao_naitve_express_ad", "leftbottom", "0", "0", "640", "320");
        assertEquals(asList("79009 NATIVAD", "79004 NATIVAD"), host.results);
        ViewGroup container = (ViewGroup) ((ViewGroup) host.floatingWindows().get(0)).getChildAt(0);
        assertEquals(0, container.getChildCount());

        host.call("show_toutiao_naitve_express_ad");
        assertEquals(asList("79011 NATIVAD", "79003 NATIVAD"), host.results.subList(2, 4));
        assertEquals(640, container.getChildAt(0).getLayoutParams().width);

        host.call("close_toutiao_naitve_express_ad");
        // Close adds 79001 and removes the window.
        assertEquals("79001 NATIVAD", host.results.get(4));
        assertTrue(host.floatingWindows().isEmpty());
    }

    @Test
    public void aDislikedFeedAdLeavesAndClosingItAgainIsHarmless() throws Exception {
        host.call("load_toutiao_naitve_express_ad", "center", "0", "0", "640", "320");
        host.call("show_toutiao_naitve_express_ad");
        host.click("Dislike");
        assertTrue(host.floatingWindows().isEmpty());
        // The dislike already removed the window; this second close from another thread only has
        // to not throw.
        callFromGameThread(() -> host.plugin.closeNativeExpress()); // a second close
    }

    @Test
    public void drawVideoOpensItsActivityWithTheFirstAdAndItsButtons() throws Exception {
        // The plug-in starts an activity, and host.settle creates it, so it is the first entry in
        // host.opened. Its extras carry the app id and the requested count of 3 as text.
        host.call("load_toutiao_native_vertical_video_ad", "720", "1280", "3");
        Activity opened = host.opened.get(0).get();
        assertTrue(opened instanceof ToutiaoNativeVerticalVideoActivity);
        assertEquals("800000007", opened.getIntent().getStringExtra("appid"));
        assertEquals("3", opened.getIntent().getStringExtra("adCount"));
        ViewGroup container = opened.findViewById(opened.getResources()
                .getIdentifier("toutiao_splash_container", "id", opened.getPackageName()));
        // One child is added per requested ad, each at the requested width of 720, and the first
        // ad's buttons are found by their text.
        assertEquals(3, container.getChildCount());
        assertEquals(720, container.getChildAt(0).getLayoutParams().width);
        assertNotNull(withText(container, "Open 800000007"));
        assertNotNull(withText(container, "Ad 800000007"));
    }

    @Test
    public void drawVideoPanelRemovesItsWindowWhenTheLoadFails() {
        // Built directly with an empty first string, the panel's load fails, and its window is
        // gone once the looper has run.
        ToutiaoNativeVerticalVideoView.getInstance(host.activity, "", "0", "0", "1");
        host.settle();
        assertTrue(host.floatingWindows().isEmpty());
    }

    @Test
    public void nativeInteractionPreparesOnceThenReportsReady() {
        ToutiaoAdNativeInteractionView first = ToutiaoAdNativeInteractionView.getInstance(host.activity, "1", "0", "0", "1", "1", "0", "0");
        assertTrue(host.results.isEmpty());
        // A second getInstance returns the same object and only then adds 79004; the first call
        // reports nothing.
        assertSame(first, ToutiaoAdNativeInteractionView.getInstance(host.activity, "1", "0", "0", "1", "1", "0", "0"));
        assertEquals(asList("79004 NATIVE_INTERACTION"), host.results);
    }
}
