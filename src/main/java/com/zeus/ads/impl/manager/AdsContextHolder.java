/*
 * One shared holder for the ads module. Plugins and parameters load lazily on the first
 * getAdPlugin or getParam call that finds a context: manifest meta-data gives the parameter values
 * and plugin class names, each plugin is built and initialised, and ZeusAdsAnalytics is started.
 * Later lookups scan the loaded list in manifest order. Amounts, ad inclusion and context come
 * from ZeusSDK or meta-data on each call, not from cached fields.
 */
package com.zeus.ads.impl.manager;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.api.plugin.IAdPlugin;
import com.zeus.ads.impl.analytics.api.ZeusAdsAnalytics;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.log.api.LogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * State of the ads module: context, current activity, block flag, amounts, version, and the ad
 * network plugins named in manifest meta-data (loaded on first use, as the application proxies
 * are).
 */
public class AdsContextHolder {

    private static final String TAG = AdsContextHolder.class.getName();

    /**
     * Meta-data: comma-separated class names of the IAdPlugin implementations.
     */
    private static final String META_AD_PLUGIN_NAME = "ZEUS_AD_PLUGIN_NAME";
    /**
     * Meta-data: paid amount from which the game drops its ads.
     */
    private static final String META_NO_AD_AMOUNT = "ZEUS_NO_AD_AMOUNT";

    /**
     * Only these meta-data keys are copied into mParams and passed to the plugins; others are
     * ignored.
     */
    private static final String[] PARAM_KEYS = {IAdPlugin.Param.KEY_APPID, IAdPlugin.Param.KEY_CHANNEL_ID,
            IAdPlugin.Param.KEY_BANNER_ID, IAdPlugin.Param.KEY_INTERSTITIAL_ID,
            IAdPlugin.Param.KEY_INTERSTITIAL_VIDEO_ID, IAdPlugin.Param.KEY_VIDEO_ID,
            IAdPlugin.Param.KEY_SPLASH_ID, IAdPlugin.Param.KEY_SPlASH_DESC, IAdPlugin.Param.KEY_SPLASH_TITLE,
            IAdPlugin.Param.KEY_NATIVE_ID, IAdPlugin.Param.KEY_VERSION, IAdPlugin.Param.KEY_SPLASH_AD_TYPE};

    private static final int VERSION_CODE = 40003;
    private static final String VERSION_NAME = "4.0.3";

    private static volatile AdsContextHolder sInstance;

    /**
     * Weak, so the holder never keeps a finished activity alive; getActivity returns null once it
     * is collected.
     */
    private WeakReference<Activity> mActivity;
    /**
     * volatile so a change is seen by every thread without taking the holder's lock.
     */
    private volatile boolean mBlockAd;
    /**
     * Null until the first load that finds a context; then fixed for the life of the holder.
     */
    private List<IAdPlugin> mPlugins;
    private final Map<String, String> mParams = new HashMap<>();

    public static AdsContextHolder getInstance() {
        if (sInstance == null) {
            synchronized (AdsContextHolder.class) {
                if (sInstance == null) {
                    sInstance = new AdsContextHolder();
                }
            }
        }
        return sInstance;
    }

    public Context getContext() {
        return ZeusSDK.getInstance().getContext();
    }

    public Activity getActivity() {
        return mActivity != null ? mActivity.get() : null;
    }

    public void setActivity(Activity activity) {
        mActivity = new WeakReference<>(activity);
    }

    /**
     * Meta-data values can be numbers or text, so the value is turned into a string and parsed: 30
     * or "30" gives 30.0, and a missing or unparseable value gives 0.
     */
    public float getNoAdAmount() {
        Bundle metaData = getMetaData(getContext());
        if (metaData == null || metaData.get(META_NO_AD_AMOUNT) == null) {
            return 0;
        }
        try {
            return Float.parseFloat(String.valueOf(metaData.get(META_NO_AD_AMOUNT)));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public float getPayAmount() {
        return ZeusSDK.getInstance().getPayAmount();
    }

    public boolean isIncludeAd() {
        return ZeusSDK.getInstance().isAddAd();
    }

    /**
     * A tip (pay to drop the ads) is shown while the game has ads and has not been paid the
     * no-ad amount.
     */
    public boolean showAdTip() {
        float noAdAmount = getNoAdAmount();
        // Example: no-ad amount 30 and paid 6 gives true; paid 30 gives false, and a no-ad amount
        // of 0 always gives false.
        return isIncludeAd() && noAdAmount > 0 && getPayAmount() < noAdAmount;
    }

    public int getZeusAdsSdkVersionCode() {
        return VERSION_CODE;
    }

    public String getZeusAdsSdkVersionName() {
        return VERSION_NAME;
    }

    public boolean isBlockAd() {
        return mBlockAd;
    }

    public void setBlockAd(boolean isBlock) {
        LogUtils.d(TAG, "[setBlockAd] " + isBlock);
        mBlockAd = isBlock;
    }

    /**
     * No banner is served here, so switchBanner switches nothing.
     */
    public void setBlockAd(boolean switchBanner, boolean isBlock) {
        setBlockAd(isBlock);
    }

    public void gameUiClick(String uiType) {
        ZeusAdsAnalytics.clickRewardAdButton(uiType);
    }

    public void gameUiShow(String uiType) {
        ZeusAdsAnalytics.showRewardAdButton(uiType);
    }

    public void reportAdRewardComplete(String scene) {
        ZeusAdsAnalytics.reportAdRewardComplete(scene);
    }

    /**
     * The first loaded plugin that supports the type, or null.
     */
    public synchronized IAdPlugin getAdPlugin(AdType adType) {
        for (IAdPlugin plugin : getPlugins()) {
            if (plugin.isSupport(adType)) {
                return plugin;
            }
        }
        return null;
    }

    /**
     * synchronized like the other lookups, since each may run the one-time load in getPlugins.
     */
    public synchronized IAdPlugin getAdPlugin(AdPlatform adPlatform) {
        for (IAdPlugin plugin : getPlugins()) {
            if (plugin.getAdPlatform() == adPlatform) {
                return plugin;
            }
        }
        return null;
    }

    /**
     * A plugin parameter (IAdPlugin.Param key) as set in the manifest meta-data.
     */
    public synchronized String getParam(String key) {
        // Called for its side effect: mParams is filled only while plugins load.
        getPlugins();
        return mParams.get(key);
    }

    private List<IAdPlugin> getPlugins() {
        if (mPlugins == null) {
            Context context = getContext();
            // Without a context a fresh empty list is returned and nothing is cached, so a later
            // call tries the load again.
            if (context == null) {
                return new ArrayList<>();
            }
            mPlugins = loadPlugins(context);
            // Runs once, right after the first load, even when no plugin was found.
            ZeusAdsAnalytics.init();
        }
        return mPlugins;
    }

    private List<IAdPlugin> loadPlugins(Context context) {
        List<IAdPlugin> plugins = new ArrayList<>();
        Bundle metaData = getMetaData(context);
        if (metaData == null) {
            return plugins;
        }
        // Parameters are copied before any plugin is built, so each plugin's init sees them all.
        for (String key : PARAM_KEYS) {
            if (metaData.get(key) != null) {
                mParams.put(key, String.valueOf(metaData.get(key)));
            }
        }
        // getString gives null for a missing or non-text value, which isEmpty treats as no
        // plugins.
        String classNames = metaData.getString(META_AD_PLUGIN_NAME);
        if (TextUtils.isEmpty(classNames)) {
            return plugins;
        }
        for (String className : classNames.split(",")) {
            try {
                // The class needs a public no-argument constructor; a missing class, a class that
                // is not an IAdPlugin, or an init that throws is logged and skipped, and the rest
                // still load.
                IAdPlugin plugin = (IAdPlugin) Class.forName(className.trim()).newInstance();
                // Each plugin gets its own map of the parameters, so changes to it leave mParams
                // and the other plugins untouched.
                plugin.init(context, new HashMap<>(mParams));
                plugins.add(plugin);
                LogUtils.d(TAG, "[add ad plugin] " + className + ", " + plugin.getAdPlatform());
            } catch (Exception e) {
                LogUtils.e(TAG, "[load ad plugin failed] " + className + ", " + e);
            }
        }
        return plugins;
    }

    private static Bundle getMetaData(Context context) {
        if (context == null) {
            return null;
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
