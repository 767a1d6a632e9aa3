/*
 * Robolectric tests of the plug-in's two splash screens, run through the test host from
 * PluginTestBase over the stub ad SDK. The in-game splash opens through the
 * start_toutiao_splash_ad function and the launch splash through a launched URI. Each opened
 * activity is appended to host.opened in order. The timing rests on TTSphObject's 3000 ms
 * countdown on the main looper.
 */
package com.renvanex.toutiaoad;

import static android.os.Looper.getMainLooper;
import static com.renvanex.toutiaoad.example.ExampleHost.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.renvanex.toutiaoad.ui.ToutiaoSplashActivity;
import com.renvanex.toutiaoad.ui.ToutiaoSplashView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

public class SplashTest extends PluginTestBase {

    @Test
    public void inGameSplashShowsTheAdAndFinishesAtTheEndOfItsCountdown() throws Exception {
        host.call("start_toutiao_splash_ad");
        Activity splash = host.opened.get(0).get();
        assertTrue(splash instanceof ToutiaoSplashView);
        assertNotNull(withText(splash.getWindow().getDecorView(), "Skip"));
        // 2000 ms is 1000 ms short of TTSphObject's 3000 ms countdown, so the splash must still be
        // open; the next 1000 ms reaches it, and onTimeOver should finish the splash.
        host.waitMs(2000);
        assertTrue(!splash.isFinishing());
        host.waitMs(1000);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void inGameSplashFinishesOnSkipAndOnALoadError() throws Exception {
        host.call("start_toutiao_splash_ad");
        Activity splash = host.opened.get(0).get();
        withText(splash.getWindow().getDecorView(), "Skip").performClick();
        assertTrue(splash.isFinishing());

        // Without the splash code id the load is expected to fail, and the second splash, at index
        // 1 of host.opened, must be finishing by the time the call returns.
        removeSetting("TOUTIAO_AD_SPLASH_ID");
        host.call("start_toutiao_splash_ad");
        assertTrue(host.opened.get(1).get().isFinishing());
    }

    /**
     * Launches the launch splash with a deep link and skips it, then returns the activity the
     * splash started next, taken from the application's queue of started activities.
     */
    private Intent launchAndSkip() {
        host.launch("myapp://open");
        Activity splash = host.opened.get(0).get();
        assertTrue(splash instanceof ToutiaoSplashActivity);
        withText(splash.getWindow().getDecorView(), "Skip").performClick();
        assertTrue(splash.isFinishing());
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void launchSplashAsksItsPermissionsShowsTheAdThenStartsTheMainActivityWithTheData() {
        Intent main = launchAndSkip();
        ShadowActivity.PermissionsRequest asked = shadowOf(host.opened.get(0).get()).getLastRequestedPermission();
        assertEquals(2001, asked.requestCode);
        assertEquals(5, asked.requestedPermissions.length);
        assertEquals("com.example.game.MainActivity", main.getComponent().getClassName());
        assertEquals(Uri.parse("myapp://open"), main.getData());
    }

    @Test
    public void launchSplashStartsTheDefaultActivityWhenNoneIsSet() {
        removeSetting("TOUTIAOAD_MAIN_ACTIVITY");
        assertEquals("org.cocos2dx.cpp.AppActivity", launchAndSkip().getComponent().getClassName());
    }

    @Test
    public void launchSplashLeftAndReturnedToStartsTheMainActivityOnce() {
        host.launch(null);
        host.opened.get(0).pause().stop().restart().start().resume();
        // 3000 ms matches TTSphObject's countdown, so the ad ends after the activity has already
        // been stopped and restarted.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3000)); // the ad's countdown ends
        int started = 0;
        // getNextStartedActivity removes each intent it returns, so this loop drains the queue and
        // counts every start; a count above one would mean the return to the splash started the
        // main activity again.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            started++;
        }
        assertEquals(1, started);
    }
}
