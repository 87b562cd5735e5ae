/*
 * Removes the title bar before the base onCreate so splash subclasses start with a bare window;
 * they set content only after calling super.onCreate.
 */
package com.zeus.ads.impl.api.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

/**
 * Base of the splash screens: no title; the manifest gives them a translucent theme.
 */
public class ZeusAdsTranslucentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }
}
