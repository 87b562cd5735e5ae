/*
 * Builds and shows a two-button AlertDialog on the given activity. The positive button opens the
 * system notification settings for this package, and the negative one just closes the dialog. Any
 * dismissal, whether by a button, back or a touch outside, reaches the optional OnDismissListener,
 * which is how a caller learns the dialog is gone.
 */
package com.zeus.core.impl.notification;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.zeus.log.api.LogUtils;

/**
 * Tells the player that notifications are off and offers the app's notification settings
 * (ZeusDialogActivity type 108).
 */
public class NotificationTipsDialog {
    private static final String TAG = NotificationTipsDialog.class.getName();
    private final Activity mActivity;
    private OnDismissListener mOnDismissListener;

    public interface OnDismissListener {
        void onDismiss();
    }

    public NotificationTipsDialog(Activity activity) {
        mActivity = activity;
    }

    /**
     * Returns this for chaining; the field is read when the dialog is dismissed, so setting it
     * after show still works.
     */
    public NotificationTipsDialog setOnDismissListener(OnDismissListener listener) {
        mOnDismissListener = listener;
        return this;
    }

    public void show() {
        AlertDialog dialog = new AlertDialog.Builder(mActivity)
                .setTitle("开启通知")
                .setMessage("开启通知，及时获取游戏消息")
                .setPositiveButton("去开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        try {
                            // ACTION_APP_NOTIFICATION_SETTINGS exists from Android 8.0 (API 26);
                            // where no screen handles it, startActivity throws, and the failure is
                            // only logged.
                            Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                            // The settings screen picks the app from EXTRA_APP_PACKAGE, here the
                            // activity's own package.
                            intent.putExtra(Settings.EXTRA_APP_PACKAGE, mActivity.getPackageName());
                            mActivity.startActivity(intent);
                        } catch (Exception e) {
                            LogUtils.e(TAG, "open notification settings failed: " + e);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        // Set on the dialog rather than on the buttons, so a dismissal from any cause is reported.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (mOnDismissListener != null) {
                    mOnDismissListener.onDismiss();
                }
            }
        });
        dialog.show();
    }
}
