/*
 * Runs the deferred web, resource and extra setup, in that order, for a given Context.
 */
package com.zeus.core.impl.init;

import android.content.Context;

import com.zeus.core.impl.extra.ExtraInitializer;
import com.zeus.core.impl.helper.ResourceHelper;
import com.zeus.core.impl.web.WebInitializer;
import com.zeus.log.api.LogUtils;

/**
 * Runs the setup that Application.onCreate skips while the privacy policy is not agreed (web,
 * resources, extra work), once the user agrees during this run. It runs once per Application.
 */
public final class SdkInitializer {

    private static final String TAG = SdkInitializer.class.getName();
    private static Context sInitContext;

    private SdkInitializer() {
    }

    public static synchronized void initAfterAgree(Context context) {
        // A null Context is ignored, and passing the same Context object again does nothing, while
        // a different Context object runs the setup again; because the method is synchronized, two
        // concurrent calls cannot both pass this check.
        if (context == null || context == sInitContext) {
            return;
        }
        // Recorded before the setup runs, so a nested call with the same Context during setup
        // returns at once.
        sInitContext = context;
        LogUtils.d(TAG, "[initAfterAgree] ");
        // 第三方
        WebInitializer.init(context);
        // 初始化资源
        ResourceHelper.init(context);
        // 特殊处理
        ExtraInitializer.init();
    }
}
