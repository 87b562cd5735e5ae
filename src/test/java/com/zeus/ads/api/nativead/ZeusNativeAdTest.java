/*
 * Checks the native ad singleton end to end inside a Robolectric activity. A listener records each
 * callback as a string. loadAndShow adds one container to the activity's content view at the given
 * rectangle, and hide removes it again. Neither call takes effect until the main looper is idled,
 * so each assertion follows an idle.
 */
package com.zeus.ads.api.nativead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zeus.ads.api.plugin.AdPlatform;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ZeusNativeAdTest {

    /**
     * Records each listener callback in call order. Show keeps the platform and position id, so
     * the test can check which network and slot answered. The other callbacks keep only the event
     * name or error code.
     */
    static class Recorder implements INativeAdListener {
        final List<String> calls = new ArrayList<>();

        @Override public void onAdLoaded() { calls.add("loaded"); }
        @Override public void onAdShow(AdPlatform p, String posId) { calls.add("show " + p + " " + posId); }
        @Override public void onAdClose(AdPlatform p, String posId) { calls.add("close"); }
        @Override public void onAdError(int code, String msg) { calls.add("error " + code); }
        @Override public void onAdClick(AdPlatform p, String posId) { calls.add("click"); }
    }

    @Test
    public void showsInRectangleAndHides() {
        Activity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The child count before loading lets the test find the ad's container as the next child,
        // whatever the activity already holds.
        int before = content.getChildCount();
        Recorder recorder = new Recorder();
        IZeusNativeAd ad = ZeusNativeAd.getInstance();
        ad.setAdListener(recorder);

        ad.loadAndShow(activity, "home", 10, 20, 300, 100);
        shadowOf(Looper.getMainLooper()).idle();

        // "TEST test_native" is the platform and position id that show reports. No close, error or
        // click is expected.
        assertEquals(Arrays.asList("loaded", "show TEST test_native"), recorder.calls);
        assertEquals(before + 1, content.getChildCount());
        ViewGroup rect = (ViewGroup) content.getChildAt(before);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rect.getLayoutParams();
        // The rectangle (10, 20, 300, 100) must become the container's left margin, top margin,
        // width and height in its FrameLayout params.
        assertEquals(Arrays.asList(10, 20, 300, 100),
                Arrays.asList(params.leftMargin, params.topMargin, params.width, params.height));
        // The container's first child must be a TextView.
        assertTrue(rect.getChildAt(0) instanceof TextView);

        ad.hide();
        shadowOf(Looper.getMainLooper()).idle();
        // After hide and an idle, the content view is back to its original child count.
        assertEquals(before, content.getChildCount());
    }
}
