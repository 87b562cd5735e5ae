/*
 * Runs on a worker thread, grabs one frame from the ad video's URL and posts it to the activity's
 * main-looper handler as message 2. VideoHandler then shows that frame as the landing page
 * background.
 */
package com.zeus.ads.api.activity;

import android.graphics.Bitmap;
import android.os.Message;

class FrameLoader implements Runnable {
    final ZeusRewardVideoActivity activity;
    final int width;
    final int height;

    FrameLoader(ZeusRewardVideoActivity activity, int width, int height) {
        this.activity = activity;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        Bitmap frame = ZeusRewardVideoActivity.createBitmapFromVideoPath(activity.videoUrl, width,
                height);
        // Nothing is posted if extraction returned null or the activity was destroyed, because
        // onDestroy sets the handler to null.
        if (null != frame && activity.handler != null) {
            Message msg = Message.obtain();
            msg.what = 2;
            msg.obj = frame;
            activity.handler.sendMessage(msg);
        }
    }
}
