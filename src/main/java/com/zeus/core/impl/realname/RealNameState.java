/*
 * Keeps the real-name result in SPUtils, so it survives a restart: the certified flag, age and
 * gender, plus the auto-show and custom preferences. isAdult is derived from the stored age.
 * realNameCertification either answers at once from the stored state, or saves the caller's
 * listener in sPendingListener and launches ZeusDialogActivity, whose form answers through answer.
 * requestCertification talks to the back end and stores age and gender, and
 * onCertificationSucceeded sets the certified flag and tells the reward listener. Both listeners
 * are static, so a new one replaces the previous one.
 */
package com.zeus.core.impl.realname;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zeus.core.api.base.ZeusApplication;
import com.zeus.core.impl.base.activity.ZeusDialogActivity;
import com.zeus.core.impl.base.net.Callback;
import com.zeus.core.impl.base.net.ServerApi;
import com.zeus.core.impl.event.EventReporter;
import com.zeus.core.impl.utils.SPUtils;
import com.zeus.realname.api.IZeusRealNameCertification;
import com.zeus.realname.api.OnRealNameCertificationListener;
import com.zeus.realname.api.OnRealNameCertificationRewardListener;
import com.zeus.realname.api.ZeusRealNameCertification;

/**
 * The player's real-name state (certified, age, gender), kept in SPUtils so it survives a restart,
 * and the SDK's own certification form (ZeusDialogActivity type 104).
 */
public class RealNameState {
    private static final String PATH_CERTIFICATION = "/realname/certification";
    private static final String KEY_CERTIFIED = "realname_certified";
    private static final String KEY_AGE = "realname_player_age";
    private static final String KEY_GENDER = "realname_player_gender";
    private static final String KEY_CLOSE_AUTO_SHOW = "realname_close_auto_show";
    private static final String KEY_CUSTOM = "realname_custom";
    private static final int ADULT_AGE = 18;

    /**
     * Holds the caller from the launch of the dialog activity until the form answers. A second
     * realNameCertification call before that replaces it, and the first caller never hears back.
     */
    private static OnRealNameCertificationListener sPendingListener;
    private static OnRealNameCertificationRewardListener sRewardListener;

    public interface OnCertificationEndListener {
        void onCertificationEnd();
    }

    private static Context getContext() {
        return ZeusApplication.sContext;
    }

    public static int getPlayerAge() {
        return SPUtils.getInt(getContext(), KEY_AGE);
    }

    public static int getAge() {
        return getPlayerAge();
    }

    public static void setPlayerAge(int age) {
        SPUtils.saveInt(getContext(), KEY_AGE, age);
    }

    /**
     * 1 male, 2 female (the 17th digit of the id), 0 unknown.
     */
    public static int getPlayerGender() {
        return SPUtils.getInt(getContext(), KEY_GENDER);
    }

    public static boolean isAdult() {
        // Example: a stored age of 18 gives true, 17 gives false.
        return getPlayerAge() >= ADULT_AGE;
    }

    public static boolean isRealNameCertification() {
        return SPUtils.getBoolean(getContext(), KEY_CERTIFIED);
    }

    public static void setRealNameCertification(boolean certified) {
        SPUtils.saveBoolean(getContext(), KEY_CERTIFIED, certified);
    }

    public static void closeAutoShowRealNameCertification(boolean isClose) {
        SPUtils.saveBoolean(getContext(), KEY_CLOSE_AUTO_SHOW, isClose);
    }

    public static boolean isCloseAutoShowRealNameCertification() {
        return SPUtils.getBoolean(getContext(), KEY_CLOSE_AUTO_SHOW);
    }

    public static void setIsCustomRealName(boolean isCustom) {
        SPUtils.saveBoolean(getContext(), KEY_CUSTOM, isCustom);
    }

    public static void setOnRealNameCertificationRewardListener(OnRealNameCertificationRewardListener listener) {
        sRewardListener = listener;
    }

    public static void showRealNameCertificationEvent() {
        EventReporter.getInstance().reportEvent("show_real_name_certification");
    }

    /**
     * Already certified (and not an update): the listener gets the stored age at once. Otherwise
     * the SDK's own form opens in ZeusDialogActivity and answers the listener.
     */
    public static void realNameCertification(OnRealNameCertificationListener listener, boolean isUpdate) {
        // isUpdate forces the form even for an already certified player; otherwise a certified
        // player never sees it.
        if (!isUpdate && isRealNameCertification()) {
            if (listener != null) {
                listener.onCertificationSuccess(getAge());
            }
            return;
        }
        Context context = getContext();
        // Without the application context nothing is opened, and the listener gets
        // CERTIFICATION_FAILED at once.
        if (context == null) {
            if (listener != null) {
                listener.onCertificationFailed(IZeusRealNameCertification.CERTIFICATION_FAILED);
            }
            return;
        }
        // Saved before the activity starts, so answer finds it whichever button the form later
        // receives.
        sPendingListener = listener;
        Intent intent = new Intent(context, ZeusDialogActivity.class);
        intent.putExtra(ZeusDialogActivity.DIALOG_TYPE, ZeusDialogActivity.DIALOG_TYPE_REAL_NAME_CERTIFICATION);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context, such as the application context used here.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Asks the back end to certify name and id. Success (code 0) stores the age and gender and
     * answers the age; a refused id answers the server's code (-1), a transport failure -2 (or its HTTP code).
     */
    public static void requestCertification(String name, String id, final Callback<Integer> callback) {
        JSONObject body = new JSONObject();
        body.put("name", name);
        body.put("idNumber", id);
        ServerApi.post(PATH_CERTIFICATION, body, new Callback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject res) {
                int code = res.getIntValue("code");
                // The post can succeed while the body refuses the id: a non-zero code goes to
                // onFailed with the server's msg, and nothing is stored.
                if (code != 0) {
                    callback.onFailed(code, res.getString("msg"));
                    return;
                }
                int age = res.getIntValue("age");
                // Age and gender are stored before the callback, but the certified flag is not;
                // onCertificationSucceeded sets that.
                setPlayerAge(age);
                SPUtils.saveInt(getContext(), KEY_GENDER, res.getIntValue("gender"));
                callback.onSuccess(age);
            }

            @Override
            public void onFailed(int code, String message) {
                // A transport failure of -1 becomes -2, so callers can tell it apart from a server
                // refusal of -1; every other code passes through unchanged.
                callback.onFailed(code == -1 ? -2 : code, message);
            }
        });
    }

    /**
     * After a successful certification: the state is certified and the game's reward listener is told.
     */
    public static void onCertificationSucceeded() {
        // The flag is stored first, so the reward listener already sees isRealNameCertification()
        // return true.
        setRealNameCertification(true);
        if (sRewardListener != null) {
            sRewardListener.OnRealNameCertificationReward();
        }
    }

    /**
     * The SDK's own form: name and id; submit goes through realNameCertificationRequest, cancel
     * answers CERTIFICATION_CANCEL. The form closes (and endListener runs) on success or cancel.
     */
    public static void showCertification(Activity activity, final OnCertificationEndListener endListener) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText nameInput = new EditText(activity);
        nameInput.setHint("姓名");
        final EditText idInput = new EditText(activity);
        idInput.setHint("身份证号");
        // Plain text input rather than numeric, so characters other than digits can be typed into
        // the id field.
        idInput.setInputType(InputType.TYPE_CLASS_TEXT);
        final TextView errorText = new TextView(activity);
        layout.addView(nameInput);
        layout.addView(idInput);
        layout.addView(errorText);

        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("实名认证")
                .setView(layout)
                .setCancelable(false)
                .setPositiveButton("提交", null)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // Cancel answers the pending listener with CERTIFICATION_CANCEL before the
                        // form closes and the end listener runs.
                        answer(false, IZeusRealNameCertification.CERTIFICATION_CANCEL);
                        d.dismiss();
                        if (endListener != null) {
                            endListener.onCertificationEnd();
                        }
                    }
                })
                .create();
        dialog.show();
        // Reported every time the form is shown, including repeated updates.
        showRealNameCertificationEvent();
        // getButton only returns the button after show(). The builder got a null listener for the
        // positive button, and setting one here stops that button from dismissing the dialog, so a
        // failed submit keeps the form open.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are trimmed of surrounding whitespace before the request; empty
                // fields are still sent.
                ZeusRealNameCertification.getInstance().realNameCertificationRequest(
                        nameInput.getText().toString().trim(), idInput.getText().toString().trim(),
                        new OnRealNameCertificationListener() {
                            @Override
                            public void onCertificationFailed(int code) {
                                // On failure the form stays open and the pending listener is left
                                // in place, so the player can correct the input and submit again;
                                // only the code is shown.
                                errorText.setText("认证失败(" + code + ")");
                            }

                            @Override
                            public void onCertificationSuccess(int age) {
                                answer(true, age);
                                dialog.dismiss();
                                if (endListener != null) {
                                    endListener.onCertificationEnd();
                                }
                            }
                        });
            }
        });
    }

    private static void answer(boolean success, int value) {
        // The listener is taken and cleared before it is called, so a second answer finds null and
        // does nothing: each caller hears at most once.
        OnRealNameCertificationListener listener = sPendingListener;
        sPendingListener = null;
        if (listener == null) {
            return;
        }
        if (success) {
            listener.onCertificationSuccess(value);
        } else {
            listener.onCertificationFailed(value);
        }
    }
}
