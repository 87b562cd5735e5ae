/*
 * Shows a non-cancellable update dialog for a VersionUpdateInfo and tells the listener once the
 * player has answered. The update button opens the download address with an ACTION_VIEW intent.
 * The later button exists only for non-forced updates. Every path ends in end(), which calls
 * OnUpdateEnd once per answer, and tapping either button also dismisses the dialog.
 */
package com.zeus.core.impl.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.zeus.log.api.LogUtils;

/**
 * The version update dialog (ZeusDialogActivity type 105): "update" opens the download address,
 * "later" (only when the update is not forced) closes it.
 */
public class VersionUpdateManager {
    private static final String TAG = VersionUpdateManager.class.getName();

    public interface OnUpdateEndListener {
        void OnUpdateEnd();
    }

    public static void showUpdate(final Activity activity, final VersionUpdateInfo info, final OnUpdateEndListener listener) {
        // With no update to show, the listener fires at once and no dialog is built.
        if (info == null) {
            end(listener);
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + info.getVersionName())
                .setMessage(info.getContent())
                .setCancelable(false)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A null or empty address skips the launch, and a launch that throws, for
                        // example with no app to open it, is only logged; the listener fires in
                        // both cases.
                        if (!TextUtils.isEmpty(info.getDownloadUrl())) {
                            try {
                                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.getDownloadUrl())));
                            } catch (Exception e) {
                                LogUtils.e(TAG, "open download url failed: " + e);
                            }
                        }
                        end(listener);
                    }
                });
        if (!info.isForce()) {
            builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    end(listener);
                }
            });
        }
        builder.show();
    }

    private static void end(OnUpdateEndListener listener) {
        if (listener != null) {
            listener.OnUpdateEnd();
        }
    }
}
