package com.zeus.core.impl.cashout;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The cash-out dialog (ZeusDialogActivity type 106): the balance and the cash-out items; closing it
 * ends the screen.
 */
public class CashOutManager {

    public interface OnCashOutFinishListener {
        void onFinish();
    }

    public static void showCashOut(Activity activity, int amount, ArrayList<Parcelable> items, final OnCashOutFinishListener listener) {
        StringBuilder message = new StringBuilder("余额: ").append(amount);
        if (items != null) {
            for (Parcelable item : items) {
                message.append('\n').append(item);
            }
        }
        new AlertDialog.Builder(activity)
                .setTitle("提现")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("关闭", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onFinish();
                        }
                    }
                })
                .show();
    }
}
