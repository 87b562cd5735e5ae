/*
 * A blocking alert for a lost network, with one button that opens the wireless settings through
 * NetworkUtils.
 */
package com.zeus.core.impl.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.zeus.core.impl.utils.NetworkUtils;

/**
 * Shown while there is no network; it stays up until the network is back and leads to the
 * network settings.
 */
public class ZeusNetErrorDialog extends AlertDialog {

    public ZeusNetErrorDialog(final Activity activity) {
        super(activity);
        setTitle("网络连接失败");
        setMessage("当前网络不可用，请检查网络设置");
        // Neither back nor outside taps close it; like any AlertDialog button, the settings button
        // still dismisses it after opening the settings.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setButton(BUTTON_POSITIVE, "设置网络", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                NetworkUtils.toWirelessSettings(activity);
            }
        });
    }
}
