/*
 * Gives subclasses a window with no title and no status bar, set up before their content exists.
 */
package com.zeus.ads.api.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

/**
 * Base of the ad screens that take the whole display: no title, no status bar.
 */
public class ZeusFullScreenActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Done before super.onCreate so no content exists yet; requestWindowFeature fails once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }
}
