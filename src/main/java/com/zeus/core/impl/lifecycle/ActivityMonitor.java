/*
 * Tracks Android activity lifecycle in static state, so other SDK code can ask whether anything is
 * in the foreground and whether the platform's activity was the last one resumed, and can finish
 * every created activity on exit. registerLifecycleCallbacks must run first, because only its
 * callbacks fill the three static fields. Those fields hold created activities as weak references
 * keyed by hashCode, resumed activities keyed by toString, and the hash of the last resumed
 * activity. exitApp empties the created map while finishing any activity still alive.
 */
package com.zeus.core.impl.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.zeus.core.api.ZeusPlatform;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.log.api.LogUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

// 跟踪Activity生命周期
public abstract class ActivityMonitor {

    private static final String TAG = ActivityMonitor.class.getName();
    /**
     * Set on every resume and never cleared, so after a stop it still holds the hash of the last
     * activity that resumed.
     */
    private static int currentActivityHash;//当前页面的hash值
    /**
     * Key and value are both the activity's toString. Entries are added on resume and removed on
     * stop or destroy, so a paused but unstopped activity still counts.
     */
    private static Map resumedActivities = new HashMap<>();//已resume且尚未stop的页面
    /**
     * Keyed by the boxed hashCode and holding weak references, so the map does not keep a
     * destroyed activity from being collected.
     */
    private static Map createdActivities = new HashMap<>();//已创建的页面容器

    public static void exitApp() {//结束所有已创建的页面
        if (createdActivities.size() > 0) {
            try {
                LogUtils.d(TAG, "[exitApp] " + createdActivities.size());
                // Every entry is removed through the iterator, including ones whose reference was
                // already cleared, so the map is empty after a full pass; removing through the
                // iterator avoids a ConcurrentModificationException.
                Iterator iterator = createdActivities.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    WeakReference weakReference = (WeakReference) entry.getValue();
                    if (weakReference != null) {
                        Activity activity = (Activity) weakReference.get();
                        if (activity != null) {
                            // Activities that are already finishing or destroyed are skipped, so
                            // finish is only requested once per activity.
                            if (!activity.isDestroyed() && !activity.isFinishing())
                                activity.finish();
                        }
                    }
                    iterator.remove();
                }
            } catch (Exception ignored) {
            }
        }
    }

    // 是否有页面处于前台
    public static boolean hasResumedActivities() {
        // True while at least one activity has resumed and not yet stopped or been destroyed.
        return resumedActivities.size() > 0;
    }

    // 当前平台的Activity是否为最后resume的页面
    public static boolean isTopActivity() {
        // Compares only hash codes. It returns false when the platform has no activity, or when
        // another activity resumed after it.
        return ZeusPlatform.getInstance().getActivity() != null && ZeusPlatform.getInstance().getActivity().hashCode() == currentActivityHash;
    }

    public static void registerLifecycleCallbacks(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                LogUtils.d(TAG, "[onActivityCreated] " + activity);
                // If an entry already exists for this hash, the first reference is kept and the
                // new one is not stored.
                if (!createdActivities.containsKey(activity.hashCode())) {
                    createdActivities.put(activity.hashCode(), new WeakReference(activity));
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                LogUtils.d(TAG, "[onActivityStarted] " + activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                LogUtils.d(TAG, "[onActivityResumed] " + activity);
                currentActivityHash = activity.hashCode();
                // Keyed by toString, so resuming the same instance again overwrites its entry
                // instead of adding a second one.
                resumedActivities.put(activity.toString(), activity.toString());
            }

            @Override
            public void onActivityPaused(Activity activity) {
                LogUtils.d(TAG, "[onActivityPaused] " + activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                LogUtils.d(TAG, "[onActivityStopped] " + activity);
                // Removal happens on stop rather than pause, so an activity only leaves the
                // foreground set once it is no longer visible.
                resumedActivities.remove(activity.toString());
                ZeusSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        hasResumedActivities();
                    }
                }, 5000);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                LogUtils.d(TAG, "[onActivityDestroyed] " + activity);
                // Both maps are cleared for this activity, so exitApp never tries to finish an
                // activity whose destroy callback has already run.
                resumedActivities.remove(activity.toString());
                createdActivities.remove(activity.hashCode());
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                LogUtils.d(TAG, "[onActivitySaveInstanceState] " + activity);
            }

        });
    }
}
