/*
 * Retries a splash display that onAccept put off while the activity was paused. It clears the
 * deferral and calls onAccept only if the activity is still resumed.
 */
package com.zeus.ads.impl.api.activity;

class ContinueShowTask implements Runnable {

    final SplashAdActivity activity;

    ContinueShowTask(SplashAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.mOnResume) {
            activity.mContinueShow = false;
            activity.onAccept();
        }
    }
}
