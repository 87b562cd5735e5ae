/*
 * Shows a modal review prompt on the given activity and turns the player's answer into a reward
 * callback. Agreeing passes the callback on to RewardManager.gotoMarket; declining reports a
 * cancel failure. The lazily created singleton holds no state of its own.
 */
package com.zeus.core.impl.comment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.zeus.core.api.base.OnRewardCallback;
import com.zeus.core.impl.market.RewardManager;

/**
 * Asks the player for a market review; agreeing goes to the market for the reward.
 */
public class CommentDialogManager {
    /**
     * Failure code sent when the player picks the negative button.
     */
    private static final int ERROR_CANCEL = -2;
    /**
     * Declared volatile so the double-checked locking in getInstance publishes a fully built
     * instance.
     */
    private static volatile CommentDialogManager sInstance;

    private CommentDialogManager() {
    }

    public static CommentDialogManager getInstance() {
        if (sInstance == null) {
            synchronized (CommentDialogManager.class) {
                if (sInstance == null) {
                    sInstance = new CommentDialogManager();
                }
            }
        }
        return sInstance;
    }

    public void showCommentDialog(Activity activity, final OnRewardCallback callback) {
        // A missing or finishing activity cannot host a dialog, so the caller gets
        // RewardManager.ERROR_NO_MARKET with the text no activity instead.
        if (activity == null || activity.isFinishing()) {
            if (callback != null) {
                callback.onFailed(RewardManager.ERROR_NO_MARKET, "no activity");
            }
            return;
        }
        // The dialog is not cancelable, so the back key and outside taps cannot close it; it only
        // ends through one of the two buttons.
        new AlertDialog.Builder(activity)
                .setTitle("给个好评")
                .setMessage("喜欢这个游戏吗？去应用市场给个好评吧！")
                .setCancelable(false)
                .setPositiveButton("去评价", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The callback may be null here and is forwarded unchanged.
                        RewardManager.getInstance().gotoMarket(callback);
                    }
                })
                .setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The callback is optional; when it is null, no cancel is reported.
                        if (callback != null) {
                            callback.onFailed(ERROR_CANCEL, "cancel");
                        }
                    }
                })
                .show();
    }
}
