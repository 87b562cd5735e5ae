/*
 * Mirror of Android Activity callbacks for components that need lifecycle events. onCreate
 * receives the Activity, the later hooks carry only their own arguments, and onBackPressed returns
 * a boolean.
 */
package com.zeus.core.impl.base.lifecycle;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

public interface IActivityLifecycle {

    void onCreate(final Activity activity);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onConfigurationChanged(Configuration newConfig);

    void onStart();

    void onRestart();

    void onResume();

    void onNewIntent(Intent newIntent);

    void onPause();

    void onStop();

    void onDestroy();

    void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults);

    boolean onBackPressed();
}
