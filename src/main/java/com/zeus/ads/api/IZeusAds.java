/*
 * Contract the game calls for ads: init with an activity, read the no-ad and paid amounts and the
 * tip decision, block or unblock ads, report game UI clicks, shows and finished rewards, and get
 * reward notices through OnAdRewardListener.
 */
package com.zeus.ads.api;

import android.app.Activity;
import android.content.Context;

import com.zeus.ads.api.plugin.OnAdRewardListener;

/**
 * Ads module contract, reached by class name (ZeusAdsImpl).
 */
public interface IZeusAds {

    void init(Activity activity);

    void destroy();

    float getNoAdAmount();

    float getPayAmount();

    boolean isIncludeAd();

    boolean showAdTip();

    Activity getActivity();

    Context getContext();

    int getZeusAdsSdkVersionCode();

    String getZeusAdsSdkVersionName();

    void setBlockAd(boolean isBlock);

    void setBlockAd(boolean switchBanner, boolean isBlock);

    void gameUiClick(String uiType);

    void gameUiShow(String uiType);

    void reportAdRewardComplete(String scene);

    void setOnAdRewardListener(OnAdRewardListener listener);
}
