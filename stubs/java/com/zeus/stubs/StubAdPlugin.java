// Stand-in for an ad network's SDK plugin: serves every ad at once from this process.
package com.zeus.stubs;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zeus.ads.api.fullscreenvideo.IFullScreenVideoAd;
import com.zeus.ads.api.fullscreenvideo.IFullScreenVideoAdListener;
import com.zeus.ads.api.interstitial.IInterstitialAd;
import com.zeus.ads.api.interstitial.IInterstitialAdListener;
import com.zeus.ads.api.nativead.INativeAd;
import com.zeus.ads.api.nativead.INativeAdListener;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.api.plugin.IAdListener;
import com.zeus.ads.api.plugin.IAdPluginAdapter;
import com.zeus.ads.api.plugin.OnAdLoadListener;
import com.zeus.ads.api.splash.ISplashAd;
import com.zeus.ads.api.splash.ISplashAdListener;

import java.util.Map;

/**
 * Ad network plugin (AdPlatform.TEST) named in the manifest meta-data ZEUS_AD_PLUGIN_NAME. Each ad
 * loads at once; show plays show (video start and finish, reward when asked) and close. With
 * setHasAd(false) every load and splash fails.
 */
public class StubAdPlugin extends IAdPluginAdapter {

    private static volatile boolean sHasAd = true;

    public static void setHasAd(boolean hasAd) {
        sHasAd = hasAd;
    }

    /**
     * Empty, unlike a real network plugin, which would set up its SDK here: the stub reads neither
     * the context nor the params.
     */
    @Override
    public void init(Context context, Map<String, String> params) {
    }

    @Override
    public AdPlatform getAdPlatform() {
        // The platform is fixed to AdPlatform.TEST, so every show and close callback from this
        // stub reports the test platform and not a real network.
        return AdPlatform.TEST;
    }

    @Override
    public boolean isSupport(AdType adType) {
        return adType == AdType.SPLASH || adType == AdType.INTERSTITIAL || adType == AdType.FULLSCREEN_VIDEO
                || adType == AdType.NATIVE;
    }

    @Override
    public ISplashAd getSplashAd(Activity activity, String adType, String posId, String posIdFromOneKey, String posIdFromOneKeyType) {
        return new StubSplashAd(posId);
    }

    @Override
    public IInterstitialAd getInterstitialAd(Activity activity, String posId) {
        return new StubAd(posId, false);
    }

    @Override
    public IFullScreenVideoAd getFullScreenVideoAd(Activity activity, String posId) {
        return new StubAd(posId, true);
    }

    @Override
    public INativeAd getNativeAd(Activity activity, String posId) {
        return new StubAd(posId, false);
    }

    @Override
    public void destroy() {
    }

    /**
     * One ad of any of the three kinds; a native ad is a text view put in the given container.
     */
    static class StubAd implements IInterstitialAd, IFullScreenVideoAd, INativeAd {
        private final String posId;
        private final boolean video;
        private IAdListener listener;
        private boolean loaded;
        private View adView;

        StubAd(String posId, boolean video) {
            this.posId = posId;
            this.video = video;
        }

        @Override
        public void load(OnAdLoadListener loadListener) {
            // Fill depends only on the static sHasAd switch, and the answer comes synchronously
            // inside load, whereas a real network answers after asking its servers.
            loaded = sHasAd;
            if (loaded) {
                loadListener.onAdLoaded();
            } else {
                loadListener.onAdError(-1, "no ad fill for " + posId);
            }
        }

        @Override
        public boolean isReady() {
            return loaded;
        }

        @Override
        public void setAdScene(String scene) {
        }

        @Override
        public void show(Activity activity, String scene, boolean needReward) {
            play(needReward);
        }

        @Override
        public void show(Activity activity, String scene) {
            play(false);
        }

        private void play(boolean needReward) {
            loaded = false;
            listener.onAdShow(AdPlatform.TEST, posId);
            if (video) {
                ((IFullScreenVideoAdListener) listener).onVideoPlayStart();
                ((IFullScreenVideoAdListener) listener).onVideoPlayFinish();
            }
            if (needReward) {
                ((IInterstitialAdListener) listener).onAdReward();
            }
            listener.onAdClose(AdPlatform.TEST, posId);
        }

        @Override
        public void show(Activity activity, ViewGroup adContainer, String scene) {
            hide();
            TextView view = new TextView(activity);
            view.setText("ad " + posId);
            adContainer.addView(view);
            adView = view;
            listener.onAdShow(AdPlatform.TEST, posId);
        }

        @Override
        public void hide() {
            if (adView != null && adView.getParent() instanceof ViewGroup) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            adView = null;
        }

        @Override
        public void setAdListener(IInterstitialAdListener listener) {
            this.listener = listener;
        }

        @Override
        public void setAdListener(IFullScreenVideoAdListener listener) {
            this.listener = listener;
        }

        @Override
        public void setAdListener(INativeAdListener listener) {
            this.listener = listener;
        }

        @Override
        public void destroy() {
            loaded = false;
            hide();
        }
    }

    /**
     * Splash: shows a text view in the container, then closes on the next main-loop turn.
     */
    static class StubSplashAd implements ISplashAd {
        private final String posId;
        private ISplashAdListener listener;
        private View adView;

        StubSplashAd(String posId) {
            this.posId = posId;
        }

        @Override
        public void setAdListener(ISplashAdListener listener) {
            this.listener = listener;
        }

        @Override
        public void show(Activity activity, final ViewGroup container, String scene) {
            if (!sHasAd) {
                listener.onAdError(-1, "no splash ad fill for " + posId);
                return;
            }
            TextView view = new TextView(activity);
            view.setText("splash " + posId);
            container.addView(view);
            adView = view;
            listener.onAdLoaded();
            listener.onAdShow(AdPlatform.TEST, posId);
            // The splash closes on the next turn of the main looper, with no display time; the
            // close is skipped if destroy already removed the view.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (adView != null) {
                        destroy();
                        listener.onAdClose(AdPlatform.TEST, posId);
                    }
                }
            });
        }

        @Override
        public void destroy() {
            if (adView != null && adView.getParent() instanceof ViewGroup) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            adView = null;
        }
    }
}
