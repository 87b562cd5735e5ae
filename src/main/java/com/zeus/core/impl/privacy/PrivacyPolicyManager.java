/*
 * Keeps privacy consent as one boolean in SPUtils under a single key. The isAgreed aliases read it
 * and setAgreePolicy writes it, while a static flag set by the game marks a custom policy. Every
 * dialog entry point leads into showPrivacyPolicy(activity, reshow, listener), which skips the
 * dialog when consent is stored and otherwise stores consent before passing onAccept on. The
 * end-listener form also calls onAgreePolicy to start what waited for consent. The detail links
 * open configured URLs with an ACTION_VIEW intent.
 */
package com.zeus.core.impl.privacy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.zeus.core.api.ZeusPlatform;
import com.zeus.core.api.base.ZeusApplication;
import com.zeus.core.impl.config.GameConfig;
import com.zeus.core.impl.init.SdkInitializer;
import com.zeus.core.impl.service.ServiceRegistry;
import com.zeus.core.impl.startup.StartupManager;
import com.zeus.core.impl.utils.SPUtils;
import com.zeus.log.api.LogUtils;
import com.zeus.policy.api.OnPrivacyPolicyListener;

/**
 * The user's privacy policy consent: one stored "agreed" flag (isAgreed, isAgreePolicy,
 * isAgreePrivacyPolicy and isPolicyAccepted all read it), the policy dialog and the detail pages.
 */
public final class PrivacyPolicyManager {

    private static final String TAG = PrivacyPolicyManager.class.getName();
    private static final String KEY_AGREE_PRIVACY_POLICY = "zeus_agree_privacy_policy";

    // 游戏自己决定何时展示隐私政策（不走启动页）
    private static boolean sCustomPolicy;

    /**
     * Shown by ZeusDialogActivity (DIALOG_TYPE_PRIVACY_POLICY); called once the dialog is closed.
     */
    public interface OnPrivacyPolicyEndListener {
        void OnPrivacyPolicyEnd();
    }

    private PrivacyPolicyManager() {
    }

    private static Context getContext() {
        // All reads and writes use the application context, so none of these methods needs an
        // Activity.
        return ZeusApplication.sContext;
    }

    public static boolean isAgreed() {
        return SPUtils.getBoolean(getContext(), KEY_AGREE_PRIVACY_POLICY);
    }

    public static boolean isAgreePolicy() {
        return isAgreed();
    }

    public static boolean isAgreePrivacyPolicy() {
        return isAgreed();
    }

    public static boolean isPolicyAccepted() {
        return isAgreed();
    }

    public static void setAgreePolicy(boolean isAgree) {
        // Writing false makes isAgreed false again, so the next showPrivacyPolicy opens the dialog
        // instead of answering at once.
        SPUtils.saveBoolean(getContext(), KEY_AGREE_PRIVACY_POLICY, isAgree);
    }

    public static void setPolicyAccepted() {
        setAgreePolicy(true);
    }

    /**
     * The SDK asks for the user's consent itself unless the game shows its own (custom) policy;
     * only a stored agreement skips the dialog.
     */
    public static boolean isPolicyRequired() {
        // Depends only on the custom flag, never on the stored agreement; a caller that wants to
        // skip an agreed user must also check isAgreed.
        return !sCustomPolicy;
    }

    public static boolean isCustomPolicy() {
        return sCustomPolicy;
    }

    public static void setIsCustomPolicy(boolean isCustom) {
        sCustomPolicy = isCustom;
    }

    /**
     * 启动时检查隐私政策状态
     */
    public static void check() {
        // Only logs the two flags; no state is read or changed beyond that.
        LogUtils.d(TAG, "[privacy policy] agreed=" + isAgreed() + ", custom=" + sCustomPolicy);
    }

    /**
     * Starts what waited for consent given outside ZeusSDK.showPrivacyPolicy (the game's custom
     * policy, ZeusDialogActivity).
     */
    public static void onAgreePolicy() {
        // Does not store the agreement itself; in the end-listener path the inner accept wrapper
        // has already stored it. Order: SDK initialization, then startup, then registered services
        // are told, with whatever activity ZeusPlatform currently holds.
        SdkInitializer.initAfterAgree(getContext());
        StartupManager.getInstance().start();
        ServiceRegistry.getInstance().onPrivacyPolicyAgree(ZeusPlatform.getInstance().getActivity());
    }

    public static void showPrivacyPolicy(Activity activity, final OnPrivacyPolicyListener listener) {
        showPrivacyPolicy(activity, false, listener);
    }

    /**
     * Shows the policy dialog. Accepting stores the agreement before the listener hears onAccept;
     * when it is already stored, onAccept comes at once without a dialog, unless reshow asks for it.
     */
    public static void showPrivacyPolicy(Activity activity, boolean reshow, final OnPrivacyPolicyListener listener) {
        // Example: stored true with reshow false gives onAccept immediately, with no dialog;
        // reshow true shows the dialog even for an agreed user.
        if (isAgreed() && !reshow) {
            if (listener != null) {
                listener.onAccept();
            }
            return;
        }
        new PrivacyPolicyDialog(activity, new OnPrivacyPolicyListener() {
            @Override
            public void onAccept() {
                // Stored before the caller's onAccept, so the caller already sees isAgreed()
                // return true.
                setPolicyAccepted();
                if (listener != null) {
                    listener.onAccept();
                }
            }

            @Override
            public void onRefuse() {
                // Refusing writes nothing, so an agreement stored earlier (the reshow case) stays
                // in place.
                if (listener != null) {
                    listener.onRefuse();
                }
            }
        }).show();
    }

    /**
     * ZeusDialogActivity's form: accepting also starts what waited for consent; either answer ends.
     */
    public static void showPrivacyPolicy(Activity activity, final OnPrivacyPolicyEndListener endListener) {
        showPrivacyPolicy(activity, new OnPrivacyPolicyListener() {
            @Override
            public void onAccept() {
                // Order on accept: start what waited for consent, then report the agree event,
                // then end. On refuse only the end listener runs.
                onAgreePolicy();
                PrivacyAgreeHandler.onAgree();
                if (endListener != null) {
                    endListener.OnPrivacyPolicyEnd();
                }
            }

            @Override
            public void onRefuse() {
                if (endListener != null) {
                    endListener.OnPrivacyPolicyEnd();
                }
            }
        });
    }

    public static void showCustomPrivacyPolicy(Activity activity, OnPrivacyPolicyListener listener) {
        // Takes the same path as showPrivacyPolicy: the custom flag is not consulted, and a stored
        // agreement answers at once.
        showPrivacyPolicy(activity, listener);
    }

    public static void showPrivacyPolicyDetail(Activity activity) {
        openUrl(activity, GameConfig.getPrivacyPolicyUrl());
    }

    public static void showUserProtocolDetail(Activity activity) {
        openUrl(activity, GameConfig.getUserProtocolUrl());
    }

    // 儿童隐私政策、儿童用户协议与通用版本同一地址
    public static void showChildPrivacyPolicyDetail(Activity activity) {
        openUrl(activity, GameConfig.getPrivacyPolicyUrl());
    }

    public static void showChildUserProtocolDetail(Activity activity) {
        openUrl(activity, GameConfig.getUserProtocolUrl());
    }

    private static void openUrl(Activity activity, String url) {
        LogUtils.d(TAG, "[open detail] " + url);
        // A null activity or empty URL is logged and then ignored; the caller gets no signal.
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            LogUtils.w(TAG, "[open detail failed] " + e.getMessage());
        }
    }
}
