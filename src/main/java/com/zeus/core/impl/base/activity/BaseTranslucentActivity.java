package com.zeus.core.impl.base.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;

import com.zeus.log.api.LogUtils;

/**
 * Base of the SDK's translucent host activities: no title, transparent window background (the
 * translucent theme itself is set in the manifest).
 */
public class BaseTranslucentActivity extends Activity {

    private static final String TAG = BaseTranslucentActivity.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Android 8.0 throws when a translucent activity fixes its orientation.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            LogUtils.w(TAG, "[setRequestedOrientation] skipped on API 26");
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }
}
