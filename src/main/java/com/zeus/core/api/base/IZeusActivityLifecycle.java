/*
 * Host activity callbacks mirrored one to one and reached through ZeusPlatform.Lifecycle, which
 * skips them when no implementation exists.
 */
package com.zeus.core.api.base;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * Host activity callbacks a game forwards to the SDK.
 */
public interface IZeusActivityLifecycle {

    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * The only callback with a result; ZeusPlatform.Lifecycle returns it to the host unchanged.
     */
    boolean onBackPressed();

    void onConfigurationChanged(Configuration newConfig);

    void onCreate(Activity activity);

    void onDestroy();

    void onNewIntent(Intent intent);

    void onPause();

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onRestart();

    void onResume();

    void onStart();

    void onStop();
}
