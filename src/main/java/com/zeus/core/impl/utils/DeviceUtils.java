/*
 * Collects device and app information for the SDK and builds a persistent device identifier.
 * getDeviceId first reads a saved id from external storage and then from internal storage. If
 * neither has one, it derives an id from the first non-empty source among IMEI, OAID, Android id
 * and a hardware string, falls back to a random UUID, and saves the result to both locations. The
 * hardware sources return empty until ZeusSDK reports privacy-policy agreement, and their results
 * are cached in static fields for the life of the process. The remaining methods read Build and
 * ApplicationInfo values, test for an emulator, or delegate to ZeusSDK and other managers.
 */
package com.zeus.core.impl.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.zeus.core.api.base.OnRewardCallback;
import com.zeus.core.impl.comment.CommentDialogManager;
import com.zeus.core.impl.device.DeviceIdStorage;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.storage.ZeusStorageManager;
import com.zeus.core.impl.oaid.OaidProvider;
import com.zeus.log.api.LogUtils;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.UUID;

/**
 * 设备信息工具类
 */
public final class DeviceUtils {

    private static final String TAG = DeviceUtils.class.getName();

    /**
     * Cached identifier. It stays empty until getDeviceId completes without an exception, so a
     * failed attempt is retried on the next call.
     */
    private static String mDeviceId = "";
    private static String mImei = "";
    private static String mMacInfo = "";
    /**
     * Set once an IMEI query has been attempted, so an invalid or failed result is not queried
     * again in this process.
     */
    private static boolean mHasGet = false;
    /**
     * Relative path appended to each storage root. Both getDeviceId and saveDeviceId build their
     * paths from it, so reads find what saves wrote.
     */
    private static String mDeviceIdPath = File.separator + "zeus" + File.separator + "DEVICE_ID";
    /**
     * Holds only an Android id that passed isValidAndroidId. An invalid value is never cached and
     * is looked up again on each call.
     */
    private static String sAndroidId = "";

    /**
     * 安卓API版本类型
     *
     * @return 安卓版本
     */
    public static int SDK_INT() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 游戏更新
     */
    public static void gameUpdate() {
        ZeusSDK.getInstance().gotoAppStoreDetailPage();
    }

    /**
     * 获取androidId
     *
     * @return androidId
     */
    public static String getAndroidId(Context context) {
        // Before privacy agreement no lookup happens and nothing is cached, so a call made after
        // agreement still reads the real value.
        if (!ZeusSDK.getInstance().isAgreePrivacyPolicy()) {
            return "";
        }
        if (TextUtils.isEmpty(sAndroidId) && context != null) {
            try {
                String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                if (isValidAndroidId(androidId)) {
                    sAndroidId = androidId;
                }
            } catch (Exception e) {
            }
        }
        return sAndroidId;
    }

    /**
     * 获取用户的渠道id
     *
     * @return 渠道id
     */
    public static String getChannelUserId() {
        return ZeusSDK.getInstance().getChannelUserId();
    }

    /**
     * 获取渠道账号的userPhoto
     *
     * @return userPhoto
     */
    public static String getHeadImageUrl() {
        return ZeusSDK.getInstance().getHeadImageUrl();
    }

    /**
     * 获取设备Id
     *
     * @param context Context
     * @return 设备id
     */
    public static String getDeviceId(Context context) {
        // If the lookup happens before privacy agreement, every source returns empty and a
        // random-based id is saved. Later calls read that file back, so it stays the device id
        // even after agreement.
        try {
            if (TextUtils.isEmpty(mDeviceId)) {
                String deviceId = null;
                String sdCardDirectory = DeviceIdStorage.getSdCardDirectory(context);
                String address = null;
                if (!TextUtils.isEmpty(sdCardDirectory)) {
                    // When the external root is empty, address stays null and that null is what
                    // gets passed to readFile.
                    address = sdCardDirectory + mDeviceIdPath;
                }
                deviceId = DeviceIdStorage.readFile(address);
                if (TextUtils.isEmpty(deviceId)) {
                    String internalDirectory = DeviceIdStorage.getInternalDirectory(context);
                    // 内部目录不可用时沿用上一个路径
                    if (!TextUtils.isEmpty(internalDirectory)) {
                        // If the internal root is also empty, address keeps its previous value, so
                        // the second read repeats the first.
                        address = internalDirectory + mDeviceIdPath;
                    }
                    deviceId = DeviceIdStorage.readFile(address);
                }
                if (TextUtils.isEmpty(deviceId)) {
                    String rand;
                    rand = getIMEI(context);
                    if (TextUtils.isEmpty(rand)) {
                        rand = getOaid();
                    }
                    if (TextUtils.isEmpty(rand)) {
                        rand = getAndroidId(context);
                    }
                    if (TextUtils.isEmpty(rand)) {
                        rand = getMac();
                    }
                    if (TextUtils.isEmpty(rand)) {
                        rand = UUIDUtils.randomUUID();
                    }
                    // nameUUIDFromBytes makes a name-based (MD5, version 3) UUID. Every generated
                    // id therefore has the 36-character UUID form, the same source string always
                    // yields the same id, and the raw source itself is never stored.
                    rand = UUID.nameUUIDFromBytes(rand.getBytes("UTF-8")).toString();
                    deviceId = rand;
                    // Saved before being cached, so the next process finds it on disk and skips
                    // generation.
                    saveDeviceId(context, deviceId);
                }
                // An id read from a file is used as stored, without hashing again.
                mDeviceId = deviceId;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mDeviceId;
    }

    /**
     * Returns the first address, across all interfaces, that is not loopback and whose text has no
     * ':', which excludes IPv6 forms. It returns null if no address qualifies or if enumeration
     * throws.
     */
    private static InetAddress getLocalInetAddress() {
        InetAddress inetAddress = null;
        try {
            for (Enumeration<NetworkInterface> networkInterfaceEnumeration = NetworkInterface.getNetworkInterfaces(); networkInterfaceEnumeration.hasMoreElements(); ) {
                for (Enumeration<InetAddress> inetAddressEnumeration = networkInterfaceEnumeration.nextElement().getInetAddresses(); inetAddressEnumeration.hasMoreElements(); ) {
                    inetAddress = inetAddressEnumeration.nextElement();
                    if (!inetAddress.isLoopbackAddress() && !inetAddress.getHostAddress().contains(":")) {
                        break;
                    }
                    // Reset so that an interface with no qualifying address leaves null, and the
                    // outer loop moves on to the next interface.
                    inetAddress = null;
                }
                if (inetAddress != null) {
                    return inetAddress;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return inetAddress;
    }

    /**
     * 获取IMEI
     *
     * @param context Context
     * @return IMEI 有可能为空
     */
    public static String getIMEI(Context context) {
        if (!ZeusSDK.getInstance().isAgreePrivacyPolicy()) {
            return "";
        }
        // Without the phone-state permission mHasGet stays false, so a permission granted later
        // still allows one query.
        if (TextUtils.isEmpty(mImei) && !mHasGet && context != null &&
                PermissionUtils.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            // Set before the query, so an exception or an invalid result also stops further
            // attempts.
            mHasGet = true;
            try {
                LogUtils.d(TAG, "[getIMEI] ");
                TelephonyManager telephonyManager = (TelephonyManager)
                        context.getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager != null) {
                    String _imei = null;
                    // API 26 and above use getImei; older releases use getDeviceId.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        _imei = telephonyManager.getImei();
                    } else {
                        _imei = telephonyManager.getDeviceId();
                    }
                    if (isValidIMEI(_imei)) {
                        mImei = _imei;
                    }
                }
            } catch (Exception e) {
                // A failure such as a missing runtime permission is only logged, and mImei stays
                // empty.
                LogUtils.w(TAG, "[No permission when getDeviceId(imei)] ");
            }
        }

        return mImei;
    }

    /**
     * 获取由设备信息和 MAC 地址组成的标识
     */
    public static String getMac() {
        if (!ZeusSDK.getInstance().isAgreePrivacyPolicy()) {
            return "";
        }
        if (TextUtils.isEmpty(mMacInfo)) {
            // Null Build fields are concatenated as "null". getLocalMacIdFromIp contributes ""
            // when no MAC can be read.
            String macSerial = Build.BOARD + "-" +
                    Build.BRAND + "-" +
                    Build.CPU_ABI + "-" +
                    Build.DEVICE + "-" +
                    Build.DISPLAY + "-" +
                    Build.HOST + "-" +
                    Build.ID + "-" +
                    Build.MANUFACTURER + "-" +
                    Build.MODEL + "-" +
                    Build.PRODUCT + "-" +
                    Build.TAGS + "-" +
                    Build.TYPE + "-" +
                    Build.USER + "-" +
                    getLocalMacIdFromIp();
            LogUtils.d(TAG, "[device mac info] " + macSerial);
            // The repeated-character check rejects this string only if every character is '-', as
            // when every field and the MAC are empty strings.
            if (isValidIMEI(macSerial)) {
                mMacInfo = macSerial;
            }
        }
        return mMacInfo;
    }

    /**
     * 获取设备厂商
     * 如：Xiaomi
     *
     * @return 获取设备厂商
     */
    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * 根据Application获取当前应用的最小SDK版本
     *
     * @return 最小SDK版本，获取不到时返回 -1
     */
    public static int getMinSdkVersion() {
        // -1 is returned when the SDK has no context or the context has no ApplicationInfo.
        int minSdkVersion = -1;
        Context context = ZeusSDK.getInstance().getContext();
        if (context != null) {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            if (applicationInfo != null) {
                minSdkVersion = applicationInfo.minSdkVersion;
            }
        }
        return minSdkVersion;
    }

    /**
     * 手机型号
     * 如：xiaomi 5
     *
     * @return 获取手机型号
     */
    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * 获取系统版本
     * 如： Android_7.0
     *
     * @return 获取系统版本
     */
    public static String getOSVersion() {
        return "Android_" + Build.VERSION.RELEASE;
    }

    public static String getOaid() {
        if (!ZeusSDK.getInstance().isAgreePrivacyPolicy()) {
            return "";
        }
        // A null or empty OAID is normalised to "".
        String oaid = OaidProvider.getOaid();
        if (!TextUtils.isEmpty(oaid)) {
            return oaid;
        }
        return "";
    }

    /**
     * 根据Application获取当前应用的目标SDK版本
     *
     * @return 目标SDK版本，获取不到时返回 -1
     */
    public static int getTargetSdkVersion() {
        int targetSdkVersion = -1;
        Context context = ZeusSDK.getInstance().getContext();
        if (context != null) {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            if (applicationInfo != null) {
                targetSdkVersion = applicationInfo.targetSdkVersion;
            }
        }
        return targetSdkVersion;
    }

    /**
     * 检查Context中的手机是否是一个模拟器
     *
     * @param context Context
     * @return 检查Context中的手机是否是一个模拟器
     */
    public static boolean isEmulator(Context context) {
        // A null context, or any exception during the checks, gives false.
        try {
            if (context != null) {
                // 根据是否能解析出拨打电话的Intent判断
                Intent intent = new Intent();
                intent.setData(Uri.parse("tel:" + "123456"));
                intent.setAction(Intent.ACTION_DIAL);
                // Computed first but used only in the final check. Earlier checks can return true
                // without using it.
                boolean canResolveIntent = intent.resolveActivity(context.getPackageManager()) != null;
                LogUtils.d(TAG, "[canResolveIntent] " + canResolveIntent);

                // 根据硬件可见性进行判断
                String hardwareVisibleProperty = Build.FINGERPRINT;
                // Fingerprint markers are tested first. A match returns true without any telephony
                // lookup.
                if (hardwareVisibleProperty.startsWith("generic") ||
                        hardwareVisibleProperty.toLowerCase().contains("vbox") ||
                        hardwareVisibleProperty.toLowerCase().contains("test-keys")
                ) {
                    return true;
                }

                // 根据硬件属性判断
                String model = Build.MODEL;
                // Known model, manufacturer, brand, device and product markers, each tested
                // against the raw Build value.
                if (model.contains("google_sdk") ||
                        model.contains("Emulator") ||
                        model.contains("Android SDK built for x86") ||
                        Build.MANUFACTURER.contains("Genymotion") ||
                        (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")) ||
                        "google_sdk".equals(Build.PRODUCT)) {
                    return true;
                }

                // 根据是否能解析出拨打电话的Intent和运营商的可用性判断(模拟器没有sim卡)
                if (!canResolveIntent ||
                        ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                                .getNetworkOperatorName().toLowerCase().equals("android")
                ) {
                    return true;
                }
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * After removing '-', '_' and spaces, the id is valid only if some character differs from the
     * first. For example, "1111-1111" becomes "11111111" and is rejected. An id made only of those
     * separators becomes empty, charAt(0) throws, and getAndroidId's catch absorbs it.
     */
    private static boolean isValidAndroidId(String androidId) {
        boolean isValid = false;
        if (!TextUtils.isEmpty(androidId)) {
            if (androidId.equalsIgnoreCase("0000000000000000")) {
                return false;
            }
            androidId = androidId.replace("-", "");
            androidId = androidId.replace("_", "");
            androidId = androidId.replace(" ", "");
            androidId = androidId.trim();

            Character character = androidId.charAt(0);
            for (int i = 1; i < androidId.length(); i++) {
                if (character != androidId.charAt(i)) {
                    isValid = true;
                    break;
                }
            }
        }
        return isValid;
    }

    /**
     * Valid when non-empty and not one repeated character. For example, "7777" fails, "7778"
     * passes, and a one-character string fails.
     */
    private static boolean isValidIMEI(String imei) {
        boolean isValid = false;
        if (!TextUtils.isEmpty(imei)) {
            Character character = imei.charAt(0);
            for (int i = 1; i < imei.length(); i++) {
                if (character != imei.charAt(i)) {
                    isValid = true;
                    break;
                }
            }
        }
        return isValid;
    }

    public static void joinQQChannel() {
        // Reads the channel URL saved under this key in ZeusStorageManager and hands it unchanged
        // to ZeusUtils.openURL.
        String url = ZeusStorageManager.getInstance().getString("qq_channel_url");
        ZeusUtils.openURL(url);
    }

    /**
     * Writes the id to both the external and internal roots, skipping any root that is empty.
     * getDeviceId reads them in the same order.
     */
    private static void saveDeviceId(Context context, String deviceId) {
        String sdCardDirectory = DeviceIdStorage.getSdCardDirectory(context);
        if (!TextUtils.isEmpty(sdCardDirectory)) {
            String address = sdCardDirectory + mDeviceIdPath;
            DeviceIdStorage.writeFile(address, deviceId);
        }
        String internalDirectory = DeviceIdStorage.getInternalDirectory(context);
        if (!TextUtils.isEmpty(internalDirectory)) {
            String address = internalDirectory + mDeviceIdPath;
            DeviceIdStorage.writeFile(address, deviceId);
        }
    }

    public static void showCommentDialog(Activity activity, OnRewardCallback commentCallback) {
        CommentDialogManager.getInstance().showCommentDialog(activity, commentCallback);
    }

    /**
     * Formats the hardware address of the interface found by getLocalInetAddress as
     * colon-separated two-digit lower-case hex. It returns "" when no address is found.
     */
    private static String getLocalMacIdFromIp() {
        String mac_s = "";
        try {
            InetAddress inetAddress = getLocalInetAddress();
            if (inetAddress != null) {
                byte[] mac;
                // getHardwareAddress may give null. mac.length then throws NullPointerException,
                // and the catch returns "".
                mac = NetworkInterface.getByInetAddress(inetAddress).getHardwareAddress();
                StringBuilder macStringBuild = new StringBuilder();
                for (int mac_index = 0; mac_index < mac.length; mac_index++) {
                    if (mac_index != 0) {
                        macStringBuild.append(':');
                    }
                    // Masking with 0xFF keeps negative bytes positive. For example, byte -1
                    // becomes "ff", and 0x0A becomes "a" and is padded to "0a".
                    String macHEXString = Integer.toHexString(mac[mac_index] & 0xFF);
                    if (macHEXString.length() == 1) {
                        macHEXString = '0' + macHEXString;
                    }
                    macStringBuild.append(macHEXString);
                }
                mac_s = macStringBuild.toString();
                return mac_s.toLowerCase();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return mac_s;
    }
}
