/*
 * Checks connectivity, reads the device's network type, IPv4 address and mobile operator, and runs
 * a repeating network check that shows or hides one shared error dialog. startNetCheckTimer
 * schedules a task that runs every 6 seconds on the Timer's background thread. Each run queries
 * isNetworkAvailable and isNetworkConnected, then calls hideNetErrorDialog or showNetErrorDialog.
 * Those two post their work to the main thread, where the single static dialog is created, shown
 * and released. startNetCheckTimer calls cancelNetCheckTimer first, so only one timer from this
 * class runs at a time. The other methods are lookups that return a fallback value on a null
 * Context.
 */
package com.zeus.core.impl.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.zeus.core.api.ZeusPlatform;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.storage.ZeusStorageManager;
import com.zeus.core.impl.ui.dialog.ZeusNetErrorDialog;
import com.zeus.core.impl.lifecycle.ActivityMonitor;
import com.zeus.core.impl.consent.ConsentState;
import com.zeus.log.api.LogUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Timer;
import java.util.TimerTask;

public final class NetworkUtils {
    public static final String TAG = NetworkUtils.class.getName();

    /**
     * 网络类型 - 无网络
     */
    public static final String NETWORK_NONE = "none";
    /**
     * 网络类型 - WIFI
     */
    public static final String NETWORK_WIFI = "WIFI";
    /**
     * 网络类型 - 移动网络2G
     */
    public static final String NETWORK_2G = "2G";
    /**
     * 网络类型 - 移动网络3G
     */
    public static final String NETWORK_3G = "3G";
    /**
     * 网络类型 - 移动网络4G
     */
    public static final String NETWORK_4G = "4G";
    /**
     * 网络类型 - 无法识别
     */
    public static final String UNKNOWN = "unknown";
    /**
     * 网络运营商类型 - 中国移动
     */
    public static final String NETWORK_OPERATOR_CMCC = "CMCC";
    /**
     * 网络运营商类型 - 中国联通
     */
    public static final String NETWORK_OPERATOR_CUCC = "CUCC";
    /**
     * 网络运营商类型 - 中国电信
     */
    public static final String NETWORK_OPERATOR_CTCC = "CTCC";
    //网络超时提示框
    private static ZeusNetErrorDialog sNetErrorDialog;
    //网络监测定时器
    private static Timer sNetCheckTimer;
    /**
     * The timer and its task are held together so cancelNetCheckTimer can stop both. The dialog
     * field above is read and written only inside Runnables run on the main thread.
     */
    private static TimerTask sNetCheckTimerTask;

    /**
     * 取消网络状态检测定时器
     */
    public static void cancelNetCheckTimer() {
        // Cancelling the Timer ends its thread and drops pending runs. A cancelled Timer or
        // TimerTask cannot be scheduled again, so both fields are nulled and startNetCheckTimer
        // builds fresh ones.
        if (sNetCheckTimer != null) {
            sNetCheckTimer.cancel();
            sNetCheckTimer = null;
        }

        if (null != sNetCheckTimerTask) {
            sNetCheckTimerTask.cancel();
            sNetCheckTimerTask = null;
        }
    }

    /**
     * 获取第一个IPv4地址，获取失败时返回空字符串
     */
    public static String getLocalIpAddress() {
        try {
            // Returns the first IPv4 address in the platform's interface order. No interface is
            // skipped, so which address comes back depends on that order. A null enumeration is
            // possible when there are no interfaces, hence the check.
            Enumeration<NetworkInterface> inets = NetworkInterface.getNetworkInterfaces();
            if (inets != null) {
                for (NetworkInterface inet : Collections.list(inets)) {
                    Enumeration<InetAddress> inetAddrs = inet.getInetAddresses();
                    if (inetAddrs == null) {
                        continue;
                    }

                    for (InetAddress addr : Collections.list(inetAddrs)) {
                        // IPv6 addresses are passed over, so a device with only IPv6 addresses
                        // gets the empty string.
                        if (addr != null && (addr instanceof Inet4Address)) {
                            return addr.getHostAddress();
                        }
                    }
                }
            }
        } catch (SocketException exception) {

        }

        // Reached when no IPv4 address was found or when listing interfaces threw SocketException.
        return "";
    }

    /***
     * 关闭网络超时提示框
     */
    public static void hideNetErrorDialog() {
        // May be called from the timer thread, so the dialog is touched only on the main thread.
        // Clearing the field, also for a dialog the player already closed, makes the next show
        // build a dialog on the then-current Activity.
        ZeusSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (null != sNetErrorDialog && sNetErrorDialog.isShowing()) {
                    sNetErrorDialog.dismiss();
                    sNetErrorDialog.cancel();
                }
                sNetErrorDialog = null;
            }
        });
    }

    /**
     * 检查网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        if (null == context) {
            return false;
        }

        try {
            // Here "available" means an active network exists and reports isAvailable. Any
            // exception from the service lookup is swallowed and read as unavailable.
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = null;
            if (connectivityManager != null) {
                info = connectivityManager.getActiveNetworkInfo();
            }

            if (info == null || !info.isAvailable()) {
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * 判断网络是否是连接状态
     */
    public static boolean isNetworkConnected(Context context) {
        if (null == context) {
            return false;
        }

        ConnectivityManager connMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null != connMgr) {
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            if (null != networkInfo) {
                // A network that is still connecting counts as connected. The timer needs both
                // this and isNetworkAvailable to be true before it hides the dialog.
                return networkInfo.isConnectedOrConnecting();
            }
        }

        return false;
    }

    /**
     * 显示网络超时提示框
     */
    public static void showNetErrorDialog(final Activity activity) {
        ZeusSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The dialog is built once on the Activity passed in and reused while the field
                // holds it. With a null activity and no existing dialog, nothing is shown.
                if (null == sNetErrorDialog && null != activity) {
                    sNetErrorDialog = new ZeusNetErrorDialog(activity);
                }

                // The isShowing check stops repeated timer ticks from calling show again on a
                // dialog already on screen.
                if (null != sNetErrorDialog && !sNetErrorDialog.isShowing()) {
                    sNetErrorDialog.show();
                }
            }
        });
    }

    /**
     * 开始网络状网检测，每6秒检测一次
     */
    public static void startNetCheckTimer() {
        // 关闭定时器
        cancelNetCheckTimer();
        // Both checks always pass after cancelNetCheckTimer has nulled the fields, so each start
        // creates a new Timer and a new task.
        if (null == sNetCheckTimer) {
            sNetCheckTimer = new Timer();
        }

        if (null == sNetCheckTimerTask) {
            sNetCheckTimerTask = new TimerTask() {
                @Override
                public void run() {
                    Context context = ZeusSDK.getInstance().getContext();
                    boolean isNetAvailable = NetworkUtils.isNetworkAvailable(context);
                    boolean isNetConnected = NetworkUtils.isNetworkConnected(context);
                    LogUtils.d(TAG, "[network is available] " + isNetAvailable);
                    LogUtils.d(TAG, "[network is connect] " + isNetConnected);

                    // When there is no resumed top Activity, the dialog is left as it is until a
                    // later tick finds one.
                    Activity activity = ZeusPlatform.getInstance().getActivity();
                    //无可见Activity，或存在Pause状态的Activity
                    if (null == activity
                            || !ActivityMonitor.isTopActivity()
                            || !ActivityMonitor.hasResumedActivities()
                            || activity.isDestroyed()) {
                        return;
                    }

                    if (isNetAvailable && isNetConnected) {
                        NetworkUtils.hideNetErrorDialog();
                    } else {
                        // When net tips are under consent control, the dialog is shown only if the
                        // stored "zeus_net_connect_tips" flag is true. Otherwise it is shown
                        // whenever the network check fails.
                        if (!ConsentState.isNetTipsControlled() || ZeusStorageManager.getInstance().getBoolean("zeus_net_connect_tips")) {
                            NetworkUtils.showNetErrorDialog(activity);
                        }
                    }
                }
            };
        }

        // The first run starts at once (delay 0), then repeats every 6000 ms.
        sNetCheckTimer.schedule(sNetCheckTimerTask, 0, 6000);
    }

    /**
     * 跳转到网络设置界面
     */
    public static void toWirelessSettings(Context context) {
        if (null == context) {
            return;
        }

        // startActivity failures, such as no matching settings screen, are swallowed, so the call
        // may do nothing.
        try {
            Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * 获取当前网络类型
     */
    @SuppressLint("MissingPermission")
    public static String getNetworkType(Context context) {
        if (null == context) {
            return NetworkUtils.NETWORK_NONE;
        }

        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        if (null == manager) {
            return NetworkUtils.NETWORK_NONE;
        }

        NetworkInfo activeInfo = manager.getActiveNetworkInfo();
        if (null == activeInfo || !activeInfo.isAvailable()) {
            return NetworkUtils.NETWORK_NONE;
        }

        // Only Wi-Fi is recognised: a connected or connecting Wi-Fi network returns NETWORK_WIFI.
        // Any other active network, including mobile data, returns UNKNOWN, so the 2G, 3G and 4G
        // constants are never returned here.
        NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (null != wifiInfo) {
            NetworkInfo.State state = wifiInfo.getState();
            if (null != state) {
                if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
                    return NetworkUtils.NETWORK_WIFI;
                }
            }
        }

        return NetworkUtils.UNKNOWN;
    }

    /**
     * 获取当前运营商类型
     */
    public static String getOperatorType(Context context) {
        if (null == context) {
            return NetworkUtils.UNKNOWN;
        }

        TelephonyManager manager = (TelephonyManager) context.getSystemService(
                Context.TELEPHONY_SERVICE);
        if (null == manager) {
            return NetworkUtils.UNKNOWN;
        }

        // getNetworkOperator gives the operator's numeric code as a string. Each branch compares
        // it with a fixed list of codes. Anything else, including an empty or null value, falls
        // through to UNKNOWN.
        String operator = manager.getNetworkOperator();
        if ("46001".equals(operator) || "46006".equals(operator) || "46009".equals(operator)) {
            //中国联通
            return NetworkUtils.NETWORK_OPERATOR_CUCC;
        } else if ("46000".equals(operator) || "46002".equals(operator) || "46004".equals(
                operator) || "46007".equals(operator)) {
            //中国移动
            return NetworkUtils.NETWORK_OPERATOR_CMCC;
        } else if ("46003".equals(operator) || "46005".equals(operator) || "46011".equals(
                operator)) {
            //中国电信
            return NetworkUtils.NETWORK_OPERATOR_CTCC;
        } else {
            return NetworkUtils.UNKNOWN;
        }
    }
}
