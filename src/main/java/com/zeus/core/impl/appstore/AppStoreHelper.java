package com.zeus.core.impl.appstore;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zeus.core.impl.ZeusSDK;
import com.zeus.log.api.LogUtils;

/**
 * Opens the app store's page of a package (market://details?id=...).
 */
public final class AppStoreHelper {
    private static final String TAG = AppStoreHelper.class.getName();

    /**
     * @param name        shown in the log only
     * @param packageName the package whose page opens
     * @param channelName the channel the game was published to
     * @param retry       unused by the plain market link
     */
    public static boolean launchAppStore(String name, String packageName, String channelName, boolean retry) {
        Context context = ZeusSDK.getInstance().getContext();
        LogUtils.d(TAG, "[launch app store] " + name + "," + packageName + "," + channelName);
        if (context == null) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            LogUtils.w(TAG, "[no app store] " + e);
            return false;
        }
    }
}
