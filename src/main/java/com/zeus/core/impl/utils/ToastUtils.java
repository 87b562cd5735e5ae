/*
 * Shows long-duration toasts using the SDK's Context. showToast uses the standard toast.
 * showCustomToast builds its own centred TextView with white text and an optional background
 * drawable, and places it in the middle of the screen.
 */
package com.zeus.core.impl.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.zeus.core.impl.ZeusSDK;

/**
 * Toast工具类
 */
public final class ToastUtils {
    /**
     * 自定义Toast
     */
    public static void showCustomToast(String msg) {
        Context context = ZeusSDK.getInstance().getContext();
        if (null == context || TextUtils.isEmpty(msg)) {
            return;
        }

        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_LONG);
        TextView tv = new TextView(context);
        int padding = 40;
        // Padding values are raw pixels, so the spacing looks smaller on denser screens.
        // setTextSize(15) below is in sp.
        tv.setPadding(padding, 30, padding, 30);
        tv.setGravity(Gravity.CENTER);
        // The drawable is looked up by name at runtime. If the host app has no
        // zeus_shape_toast_bg, the lookup gives 0 and the toast has no background.
        int resId = context.getResources().getIdentifier("zeus_shape_toast_bg",
                "drawable", context.getPackageName());
        if (resId != 0) {
            tv.setBackgroundResource(resId);
        }

        tv.setText(msg);
        tv.setTextSize(15);
        tv.setTextColor(Color.WHITE);
        toast.setView(tv);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showToast(String msg) {
        Context context = ZeusSDK.getInstance().getContext();
        if (null != context) {
            // Unlike showCustomToast, an empty or null msg is not filtered out and goes straight
            // to Toast.makeText.
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
        }
    }
}
