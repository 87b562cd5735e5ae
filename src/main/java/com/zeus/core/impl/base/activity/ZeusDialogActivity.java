/*
 * Hosts one SDK dialog per launch, chosen by an integer extra stored under DIALOG_TYPE. onCreate
 * reads that extra and hands this activity, plus any Parcelable payload from the intent, to the
 * matching manager: privacy policy, indulgence, real-name certification, version update, cash-out
 * or notification tips. Each manager's end listener calls finish, so the activity lives exactly as
 * long as its dialog. Unknown or missing types finish at once. Back and Home key events are
 * swallowed, so the dialog's own end callback is the only way the host closes.
 */
package com.zeus.core.impl.base.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.zeus.core.impl.update.VersionUpdateInfo;
import com.zeus.core.impl.update.VersionUpdateManager;
import com.zeus.core.impl.notification.NotificationTipsDialog;
import com.zeus.core.impl.cashout.CashOutManager;
import com.zeus.core.impl.indulgence.IndulgenceController;
import com.zeus.core.impl.indulgence.IndulgenceInfo;
import com.zeus.core.impl.lifecycle.ZeusApplicationManager;
import com.zeus.core.impl.privacy.PrivacyPolicyManager;
import com.zeus.core.impl.realname.RealNameState;
import com.zeus.log.api.LogUtils;

public class ZeusDialogActivity  extends BaseTranslucentActivity {

    private static final String TAG = ZeusDialogActivity.class.getCanonicalName();
    /**
     * Intent extra key holding one of the DIALOG_TYPE_ codes below; onCreate defaults it to 0 when
     * absent, and 0 matches no branch.
     */
    public static final String DIALOG_TYPE = "DIALOG_TYPE";
    public static final int DIALOG_TYPE_PERMISSION = 101;
    public static final int DIALOG_TYPE_PRIVACY_POLICY = 102;
    public static final int DIALOG_TYPE_INDULGENCE = 103;
    public static final int DIALOG_TYPE_REAL_NAME_CERTIFICATION = 104;
    public static final int DIALOG_TYPE_VERSION_UPDATE = 105;
    public static final int DIALOG_TYPE_CASH_OUT = 106;
    public static final int DIALOG_TYPE_INDULGENCE_EXIT = 107;
    public static final int DIALOG_TYPE_NOTIFICATION_TIPS = 108;
    /**
     * Intent extra keys for the payloads read in onCreate: the cash-out item list and amount, the
     * indulgence info and the version update info.
     */
    public static final String CASH_OUT_ITEM_LIST = "CASH_OUT_ITEM_LIST";
    public static final String CASH_OUT_AMOUNT = "CASH_OUT_AMOUNT";
    public static final String PERMISSION_LIST = "PERMISSION_LIST";
    public static final String INDULGENCE_INFO = "INDULGENCE_INFO";
    public static final String VERSION_UPDATE_INFO = "VERSION_UPDATE_INFO";
    /**
     * Type read from the intent in onCreate and kept for the life of the activity.
     */
    private int dialogType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // Without an intent there is no type to dispatch on, so the activity closes at once.
        if (intent == null) {
            finish();
            return;
        }
        // A missing extra yields 0, which falls through to the final else and finishes the
        // activity.
        dialogType = intent.getIntExtra(DIALOG_TYPE, 0);
        LogUtils.d(TAG, "[dialog type] " + dialogType);

        // Each branch hands this activity to a manager and calls finish only from that manager's
        // end callback, so the activity stays on screen until the dialog reports completion.
        if (dialogType == DIALOG_TYPE_PRIVACY_POLICY) {
            PrivacyPolicyManager.showPrivacyPolicy(this, new PrivacyPolicyManager.OnPrivacyPolicyEndListener() {
                @Override
                public void OnPrivacyPolicyEnd() {
                    finish();
                }
            });
        }
        else if (dialogType == DIALOG_TYPE_INDULGENCE) {
            // The Parcelable payload is null if the launcher omitted it; the controller receives
            // it as is.
            IndulgenceInfo indulgenceInfo = intent.getParcelableExtra(INDULGENCE_INFO);
            IndulgenceController.showIndulgence(this, indulgenceInfo, new IndulgenceController.OnIndulgenceEndListener() {
                @Override
                public void OnIndulgenceEnd() {
                    finish();
                }
            });
        }
        else if (dialogType == DIALOG_TYPE_INDULGENCE_EXIT) {
            // Unlike the other branches, ending this dialog also exits the game after the activity
            // is finished.
            IndulgenceController.showIndulgenceExit(this, new IndulgenceController.OnIndulgenceEndListener() {
                @Override
                public void OnIndulgenceEnd() {
                    finish();
                    ZeusApplicationManager.exitGame();
                }
            });
        }
        else if (dialogType == DIALOG_TYPE_REAL_NAME_CERTIFICATION) {
            RealNameState.showCertification(this, new RealNameState.OnCertificationEndListener() {
                @Override
                public void onCertificationEnd() {
                    finish();
                }
            });
        }
        else if (dialogType == DIALOG_TYPE_VERSION_UPDATE) {
            VersionUpdateInfo versionUpdateInfo = intent.getParcelableExtra(VERSION_UPDATE_INFO);
            VersionUpdateManager.showUpdate(this, versionUpdateInfo, new VersionUpdateManager.OnUpdateEndListener() {
                @Override
                public void OnUpdateEnd() {
                    finish();
                }
            });
        }
        else if (dialogType == DIALOG_TYPE_CASH_OUT) {

            // Only the cash-out dialog goes fullscreen, starts with the soft keyboard hidden and
            // forces portrait before its view is shown.
            final Window window = getWindow();
            if (window != null) {
                window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);

                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            }

            /*force to portrait*/
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            // The amount defaults to 0 when absent; the item list is passed straight from the
            // intent without checks.
            int amount = intent.getIntExtra(CASH_OUT_AMOUNT, 0);
            CashOutManager.showCashOut(this, amount, intent.getParcelableArrayListExtra(CASH_OUT_ITEM_LIST), new CashOutManager.OnCashOutFinishListener() {
                @Override
                public void onFinish() {
                    finish();
                }
            });
        }
        else if (dialogType == DIALOG_TYPE_NOTIFICATION_TIPS) {
            // The tips dialog is built here rather than by a manager; its dismiss listener closes
            // the activity.
            new NotificationTipsDialog(this).setOnDismissListener(new NotificationTipsDialog.OnDismissListener() {
                @Override
                public void onDismiss() {
                    finish();
                }
            }).show();
        }
        else {
            // Unknown codes close the activity right away, including DIALOG_TYPE_PERMISSION, which
            // has no branch.
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Consumes Back and Home, so the host closes only through its dialog's end callback; every
     * other key goes through the default dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                || event.getKeyCode() == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        else {
            return super.dispatchKeyEvent(event);
        }

    }
}
