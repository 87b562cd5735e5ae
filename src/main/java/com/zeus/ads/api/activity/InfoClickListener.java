/*
 * Reports an ad click through the activity when the user taps the info panel shown during
 * playback.
 */
package com.zeus.ads.api.activity;

import android.view.View;

class InfoClickListener implements View.OnClickListener {
    final ZeusRewardVideoActivity activity;

    InfoClickListener(ZeusRewardVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.reportClick();
    }
}
