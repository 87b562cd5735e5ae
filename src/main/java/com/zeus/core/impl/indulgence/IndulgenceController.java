/*
 * Enforces a minor's limits: daily play time and payment amounts. Play time is measured with
 * SystemClock.uptimeMillis while setPlayingGame(true) is in effect and is added up on the
 * main-looper handler once a second. The day's total is saved with a yyyyMMdd stamp, so it
 * survives restarts but restarts from 0 on a new day. Pay limits depend on age under 16, and the
 * month's total is saved in yuan with a yyyyMM stamp. init must run first so the saved day's time
 * is loaded before counting resumes.
 */
package com.zeus.core.impl.indulgence;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.zeus.core.api.base.ZeusApplication;
import com.zeus.core.impl.base.activity.ZeusDialogActivity;
import com.zeus.core.impl.realname.RealNameState;
import com.zeus.core.impl.utils.SPUtils;
import com.zeus.log.api.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Anti-addiction for a minor: a play-time limit (counted per day while the game is being played, kept across restarts),
 * ticking the listener with the time left each second and opening the indulgence exit dialog
 * (ZeusDialogActivity type 107, whose 确定 exits the game) when it runs out, and pay limits per payment and per month.
 * An adult, or a limit closed with openIndulgenceLimit(false), has none (the getters answer 0).
 */
public class IndulgenceController {
    private static final String TAG = IndulgenceController.class.getName();
    private static final long TICK_INTERVAL = 1000L;
    /** A minor's play time: 1.5 hours. */
    private static final long MINOR_MAX_PLAY_TIME = 90 * 60 * 1000L;
    private static final float MINOR_MAX_PAY_EVERY_TIME_UNDER_16 = 50f;
    private static final float MINOR_MAX_PAY_OF_MONTH_UNDER_16 = 200f;
    private static final float MINOR_MAX_PAY_EVERY_TIME = 100f;
    private static final float MINOR_MAX_PAY_OF_MONTH = 400f;
    private static final String KEY_PAY_MONTH = "zeus_indulgence_pay_month";
    private static final String KEY_PAY_AMOUNT_OF_MONTH = "zeus_indulgence_pay_amount_of_month";
    private static final String KEY_PLAY_DAY = "zeus_indulgence_play_day";
    private static final String KEY_PLAYED_TIME_OF_DAY = "zeus_indulgence_played_time_of_day";

    /**
     * On the main looper, so ticks, listener callbacks and the dialog start all run on the UI
     * thread.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private static IndulgenceTickListener sTickListener;
    private static boolean sLimitOpen = true;
    private static boolean sPlaying;
    /**
     * Milliseconds played today; sLastTick is the uptime at which the last addition ended.
     */
    private static long sPlayedTime;
    private static long sLastTick;

    public interface IndulgenceTickListener {
        void onTick(long leftTimeMillis);
    }

    public interface OnIndulgenceEndListener {
        void OnIndulgenceEnd();
    }

    private static final Runnable sTick = new Runnable() {
        @Override
        public void run() {
            tick();
        }
    };

    public static void init() {
        sLimitOpen = true;
        sPlaying = false;
        Context context = ZeusApplication.sContext;
        // Loads the saved time only when its day stamp is today; otherwise the count starts at 0.
        // Pending ticks are cancelled until setPlayingGame(true) schedules new ones.
        sPlayedTime = context != null && today().equals(SPUtils.getString(context, KEY_PLAY_DAY)) ? SPUtils.getLong(context, KEY_PLAYED_TIME_OF_DAY) : 0;
        sHandler.removeCallbacks(sTick);
    }

    public static void reset() {
        sHandler.removeCallbacks(sTick);
        sPlaying = false;
        sTickListener = null;
    }

    public static void onRealNameCertified() {
        LogUtils.d(TAG, "[onRealNameCertified] adult=" + RealNameState.isAdult());
    }

    private static boolean isLimited() {
        return sLimitOpen && !RealNameState.isAdult();
    }

    public static void openIndulgenceLimit(boolean open) {
        sLimitOpen = open;
    }

    public static long getMaxPlayTime() {
        return isLimited() ? MINOR_MAX_PLAY_TIME : 0;
    }

    public static float getMaxPayEveryTime() {
        if (!isLimited()) {
            return 0;
        }
        // Under 16 the limits are 50 per payment and 200 a month; otherwise 100 and 400.
        return RealNameState.getAge() < 16 ? MINOR_MAX_PAY_EVERY_TIME_UNDER_16 : MINOR_MAX_PAY_EVERY_TIME;
    }

    public static float getMaxPayAmountOfMonth() {
        if (!isLimited()) {
            return 0;
        }
        return RealNameState.getAge() < 16 ? MINOR_MAX_PAY_OF_MONTH_UNDER_16 : MINOR_MAX_PAY_OF_MONTH;
    }

    /** What was paid this calendar month, in yuan. */
    public static float getPayAmountOfMonth() {
        Context context = ZeusApplication.sContext;
        if (context == null || !thisMonth().equals(SPUtils.getString(context, KEY_PAY_MONTH))) {
            return 0;
        }
        return SPUtils.getFloat(context, KEY_PAY_AMOUNT_OF_MONTH);
    }

    /** Adds a successful pay (price in fen) to this month's amount. */
    public static void onPaySuccess(int price) {
        Context context = ZeusApplication.sContext;
        if (context == null) {
            return;
        }
        // Price is in fen: 648 fen adds 6.48 to the month. getPayAmountOfMonth returns 0 once the
        // month changes, so the first payment of a month starts a new total.
        float paid = getPayAmountOfMonth() + price / 100f;
        SPUtils.saveString(context, KEY_PAY_MONTH, thisMonth());
        SPUtils.saveFloat(context, KEY_PAY_AMOUNT_OF_MONTH, paid);
    }

    private static String thisMonth() {
        return new SimpleDateFormat("yyyyMM", Locale.US).format(new Date());
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    public static float getPayBalanceOfMonth() {
        // Clamped at 0, so an adult, where the cap is 0, gets 0 rather than a negative balance;
        // under 16 with 150 paid this month, 50 remains.
        return Math.max(0, getMaxPayAmountOfMonth() - getPayAmountOfMonth());
    }

    public static void setTickListener(IndulgenceTickListener listener) {
        sTickListener = listener;
    }

    public static void setOnIndulgenceTimeListener(IndulgenceTickListener listener) {
        setTickListener(listener);
    }

    public static void setPlayingGame(boolean isPlay) {
        long now = SystemClock.uptimeMillis();
        // Time played up to now is credited before the state changes, so pausing does not lose the
        // part of a second since the last tick.
        if (sPlaying) {
            addPlayedTime(now);
        }
        sPlaying = isPlay;
        // Removing pending ticks before posting keeps a single tick chain even when
        // setPlayingGame(true) is called twice.
        sHandler.removeCallbacks(sTick);
        if (isPlay) {
            sLastTick = now;
            sHandler.postDelayed(sTick, TICK_INTERVAL);
        }
    }

    /** Adds the time played since the last tick to the day's played time, which is kept for the day. */
    private static void addPlayedTime(long now) {
        Context context = ZeusApplication.sContext;
        // On a new day the count restarts, and the whole interval since the last tick is credited
        // to the new day.
        if (context != null && !today().equals(SPUtils.getString(context, KEY_PLAY_DAY))) {
            sPlayedTime = 0;
        }
        sPlayedTime += now - sLastTick;
        sLastTick = now;
        if (context != null) {
            SPUtils.saveString(context, KEY_PLAY_DAY, today());
            SPUtils.saveLong(context, KEY_PLAYED_TIME_OF_DAY, sPlayedTime);
        }
    }

    private static void tick() {
        if (!sPlaying) {
            return;
        }
        addPlayedTime(SystemClock.uptimeMillis());
        // Without limits time is still counted and saved, but no listener is called and no dialog
        // opens.
        if (!isLimited()) {
            sHandler.postDelayed(sTick, TICK_INTERVAL);
            return;
        }
        // With the 90-minute cap of 5,400,000 ms and 5,399,500 played, 500 remains and another
        // tick is posted; the next tick reaches 0, tells the listener 0 and ends counting.
        long left = Math.max(0, getMaxPlayTime() - sPlayedTime);
        if (sTickListener != null) {
            sTickListener.onTick(left);
        }
        if (left > 0) {
            sHandler.postDelayed(sTick, TICK_INTERVAL);
            return;
        }
        // 时间用完：停止计时，打开防沉迷退出弹窗
        sPlaying = false;
        Context context = ZeusApplication.sContext;
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ZeusDialogActivity.class);
        intent.putExtra(ZeusDialogActivity.DIALOG_TYPE, ZeusDialogActivity.DIALOG_TYPE_INDULGENCE_EXIT);
        // Starting an activity from a context that is not an activity needs FLAG_ACTIVITY_NEW_TASK
        // on Android.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void showIndulgence(Activity activity, IndulgenceInfo info, OnIndulgenceEndListener listener) {
        // With no info, the title falls back to a default and the content is empty.
        String title = info != null ? info.getTitle() : "防沉迷提示";
        String content = info != null ? info.getContent() : "";
        showDialog(activity, title, content, listener);
    }

    public static void showIndulgenceExit(Activity activity, OnIndulgenceEndListener listener) {
        showDialog(activity, "防沉迷提示", "未成年人游戏时间已到，游戏即将退出。", listener);
    }

    /**
     * Not cancelable, so the dialog closes only through 确定, which also calls the listener when one
     * is set.
     */
    private static void showDialog(Activity activity, String title, String content, final OnIndulgenceEndListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(content)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.OnIndulgenceEnd();
                        }
                    }
                })
                .show();
    }
}
