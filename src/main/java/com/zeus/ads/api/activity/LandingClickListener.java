/*
 * Reports an ad click through the activity when the user taps the landing page's root area.
 */
package com.zeus.ads.api.activity;

import android.view.View;

class LandingClickListener implements View.OnClickListener {
    final ZeusRewardVideoActivity activity;

    LandingClickListener(ZeusRewardVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.reportClick();
    }
}
