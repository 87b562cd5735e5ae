package com.zeus.core.api;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZeusApiImplManagerTest {

    @Test
    public void oneInstancePerNameAndNullForWhatCannotBeMade() {
        Object impl = ZeusApiImplManager.getApiImplObject("com.zeus.core.impl.ZeusApplicationImpl");
        assertNotNull(impl);
        assertSame(impl, ZeusApiImplManager.getApiImplObject("com.zeus.core.impl.ZeusApplicationImpl"));
        assertNull(ZeusApiImplManager.getApiImplObject("com.zeus.ads.impl.ZeusMissingAdImpl"));
        assertNull(ZeusApiImplManager.getApiImplObject("java.lang.Integer")); // no no-arg constructor
        assertNull(ZeusApiImplManager.getApiImplObject(null));
    }
}
