/*
 * Shows a plain user center dialog with the signed-in player's name and ID from ZeusSDK, or a
 * not-signed-in message.
 */
package com.zeus.core.impl.usercenter;

import android.app.Activity;
import android.app.AlertDialog;

import com.zeus.core.impl.ZeusSDK;

/**
 * The SDK's user center: the signed-in account of the player.
 */
public class UserCenterHelper {

    public static void show(Activity activity) {
        // A null or finishing activity gets nothing, so no dialog is attached to a closing window.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        long userId = ZeusSDK.getInstance().getUserId();
        // A userId above 0 counts as signed in; 0 or less shows only the not-signed-in text.
        String message = userId > 0
                ? "用户名：" + ZeusSDK.getInstance().getUserName() + "\n用户ID：" + userId
                : "未登录";
        new AlertDialog.Builder(activity)
                .setTitle("用户中心")
                .setMessage(message)
                .setPositiveButton("确定", null)
                .show();
    }
}
