/*
 * Checks that NumberUtils parses decimals with or without a leading digit, and that it turns a
 * lone "." into zero instead of failing.
 */
package com.zeus.core.impl.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NumberUtilsTest {

    @Test
    public void decimalsParseAndALoneDotIsZero() {
        assertEquals(1.5, NumberUtils.parseDouble("1.5"), 0);
        assertEquals(0.5f, NumberUtils.parseFloat(".5"), 0);
        assertEquals(0, NumberUtils.parseDouble("."), 0);
        assertEquals(0, NumberUtils.parseFloat("."), 0);
    }
}
