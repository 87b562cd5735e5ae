/*
 * Forwards activity results: only the share request code is passed on, to ShareHelper, and
 * resultCode and data are not used; any other request code is dropped. Permission results are only
 * logged.
 */
package com.zeus.core.impl.result;

import android.content.Intent;

import com.zeus.core.impl.share.ShareHelper;
import com.zeus.log.api.LogUtils;

/**
 * Hands activity results to the SDK screens that started activities for a result.
 */
public class ActivityResultHelper {
    private static final String TAG = ActivityResultHelper.class.getName();

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == ShareHelper.REQUEST_CODE_SHARE) {
            ShareHelper.getInstance().onShareResult();
        }
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (permissions != null && grantResults != null) {
            // Either array being null skips logging, and the loop stops at the shorter array, so
            // arrays of different lengths cannot overrun.
            for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
                LogUtils.d(TAG, "[permission result] " + permissions[i] + "=" + grantResults[i]);
            }
        }
    }
}
