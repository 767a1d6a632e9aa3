/*
 * Drives the banner and template-banner calls through the example host. Each test checks the codes
 * added to host.results, the floating window each ad is placed in, and what dislike, close and an
 * early show do.
 */
package com.renvanex.toutiaoad;

import static com.renvanex.toutiaoad.example.ExampleHost.withText;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class BannerTest extends PluginTestBase {

    /**
     * The floating window's root holds the ad container as its first child, and the ad view is the
     * container's first child.
     */
    private ViewGroup container(View window) {
        return (ViewGroup) ((ViewGroup) window).getChildAt(0);
    }

    @Test
    public void bannerFloatsInItsWindowUntilDislikedOrClosed() throws Exception {
        // Arguments are a position name and then four numbers; the third becomes the window's y
        // and the fourth the banner's width. host.call settles before it returns, so the load's
        // answer is already in results.
        host.call("start_toutiao_banner_ad", "centerbottom", "0", "10", "600", "90");
        assertEquals(asList("79009 BANNERAD", "79004 BANNERAD", "79003 BANNERAD"), host.results);
        View window = host.floatingWindows().get(0);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, params.gravity);
        assertEquals(10, params.y);
        View banner = container(window).getChildAt(0);
        assertEquals(600, banner.getLayoutParams().width);

        // Direct performClick calls skip the settle that host.click does, so settle runs before
        // the two new codes at indexes 3 and 4 are checked.
        banner.performClick();
        withText(banner, "Dislike").performClick();
        host.settle();
        assertEquals(asList("79000 BANNERAD", "79001 BANNERAD"), host.results.subList(3, 5));
        assertTrue(host.floatingWindows().isEmpty());
        // The dislike has already removed the window; this second close, made from another thread,
        // passes as long as nothing throws.
        callFromGameThread(() -> host.plugin.closeBanner()); // a second close

        host.call("start_toutiao_download_banner_ad", "lefttop", "0", "0", "600", "90");
        // The same close call also removes a banner started through the download variant.
        host.call("close_toutiao_banner_ad");
        assertTrue(host.floatingWindows().isEmpty());
    }

    @Test
    public void aRepeatStartReportsStillLoadingThenAlreadyLoaded() throws Exception {
        // These two starts run with no settle between them, so the second runs while the first
        // load's answer is still queued and adds 79008 right after 79009.
        host.plugin.startLandingpageBanner("center", "0", "0", "600", "90");
        host.plugin.startLandingpageBanner("center", "0", "0", "600", "90");
        host.settle();
        // This third start, made after the ad has loaded, adds only 79007 and opens no second
        // window.
        host.call("start_toutiao_landingpage_banner_ad", "center", "0", "0", "600", "90");
        assertEquals(asList("79009 BANNERAD", "79008 BANNERAD", "79004 BANNERAD", "79003 BANNERAD",
                "79007 BANNERAD"), host.results);
        assertEquals(1, host.floatingWindows().size());
    }

    @Test
    public void templateBannerStaysHiddenUntilShown() throws Exception {
        host.call("load_toutiao_banner_express_ad", "righttop", "10", "20", "600", "90");
        assertEquals(asList("79009 EXPRESS_BANNERAD", "79004 EXPRESS_BANNERAD"), host.results);
        ViewGroup container = container(host.floatingWindows().get(0));
        // A loaded template banner already has its window, but the container stays GONE until show
        // makes it visible and adds 79003.
        assertEquals(View.GONE, container.getVisibility());

        host.call("show_toutiao_banner_express_ad");
        assertEquals("79003 EXPRESS_BANNERAD", host.results.get(2));
        assertEquals(View.VISIBLE, container.getVisibility());
        container.getChildAt(0).performClick();
        assertEquals("79000 EXPRESS_BANNERAD", host.results.get(3));

        host.call("close_toutiao_banner_express_ad");
        assertTrue(host.floatingWindows().isEmpty());
    }

    @Test
    public void aDislikedTemplateBannerCannotBeShownAgain() throws Exception {
        host.call("load_toutiao_banner_express_ad", "center", "0", "0", "600", "90");
        host.call("show_toutiao_banner_express_ad");
        host.click("Dislike");
        // After a dislike, showing again adds 79010 instead of bringing the banner back.
        host.call("show_toutiao_banner_express_ad");
        assertEquals(asList("79009 EXPRESS_BANNERAD", "79004 EXPRESS_BANNERAD", "79003 EXPRESS_BANNERAD",
                "79001 EXPRESS_BANNERAD", "79010 EXPRESS_BANNERAD"), host.results);
    }

    @Test
    public void templateBannerShownBeforeItLoadedReportsCheckFailAndTheNextLoadStartsOver() throws Exception {
        host.plugin.loadBannerExpress("center", "0", "0", "600", "90");
        // The show runs before the queued load answer, so 79010 comes at once and no window is
        // left after settle. The reload then reports the same two codes as a first load.
        host.plugin.showBannerExpress();
        host.settle();
        assertEquals(asList("79009 EXPRESS_BANNERAD", "79010 EXPRESS_BANNERAD"), host.results.subList(0, 2));
        assertTrue(host.floatingWindows().isEmpty());

        host.results.clear();
        host.call("load_toutiao_banner_express_ad", "center", "0", "0", "600", "90");
        assertEquals(asList("79009 EXPRESS_BANNERAD", "79004 EXPRESS_BANNERAD"), host.results);
    }

    @Test
    public void positionNamesPlaceEachFloatingWindowAndAnUnknownOneCentres() throws Exception {
        // Upper-case LEFTBOTTOM maps the same way as leftbottom, and the unknown name middle falls
        // back to CENTER.
        String[] names = {"leftcenter", "LEFTBOTTOM", "lefttop", "centerbottom", "centertop", "center",
                "righttop", "rightbottom", "rightcenter", "middle"};
        int[] gravities = {Gravity.LEFT | Gravity.CENTER_VERTICAL, Gravity.LEFT | Gravity.BOTTOM,
                Gravity.LEFT | Gravity.TOP, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM,
                Gravity.CENTER_HORIZONTAL | Gravity.TOP, Gravity.CENTER, Gravity.RIGHT | Gravity.TOP,
                Gravity.RIGHT | Gravity.BOTTOM, Gravity.RIGHT | Gravity.CENTER_VERTICAL, Gravity.CENTER};
        String[][] kinds = {{"start_toutiao_banner_ad", "close_toutiao_banner_ad"},
                {"load_toutiao_banner_express_ad", "close_toutiao_banner_express_ad"},
                {"load_toutiao_naitve_express_ad", "close_toutiao_naitve_express_ad"}};
        // Each position is loaded and closed before the next, so get(0) is the window that was
        // just placed.
        for (String[] kind : kinds) {
            List<Integer> placed = new ArrayList<>();
            List<Integer> expected = new ArrayList<>();
            for (int i = 0; i < names.length; i++) {
                host.call(kind[0], names[i], "0", "0", "600", "90");
                placed.add(((WindowManager.LayoutParams) host.floatingWindows().get(0).getLayoutParams()).gravity);
                expected.add(gravities[i]);
                host.call(kind[1]);
            }
            // The kind's call name is the failure message, so a mismatch shows which ad kind
            // placed its window wrongly.
            assertEquals(kind[0], expected, placed);
        }
    }
}
