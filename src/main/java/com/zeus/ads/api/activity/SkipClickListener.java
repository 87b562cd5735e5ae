/*
 * Handles the skip label by switching to the landing page as a skip, so no completion is reported.
 */
package com.zeus.ads.api.activity;

import android.view.View;

class SkipClickListener implements View.OnClickListener {
    final ZeusRewardVideoActivity activity;

    SkipClickListener(ZeusRewardVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showLandingPage(true);
    }
}
