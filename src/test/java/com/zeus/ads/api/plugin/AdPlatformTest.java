/*
 * Checks that AdPlatform.getAdPlatform inverts getValue for every constant. It also checks that an
 * unrecognised name and null both fall back to TEST instead of failing.
 */
package com.zeus.ads.api.plugin;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdPlatformTest {

    @Test
    public void everyValueMapsBackToItsPlatform() {
        for (AdPlatform platform : AdPlatform.values()) {
            assertEquals(platform, AdPlatform.getAdPlatform(platform.getValue()));
        }
        assertEquals(AdPlatform.TEST, AdPlatform.getAdPlatform("ADOPPO"));
        assertEquals(AdPlatform.TEST, AdPlatform.getAdPlatform(null));
    }
}
