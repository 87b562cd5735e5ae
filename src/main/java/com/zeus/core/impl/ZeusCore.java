/*
 * Static entry point that mixes four native methods with plain delegations to InitManager,
 * ApkInfoHelper, GameConfig and ZeusSDK. The native methods only work once their library is
 * loaded; otherwise the JVM throws UnsatisfiedLinkError. Context-based queries take the context
 * from ZeusSDK rather than from a parameter.
 */
package com.zeus.core.impl;

import android.content.Context;

import com.zeus.core.impl.apk.ApkInfoHelper;
import com.zeus.core.impl.config.GameConfig;
import com.zeus.core.impl.init.InitManager;

/**
 * zeus内核
 */
public final class ZeusCore {

    public static void uploadInfo(String info) {
    }

    public static native boolean init(Context context);

    public static native void safety(int switchOn);

    /**
     * Being static synchronized, calls to this and to getSecretKey are serialised on the ZeusCore
     * class lock.
     */
    public static synchronized native String encryptionData(String encryptKey, int switchIn, boolean testFlag);

    public static synchronized native String getSecretKey(int keyLength);

    public static void setInit() {
        InitManager.setInit();
    }

    public static String getBaseApkInfo() {
        // Uses ZeusSDK's stored context, so the result depends on the SDK already holding one.
        return ApkInfoHelper.getInfo(ZeusSDK.getInstance().getContext());
    }

    public static boolean isYunbu() {
        return ZeusSDK.getInstance().isYunbu();
    }

    public static boolean isOfflineGame() {
        return GameConfig.isOfflineGame(ZeusSDK.getInstance().getContext());
    }

    public static boolean isZeusInit() {
        return InitManager.isZeusInit();
    }

    public static boolean isInit() {
        return InitManager.isInit();
    }

    public static String getDefaultInfo() {
        return GameConfig.getDefaultInfo();
    }

    public static boolean isNeedPackage() {
        return GameConfig.isNeedPackage();
    }

    public static String getGameName() {
        return GameConfig.getGameName();
    }

    public static String getChannelName() {
        return GameConfig.getChannelName();
    }

}
