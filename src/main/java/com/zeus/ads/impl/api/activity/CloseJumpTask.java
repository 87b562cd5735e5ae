/*
 * Posted after the splash ad closes. It marks SplashAdActivity as allowed to jump and, if the
 * activity is in the foreground, moves on to the next screen at once.
 */
package com.zeus.ads.impl.api.activity;

class CloseJumpTask implements Runnable {

    final SplashAdActivity.SplashAdListener listener;

    CloseJumpTask(SplashAdActivity.SplashAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.mCanJump = true;
        if (listener.activity.mOnResume)
            listener.activity.next();
    }
}
