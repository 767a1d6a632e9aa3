/*
 * Checks the plain and template interstitials through the example host: loading, showing in a
 * dialog, click and close codes, a show made before the load answered, and an empty slot id.
 */
package com.renvanex.toutiaoad;

import static com.renvanex.toutiaoad.example.ExampleHost.withText;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;

public class InterstitialTest extends PluginTestBase {

    @Test
    public void interstitialOpensInADialogUntilDismissed() throws Exception {
        // host.call picks the method by argument count, so this two-argument load and the
        // three-argument one below, which starts with a slot id, reach different overloads.
        host.call("load_toutiao_interstitial_ad", "600", "600");
        host.call("show_toutiao_interstitial_ad");
        Dialog dialog = host.dialog();
        // The ad view is the first child of the dialog's content. Clicking its first child adds
        // 79000, and Close adds 79001 and dismisses the dialog.
        View content = ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) content).getChildAt(0).performClick();
        withText(content, "Close").performClick();
        assertEquals(asList("79009 INTERSTIALAD", "79004 INTERSTIALAD", "79003 INTERSTIALAD",
                "79000 INTERSTIALAD", "79001 INTERSTIALAD"), host.results);
        assertNull(host.dialog());
    }

    @Test
    public void aShowBeforeTheAdLoadedReportsCheckFailAndTheNextLoadStartsOver() throws Exception {
        host.plugin.loadInterstitialAd("600", "600");
        host.plugin.showInterstitialAd();
        // Checked before settle: a show that comes before the load's answer adds 79010 at once.
        assertEquals(asList("79009 INTERSTIALAD", "79010 INTERSTIALAD"), host.results);
        host.settle();
        host.results.clear();
        host.call("load_toutiao_interstitial_ad", "800000009", "600", "600");
        assertEquals(asList("79009 INTERSTIALAD", "79004 INTERSTIALAD"), host.results);
    }

    @Test
    public void anEmptySlotIdAnswersAnErrorAndClearsTheInterstitial() throws Exception {
        host.call("load_toutiao_interstitial_ad", "", "600", "600");
        host.call("load_toutiao_interstitial_ad", "", "600", "600");
        // Repeating the empty-id load gives the same pair again, so the failed load left no ad
        // behind.
        assertEquals(asList("79009 INTERSTIALAD", "79002 INTERSTIALAD|(40006|no code id in the request)",
                "79009 INTERSTIALAD", "79002 INTERSTIALAD|(40006|no code id in the request)"), host.results);
    }

    @Test
    public void templateInterstitialRendersAndOpensOnShow() throws Exception {
        host.call("load_toutiao_interstitial_express_ad", "600", "600");
        // A template load renders the ad but opens no dialog; only show does.
        assertNull(host.dialog());
        host.call("show_toutiao_interstitial_express_ad");
        Dialog dialog = host.dialog();
        withText(dialog.getWindow().getDecorView(), "Close").performClick();
        assertEquals(asList("79009 EXPRESS_INTERSTIALAD", "79004 EXPRESS_INTERSTIALAD", "79003 EXPRESS_INTERSTIALAD",
                "79001 EXPRESS_INTERSTIALAD"), host.results);
        assertNull(host.dialog());
    }
}
