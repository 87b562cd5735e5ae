/*
 * Sends plain text through the system share chooser and reports back through an OnRewardCallback.
 * share starts the chooser for a result with REQUEST_CODE_SHARE and keeps the callback pending.
 * onShareResult takes the pending callback and reports success.
 */
package com.zeus.core.impl.share;

import android.app.Activity;
import android.content.Intent;

import com.zeus.core.api.ZeusPlatform;
import com.zeus.core.api.base.OnRewardCallback;
import com.zeus.log.api.LogUtils;

/**
 * Shares text through the system chooser; the callback hears of it when the player comes back.
 */
public class ShareHelper {
    private static final String TAG = ShareHelper.class.getName();
    /**
     * Public so the activity-result side can recognise the share's result and call onShareResult.
     */
    public static final int REQUEST_CODE_SHARE = 0x5A01;
    private static final int ERROR_SHARE = -1;
    private static volatile ShareHelper sInstance;
    /**
     * At most one share is pending; a second share before the result replaces the first callback,
     * which then never hears back.
     */
    private OnRewardCallback mPendingCallback;

    private ShareHelper() {
    }

    public static ShareHelper getInstance() {
        if (sInstance == null) {
            synchronized (ShareHelper.class) {
                if (sInstance == null) {
                    sInstance = new ShareHelper();
                }
            }
        }
        return sInstance;
    }

    public void share(String text, OnRewardCallback callback) {
        Activity activity = ZeusPlatform.getInstance().getActivity();
        if (activity == null) {
            if (callback != null) {
                callback.onFailed(ERROR_SHARE, "no activity");
            }
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, text);
            activity.startActivityForResult(Intent.createChooser(intent, "分享"), REQUEST_CODE_SHARE);
            // Stored only after the launch succeeded, so a launch that throws reports failure and
            // leaves nothing pending.
            mPendingCallback = callback;
        } catch (Exception e) {
            LogUtils.e(TAG, "[share] " + e);
            if (callback != null) {
                callback.onFailed(ERROR_SHARE, "share failed");
            }
        }
    }

    /**
     * The share screen has closed.
     */
    public void onShareResult() {
        // Cleared before use, so each share reports success at most once. The chooser's outcome is
        // not checked, so closing it without sharing also counts as success.
        OnRewardCallback callback = mPendingCallback;
        mPendingCallback = null;
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
