/*
 * Plays the horizontal and vertical reward videos through the example host and checks the order of
 * their codes, the reward payload, the optional close timeout, and loads that fail, answer late or
 * follow a closed video.
 */
package com.renvanex.toutiaoad;

import static android.os.Looper.getMainLooper;
import static com.renvanex.toutiaoad.example.ExampleHost.withText;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import org.junit.Test;

public class RewardVideoTest extends PluginTestBase {

    @Test
    public void horizontalVideoPlaysRewardsAndClosesBeforeItsTimeout() throws Exception {
        // Horizontal loads take width and height before the reward name and amount; the 79006
        // payload later carries true, the amount 10 and the name coin.
        host.call("load_toutiao_horizontal_rewardvideo_ad", "1280", "720", "coin", "10", "user1", "extra");
        // The extra argument is a timeout in milliseconds after which a still-open video is
        // closed.
        host.call("show_toutiao_horizontal_rewardvideo_ad", "8000");
        Dialog video = host.dialog();
        // Clicking the ad's button adds 79000. Within the next 5000 ms the video adds 79005 and
        // then its reward, 79006.
        withText(video.getWindow().getDecorView(), "Open 800000010").performClick();
        host.waitMs(5000);
        withText(video.getWindow().getDecorView(), "Close").performClick();
        host.waitMs(3000); // the timeout finds the video closed: no second 79001
        assertEquals(asList("79009 HORIZONTAL_REWARDVIDEO", "79004 HORIZONTAL_REWARDVIDEO",
                "79011 HORIZONTAL_REWARDVIDEO", "79003 HORIZONTAL_REWARDVIDEO", "79000 HORIZONTAL_REWARDVIDEO",
                "79005 HORIZONTAL_REWARDVIDEO", "79006 HORIZONTAL_REWARDVIDEO,true,10,coin",
                "79001 HORIZONTAL_REWARDVIDEO"), host.results);
        assertNull(host.dialog());
    }

    @Test
    public void verticalVideoPlaysRewardsAndCloses() throws Exception {
        // Vertical loads take the reward name first, then width, height and amount, so this reward
        // reads 5 gem.
        host.call("load_toutiao_vertical_rewardvideo_ad", "gem", "720", "1280", "5", "user1", "extra");
        // Shown with no timeout, so the close comes only from the Close click.
        host.call("show_toutiao_vertical_rewardvideo_ad");
        Dialog video = host.dialog();
        withText(video.getWindow().getDecorView(), "Open 800000011").performClick();
        host.waitMs(5000);
        withText(video.getWindow().getDecorView(), "Close").performClick();
        assertEquals(asList("79009 VERTICAL_REWARDVIDEO", "79004 VERTICAL_REWARDVIDEO",
                "79011 VERTICAL_REWARDVIDEO", "79003 VERTICAL_REWARDVIDEO", "79000 VERTICAL_REWARDVIDEO",
                "79005 VERTICAL_REWARDVIDEO", "79006 VERTICAL_REWARDVIDEO,true,5,gem",
                "79001 VERTICAL_REWARDVIDEO"), host.results);
    }

    @Test
    public void aTimeoutClosesAStillOpenVideoOnceAndALaterShowSetsNoNewTimer() throws Exception {
        host.call("load_toutiao_vertical_rewardvideo_ad", "gem", "720", "1280", "5", "user1", "extra");
        host.call("show_toutiao_vertical_rewardvideo_ad", "8000");
        // At 7999 ms the reward is the latest code, and the timeout's 79001 arrives exactly at
        // 8000 ms.
        host.waitMs(7999);
        assertEquals("79006 VERTICAL_REWARDVIDEO,true,5,gem", host.results.get(host.results.size() - 1));
        host.waitMs(1);
        assertEquals("79001 VERTICAL_REWARDVIDEO", host.results.get(host.results.size() - 1));

        host.results.clear();
        host.call("load_toutiao_vertical_rewardvideo_ad", "gem", "720", "1280", "5", "user1", "extra");
        // This show has no timeout argument, and the earlier 8000 ms is not reused: after 20000 ms
        // there is still no 79001.
        host.call("show_toutiao_vertical_rewardvideo_ad");
        host.waitMs(20000);
        assertEquals(asList("79009 VERTICAL_REWARDVIDEO", "79004 VERTICAL_REWARDVIDEO", "79011 VERTICAL_REWARDVIDEO",
                "79003 VERTICAL_REWARDVIDEO", "79005 VERTICAL_REWARDVIDEO", "79006 VERTICAL_REWARDVIDEO,true,5,gem"),
                host.results);
    }

    @Test
    public void anEmptySlotIdAnswersAnErrorAndClearsTheVideoSoAShowFailsAndTheNextLoadStartsOver() throws Exception {
        host.call("load_toutiao_horizontal_rewardvideo_ad", "", "1280", "720", "coin", "10", "user1", "extra");
        // The empty-id load left no video, so this show adds 79010. The reload with an id then
        // reports 79009 and 79004 as a first load does.
        host.call("show_toutiao_horizontal_rewardvideo_ad");
        host.call("load_toutiao_horizontal_rewardvideo_ad", "800000010", "1280", "720", "coin", "10", "user1", "extra");
        assertEquals(asList("79009 HORIZONTAL_REWARDVIDEO",
                "79002 HORIZONTAL_REWARDVIDEO|(40006|no code id in the request)",
                "79010 HORIZONTAL_REWARDVIDEO", "79009 HORIZONTAL_REWARDVIDEO", "79004 HORIZONTAL_REWARDVIDEO"), host.results);
    }

    @Test
    public void aLoadAnswerForAVideoShownTooEarlyIsDroppedAndTheNextLoadReportsItsOwnState() throws Exception {
        host.plugin.loadHorizontalRewardvideo("800000010", "1280", "720", "coin", "10", "user1", "extra");
        // This show comes before the first load's answer and adds 79010. The second load then adds
        // 79009 while that answer is still queued.
        host.plugin.showHorizontalRewardvideo();
        host.plugin.loadHorizontalRewardvideo("800000010", "1280", "720", "coin", "10", "user1", "extra");
        // The first video's answer arrives after its early show and adds nothing to results.
        shadowOf(getMainLooper()).runOneTask(); // the first video's answer
        // The third load finds the second still loading and adds 79008; settle then delivers the
        // second load's single 79004.
        host.plugin.loadHorizontalRewardvideo("800000010", "1280", "720", "coin", "10", "user1", "extra");
        host.settle();
        assertEquals(asList("79009 HORIZONTAL_REWARDVIDEO", "79010 HORIZONTAL_REWARDVIDEO",
                "79009 HORIZONTAL_REWARDVIDEO", "79008 HORIZONTAL_REWARDVIDEO", "79004 HORIZONTAL_REWARDVIDEO"),
                host.results);
    }

    @Test
    public void aClosedVideosTimeoutLeavesTheNextLoadedVideoAlone() throws Exception {
        host.call("load_toutiao_vertical_rewardvideo_ad", "gem", "720", "1280", "5", "user1", "extra");
        host.call("show_toutiao_vertical_rewardvideo_ad", "8000");
        host.click("Close");
        host.results.clear();
        host.call("load_toutiao_vertical_rewardvideo_ad", "gem", "720", "1280", "5", "user1", "extra");
        // 8000 ms passes the first show's timeout, but the closed video's timer leaves the newly
        // loaded one untouched, so the show still adds 79011 and 79003 with no 79001.
        host.waitMs(8000);
        host.call("show_toutiao_vertical_rewardvideo_ad");
        assertEquals(asList("79009 VERTICAL_REWARDVIDEO", "79004 VERTICAL_REWARDVIDEO",
                "79011 VERTICAL_REWARDVIDEO", "79003 VERTICAL_REWARDVIDEO"), host.results);
    }
}
