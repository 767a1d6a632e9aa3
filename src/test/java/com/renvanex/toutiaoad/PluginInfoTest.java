/*
 * Checks that onInit starts the ad SDK once with the manifest's app id, that a second host reaches
 * the same SDK and gets its own results, and how meta-data is read.
 */
package com.renvanex.toutiaoad;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.renvanex.toutiaoad.common.TTAdManagerHolder;
import com.renvanex.toutiaoad.common.ToutiaoAdToolUtils;
import com.renvanex.toutiaoad.example.ExampleHost;

import org.junit.Test;

public class PluginInfoTest extends PluginTestBase {

    @Test
    public void initStartsTheSdkOnceWithTheAppIdAndEventsReachTheHost() throws Exception {
        // This app id is the test manifest's meta-data value.
        assertEquals("5000001", TTAdManagerHolder.get().getAppId());
        Object sdk = TTAdManagerHolder.get();
        // A second host runs onInit again, and the SDK manager stays the same object.
        ExampleHost second = new ExampleHost().start();
        assertSame(sdk, TTAdManagerHolder.get());

        second.call("load_toutiao_interstitial_ad", "600", "600");
        // The second host's listener receives the codes for its own calls.
        assertEquals(asList("79009 INTERSTIALAD", "79004 INTERSTIALAD"), second.results);
        assertEquals(asList("79", "toutiaoad", 48, "2.9.7.0"), asList(second.plugin.getPluginId(),
                second.plugin.getPluginName(), second.plugin.getPluginVersion(), second.plugin.getSdkVersion()));
    }

    @Test
    public void metaDataGivesNumbersAsTextAndNullForAMissingKey() {
        // The banner id is a number in the manifest and comes back as a string.
        assertEquals("800000002", ToutiaoAdToolUtils.getMetaData(host.activity, "TOUTIAO_AD_BANNER_ID"));
        assertNull(ToutiaoAdToolUtils.getMetaData(host.activity, "NO_SUCH_KEY"));
    }
}
