/*
 * Applies timed or background results to the activity's views on the main looper. Message 1 shows
 * the skip label, message 2 sets the extracted frame as the landing background, and message 3
 * reveals the landing close button.
 */
package com.zeus.ads.api.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

class VideoHandler extends Handler {
    final ZeusRewardVideoActivity activity;

    VideoHandler(ZeusRewardVideoActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        int what = msg.what;
        if (what == 1) {
            // The skip label appears only for skippable ads, and a view that was never set is
            // ignored rather than dereferenced.
            if (activity.canSkip && activity.infoSkip != null) {
                activity.infoSkip.setVisibility(View.VISIBLE);
            }
        } else if (what == 2) {
            Bitmap frame = (Bitmap) msg.obj;
            if (activity.landingBg != null) {
                activity.landingBg.setImageBitmap(frame);
            }
        } else if (what == 3) {
            if (activity.landingClose != null) {
                activity.landingClose.setVisibility(View.VISIBLE);
            }
        }
    }
}
