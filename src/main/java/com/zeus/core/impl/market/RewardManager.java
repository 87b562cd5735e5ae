/*
 * Keeps one pending reward callback between opening the game's market page and the player's
 * return. gotoMarket fails at once when there is no current activity or no app can open the market
 * link. Otherwise it stores the callback, and onReturn pays it out once.
 */
package com.zeus.core.impl.market;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.zeus.core.api.ZeusPlatform;
import com.zeus.core.api.base.OnRewardCallback;
import com.zeus.core.impl.ZeusEventManager;
import com.zeus.core.impl.base.OnZeusEventListener;
import com.zeus.core.impl.comment.CommentDialogManager;
import com.zeus.log.api.LogUtils;

/**
 * Sends the player to the game's page in the app market; the reward is given when the player
 * comes back to the game.
 */
public class RewardManager {
    private static final String TAG = RewardManager.class.getName();
    public static final int ERROR_NO_MARKET = -1;
    /**
     * Double-checked singleton: volatile makes the fully built instance visible to threads that
     * skip the lock.
     */
    private static volatile RewardManager sInstance;
    private OnRewardCallback mPendingCallback;

    private RewardManager() {
    }

    public static RewardManager getInstance() {
        if (sInstance == null) {
            synchronized (RewardManager.class) {
                if (sInstance == null) {
                    sInstance = new RewardManager();
                }
            }
        }
        return sInstance;
    }

    public void gotoMarket(OnRewardCallback callback) {
        Activity activity = ZeusPlatform.getInstance().getActivity();
        if (activity == null) {
            if (callback != null) {
                callback.onFailed(ERROR_NO_MARKET, "no activity");
            }
            return;
        }
        try {
            // The market link is built from this app's own package name, so it opens the game's
            // own details page.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
            // NEW_TASK opens the market outside the game's task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            // Stored only after startActivity returns, so a launch that throws never leaves a
            // callback pending; a later successful call replaces a callback that is still pending.
            mPendingCallback = callback;
            ZeusEventManager.getInstance().onEvent(OnZeusEventListener.EVENT_GOTO_MARKET, "goto market");
        } catch (Exception e) {
            LogUtils.e(TAG, "[gotoMarket] " + e);
            if (callback != null) {
                callback.onFailed(ERROR_NO_MARKET, "no app market");
            }
        }
    }

    public void showComment(Activity activity, OnRewardCallback callback) {
        CommentDialogManager.getInstance().showCommentDialog(activity, callback);
    }

    /**
     * The player is back in the game after visiting the market.
     */
    public void onReturn() {
        // Read and cleared before the call, so a second return without a new gotoMarket does
        // nothing; the reward is given on return whatever the player did in the market.
        OnRewardCallback callback = mPendingCallback;
        mPendingCallback = null;
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
