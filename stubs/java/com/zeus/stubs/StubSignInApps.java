// Stand-in for the QQ and WeChat apps' sign-in (their open SDKs) behind LoginManager.
package com.zeus.stubs;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Each app has a signed-in user (its open id); authorize gives that id, or null when the user
 * turns the request down. Whether the app is installed is the device's package list.
 */
public final class StubSignInApps {
    public static final String QQ = "com.tencent.mobileqq";
    public static final String WX = "com.tencent.mm";

    private static final Map<String, String> sUsers = new ConcurrentHashMap<>();

    private StubSignInApps() {
    }

    /** Signs a user into the app (null: the user refuses the next authorization). */
    public static void setSignedInUser(String app, String openId) {
        if (openId == null) {
            sUsers.remove(app);
        } else {
            sUsers.put(app, openId);
        }
    }

    /** The app asks its user to authorize the game: the user's open id, or null if refused. */
    public static String authorize(String app) {
        // Answers at once, unlike the apps' open SDKs, which ask the user and answer through a
        // callback.
        return sUsers.get(app);
    }
}
