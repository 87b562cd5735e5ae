/*
 * Shows an exit confirmation dialog on the given activity, using ExitGameConfig.exitTipsText as
 * its message when it is non-empty and a built-in text otherwise. Confirming dismisses the dialog
 * and calls ZeusApplicationManager.exitGame; cancelling, the back key or tapping outside only
 * closes it.
 */
package com.zeus.core.impl.exit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.zeus.core.impl.lifecycle.ZeusApplicationManager;
import com.zeus.log.api.LogUtils;

/**
 * The SDK's own exit confirm dialog; confirming exits the game through ZeusApplicationManager.
 */
public class GameExitHelper {
    private static final String TAG = GameExitHelper.class.getName();
    private static final String DEFAULT_TIPS = "确定要退出游戏吗？";

    private AlertDialog mDialog;

    public GameExitHelper(Activity activity) {
    }

    public void show(Activity activity) {
        // A missing or finishing activity cannot host a dialog, so the request is logged and
        // dropped.
        if (activity == null || activity.isFinishing()) {
            LogUtils.w(TAG, "[show exit dialog] no activity");
            return;
        }
        // A dialog that is already showing is kept, so repeated back presses do not stack dialogs.
        if (mDialog != null && mDialog.isShowing()) {
            return;
        }
        // The text is read on every show, so a change to exitTipsText applies the next time the
        // dialog opens.
        String tips = TextUtils.isEmpty(ExitGameConfig.exitTipsText) ? DEFAULT_TIPS : ExitGameConfig.exitTipsText;
        mDialog = new AlertDialog.Builder(activity)
                .setTitle("退出游戏")
                .setMessage(tips)
                .setCancelable(true)
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The dialog is dismissed before exiting, so it does not outlive its
                        // activity.
                        ZeusApplicationManager.exitGame();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        mDialog.show();
    }
}
