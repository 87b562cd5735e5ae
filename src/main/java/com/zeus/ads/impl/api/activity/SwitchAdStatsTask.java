/*
 * Records splash shows in persisted settings through SPUtils. Each run adds one to a counter and,
 * for the "switchin" scene, stores the current time as the last show time.
 */
package com.zeus.ads.impl.api.activity;

import com.zeus.core.impl.utils.SPUtils;
import com.zeus.ads.impl.manager.AdsContextHolder;

class SwitchAdStatsTask implements Runnable {

    final SwitchAdListener owner;
    final String scene;

    SwitchAdStatsTask(SwitchAdListener adListener, String scene) {
        owner = adListener;
        this.scene = scene;
    }

    @Override
    public void run() {
        int num = SPUtils.getInt(AdsContextHolder.getInstance().getContext(),
                "switch_ad_splash_times");
        // The count is read and then written in two separate steps, so it ends as the earlier
        // value plus one.
        SPUtils.saveInt(AdsContextHolder.getInstance().getContext(),
                "switch_ad_splash_times", num + 1);
        // The time is in epoch milliseconds and is written only for the "switchin" scene.
        if ("switchin".equals(scene)) {
            SPUtils.saveLong(AdsContextHolder.getInstance().getContext(),
                    "show_switch_ad_time", System.currentTimeMillis());
        }
    }
}
