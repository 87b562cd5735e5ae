/*
 * Builds the consent dialog entirely in code when it is created: a title, a message, two links and
 * a refuse / accept row. Sizes go through dp so padding scales with screen density. The links open
 * the detail pages through PrivacyPolicyManager. Each button dismisses the dialog before telling
 * the listener, and the listener is called without a null check, so it must be given.
 */
package com.zeus.core.impl.privacy;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zeus.policy.api.OnPrivacyPolicyListener;

/**
 * The privacy policy dialog, built in code: the two detail links and the refuse / accept buttons.
 * It can't be cancelled; each button closes it and tells the listener.
 */
class PrivacyPolicyDialog extends Dialog {

    private final Activity activity;
    private final OnPrivacyPolicyListener listener;

    PrivacyPolicyDialog(Activity activity, OnPrivacyPolicyListener listener) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
        // Back key and outside touches are both blocked, so the listener only hears an answer
        // after a button press.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before any content is added, so this runs before
        // setContentView further down.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // 16dp in pixels, rounded by dp: at density 2.0 this is 32 pixels, at density 1.5 it is
        // 24.
        int pad = dp(16);

        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(Color.WHITE);

        TextView title = new TextView(getContext());
        title.setText("隐私政策");
        title.setTextSize(18);
        title.setTextColor(Color.BLACK);
        title.setGravity(Gravity.CENTER);
        root.addView(title);

        TextView message = new TextView(getContext());
        message.setText("感谢您使用本游戏！请您仔细阅读并同意《隐私政策》和《用户协议》后开始游戏。");
        message.setTextColor(Color.DKGRAY);
        message.setPadding(0, pad, 0, pad);
        root.addView(message);

        // The links use the Activity given to the constructor, because PrivacyPolicyManager starts
        // the detail page from an Activity and does nothing when it is null.
        root.addView(link("《隐私政策》", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrivacyPolicyManager.showPrivacyPolicyDetail(activity);
            }
        }));
        root.addView(link("《用户协议》", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrivacyPolicyManager.showUserProtocolDetail(activity);
            }
        }));

        LinearLayout buttons = new LinearLayout(getContext());
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setPadding(0, pad, 0, 0);
        buttons.addView(button("不同意", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the dialog is already gone when the listener runs, so
                // anything the listener opens is not left under it.
                dismiss();
                listener.onRefuse();
            }
        }));
        buttons.addView(button("同意", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onAccept();
            }
        }));
        root.addView(buttons);

        setContentView(root);
        // The window's default background is replaced with a transparent one, so only the white
        // root layout shows.
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    private TextView link(String text, View.OnClickListener onClick) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.BLUE);
        view.setPadding(0, dp(4), 0, dp(4));
        view.setOnClickListener(onClick);
        return view;
    }

    private Button button(String text, View.OnClickListener onClick) {
        Button view = new Button(getContext());
        view.setText(text);
        view.setOnClickListener(onClick);
        // Width 0 with weight 1 splits the row into two equal halves, whatever the button texts.
        view.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return view;
    }

    private int dp(int value) {
        // Adding 0.5 before the int cast rounds to nearest instead of truncating: 16dp at density
        // 1.33 is 21.28, and plus 0.5 gives 21.78, which becomes 21; 4dp at density 1.5 gives
        // exactly 6.
        return (int) (value * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
