package com.zeus.core.impl.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SPUtilsTest {

    @Test
    public void savedValuesComeBackAndRemoveForgetsThem() {
        Context context = RuntimeEnvironment.getApplication();
        SPUtils.saveString(context, "name", "zeus");
        SPUtils.saveLong(context, "time", 42L);
        assertEquals("zeus", SPUtils.getString(context, "name"));
        assertEquals(42L, SPUtils.getLong(context, "time"));
        SPUtils.remove(context, "name");
        assertEquals("", SPUtils.getString(context, "name"));
    }
}
