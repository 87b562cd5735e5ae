/*
 * Drives SDK startup and shutdown for the host Application, which forwards attachBaseContext and
 * then onCreate here in that order. attachBaseContext loads config and services, then builds a
 * static list of application proxies by reflection from manifest metadata. The same list later
 * receives the attach, create, configuration, memory and terminate calls in load order. onCreate
 * initialises the SDK subsystems; some steps run only once the privacy policy is agreed, and the
 * service start-up also requires the main process. exitGame notifies the listener, then tears the
 * subsystems down on the main thread after delays, finishes the activities and ends the process.
 */
package com.zeus.core.impl.lifecycle;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.multidex.MultiDex;

import com.zeus.core.api.base.IZeusApplication;
import com.zeus.core.api.base.OnGameExitListener;
import com.zeus.core.impl.config.GameConfig;
import com.zeus.core.impl.service.ServiceInitializer;
import com.zeus.core.impl.receiver.ReceiverInitializer;
import com.zeus.core.impl.DebugLogManager;
import com.zeus.core.impl.service.ServiceRegistry;
import com.zeus.core.impl.launch.LaunchController;
import com.zeus.core.impl.launch.StatisticsInitializer;
import com.zeus.core.impl.cleaner.CacheCleaner;
import com.zeus.core.impl.task.TaskExecutor;
import com.zeus.core.impl.helper.ResourceHelper;
import com.zeus.core.impl.config.ConfigInitializer;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.module.ModuleInitializer;
import com.zeus.core.impl.storage.ZeusStorageManager;
import com.zeus.core.impl.component.ComponentManager;
import com.zeus.core.impl.base.LogResult;
import com.zeus.core.impl.base.LogType;
import com.zeus.core.impl.cache.ZeusCache;
import com.zeus.core.impl.event.EventReporter;
import com.zeus.core.impl.extra.ExtraInitializer;
import com.zeus.core.impl.api.ApiInitializer;
import com.zeus.core.impl.permission.PermissionHelper;
import com.zeus.core.impl.thirdparty.ThirdPartyInitializer;
import com.zeus.core.impl.monitor.MonitorInitializer;
import com.zeus.core.impl.indulgence.IndulgenceController;
import com.zeus.core.impl.ordercheck.OrderCheckManager;
import com.zeus.core.impl.report.ReportQueue;
import com.zeus.core.impl.privacy.PrivacyPolicyManager;
import com.zeus.core.impl.utils.AppUtils;
import com.zeus.core.impl.utils.NetworkUtils;
import com.zeus.core.impl.account.AccountInfo;
import com.zeus.core.impl.consent.ConsentState;
import com.zeus.core.impl.consent.ConsentStatus;
import com.zeus.core.impl.web.WebInitializer;
import com.zeus.core.impl.channel.ChannelManager;
import com.zeus.log.api.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public abstract class ZeusApplicationManager {

    private static final String TAG = ZeusApplicationManager.class.getName();
    /**
     * Set by both attachBaseContext and onCreate, so getApplication returns null only before the
     * first of them runs.
     */
    private static Application application;
    private static Context context;
    /**
     * Filled during attachBaseContext and read by every dispatch method. Proxies from the comma
     * list come first and the single game proxy comes last.
     */
    private static List<IZeusApplication> applicationProxies = new ArrayList<>();
    /**
     * A single listener; setting a new one replaces the old one, and setting null disables the
     * callback.
     */
    private static OnGameExitListener exitListener;

    /**
     * Reads one class name, which is added after the comma-separated ones, so this proxy receives
     * every callback last.
     */
    private static void loadGameApplicationProxy() {//加载游戏配置的Application代理
        Bundle bundle = GameConfig.getMetaData();
        if (bundle != null && bundle.containsKey("ZEUS_GAME_APPLICATION")) {
            String className = bundle.getString("ZEUS_GAME_APPLICATION");
            IZeusApplication proxy = createApplicationProxy(className);
            if (proxy != null) {
                LogUtils.d(TAG, "[add a new application proxy] " + className);
                applicationProxies.add(proxy);
            }
        }
    }

    private static void loadApplicationProxies() {//加载以逗号分隔配置的多个Application代理
        Bundle bundle = GameConfig.getMetaData();
        if (bundle != null && bundle.containsKey("ZEUS_APPLICATION_PROXY_NAME")) {
            String classNames = bundle.getString("ZEUS_APPLICATION_PROXY_NAME");
            if (classNames != null && !TextUtils.isEmpty(classNames)) {
                // Names are not trimmed, so a space around a comma becomes part of the name passed
                // to Class.forName. Empty pieces, as in "A,,B", are skipped below.
                String[] classNameArray = classNames.split(",");
                for (String className : classNameArray) {
                    if (!TextUtils.isEmpty(className)) {
                        LogUtils.d(TAG, "[add a new application proxy] " + className);
                        IZeusApplication proxy = createApplicationProxy(className);
                        if (proxy != null) {
                            applicationProxies.add(proxy);
                        }
                    }
                }
            }
        }
    }

    /**
     * 通过反射将ActivityThread的mHiddenApiWarningShown字段置为true
     **/
    private static void disableHiddenApiWarning() {
        // Any Throwable is swallowed, so a missing class, method or field leaves startup
        // unaffected.
        try {
            Class clz = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = clz.getDeclaredMethod("currentActivityThread", new Class[0]);
            currentActivityThread.setAccessible(true);
            // currentActivityThread is static, so it is invoked with a null receiver to obtain the
            // running instance whose field is then set.
            Object activityThread = currentActivityThread.invoke(null, new Object[0]);
            Field field = clz.getDeclaredField("mHiddenApiWarningShown");
            field.setAccessible(true);
            field.setBoolean(activityThread, true);
        } catch (Throwable e) {
        }
    }

    public static void exitGame() {//释放SDK并结束游戏进程
        LogUtils.d(TAG, "[exit app] ");
        // The consent state and channel reset change at once on the caller's thread, before the
        // listener is told and before any delayed teardown.
        ConsentState.setState(ConsentStatus.OFFLINE);
        ChannelManager.getInstance().reset(0);

        if (exitListener != null) {
            exitListener.onGameExit();
        }

        // Teardown waits 500 ms and runs on the main thread; the process exit below waits a
        // further 500 ms, so the process ends about one second after exitGame.
        ZeusSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                LogUtils.d(TAG, "[exit sdk] ");
                LaunchController.release();
                //释放服务
                ServiceRegistry.getInstance().destroy();
                //清理缓存
                CacheCleaner.clean();
                //停止异步任务
                TaskExecutor.getInstance().shutdown();
                //释放组件
                ComponentManager.getInstance().release();
                //注销缓存
                ZeusCache.getInstance().destroy();
                //重置防沉迷
                IndulgenceController.reset();

                //注销第三方
                ThirdPartyInitializer.release();
                //注销监控
                MonitorInitializer.release();
                //注销SDK
                ZeusSDK.getInstance().destroy();
                //注销事件采集
                EventReporter.getInstance().release();
                //注销存储器
                ZeusStorageManager.getInstance().destroy();
                //注销查询订单服务
                OrderCheckManager.getInstance().release();
                //注销配置
                ConfigInitializer.release();
                //取消网络检测
                NetworkUtils.cancelNetCheckTimer();
                //注销事件上报
                ReportQueue.release();
                //注销日志收集
                DebugLogManager.destroy();

                // Activities are finished only after the subsystems are released, and just before
                // the process is killed.
                ActivityMonitor.exitApp();

                //杀死进程
                ZeusSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.d(TAG, "[exit game process] ");
                        System.exit(0);
                    }
                }, 500);
            }
        }, 500);
    }

    public static Application getApplication() {
        return application;
    }

    public static Context getContext() {
        return context;
    }

    public static void dispatchLowMemory() {
        for (IZeusApplication proxy : applicationProxies) {
            proxy.onProxyLowMemory();
        }
    }

    public static void dispatchTerminate() {
        for (IZeusApplication proxy : applicationProxies) {
            proxy.onProxyTerminate();
        }
    }

    public static void attachBaseContext(final Application application, Context baseContext) {
        // Loads the native library first. A failure to load it throws an UnsatisfiedLinkError,
        // which is not caught here, so startup stops at this point.
        System.loadLibrary("zeus");

        // MultiDex
        MultiDex.install(application);

        // Stored here as well as in onCreate, so proxies and initialisers called during attach can
        // already use getApplication and getContext.
        ZeusApplicationManager.application = application;
        context = application.getApplicationContext();

        LogUtils.i(TAG, "[attachBaseContext] ");

        // 任务执行者
        TaskExecutor.getInstance().start();

        // 游戏配置
        GameConfig.init(ZeusApplicationManager.application);
        // 本地服务
        ServiceInitializer.init(ZeusApplicationManager.application);
        // 接收服务
        ReceiverInitializer.init(ZeusApplicationManager.application);

        // Cleared before loading, so a repeated attach does not register the same proxies twice.
        applicationProxies.clear();
        // 添加代理
        loadApplicationProxies();
        // 游戏添加代理
        loadGameApplicationProxy();
        // 初始化代理
        for (IZeusApplication proxy : applicationProxies) {
            // Proxies receive the original base context passed in, not the application context.
            proxy.onProxyAttachBaseContext(ZeusApplicationManager.application, baseContext);
        }
    }

    private static IZeusApplication createApplicationProxy(String className) {
        // Returns null for an empty name, or when the class is missing, cannot be instantiated, or
        // its no-arg constructor is not accessible. A class that does not implement
        // IZeusApplication throws a ClassCastException, which is not caught here.
        if (TextUtils.isEmpty(className)) {
            return null;
        }
        IZeusApplication proxy = null;
        try {
            Class proxyClass = Class.forName(className);
            proxy = (IZeusApplication) proxyClass.newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return proxy;
    }

    public static void onCreate(Application application) {
        LogUtils.d(TAG, "[Application onCreate] ");
        ZeusApplicationManager.application = application;
        context = application.getApplicationContext();
        // 关闭隐藏API警告
        disableHiddenApiWarning();

        // 初始化SDK实例
        ZeusSDK.getInstance().init(context);
        // 启动器
        LaunchController.init();
        // 配置信息
        ConfigInitializer.init(context);
        // 组件
        ComponentManager.getInstance().init(application);
        // 缓存
        ZeusCache.getInstance().init(application);
        // Web, resource and extra initialisation run only if the privacy policy was already agreed
        // when onCreate started.
        if (PrivacyPolicyManager.isAgreed()) {
            // 第三方
            WebInitializer.init(context);

            // 初始化资源
            ResourceHelper.init(context);

            // 特殊处理
            ExtraInitializer.init();
        }
        // 服务
        ServiceRegistry.getInstance().init(context);
        // 存储器
        ZeusStorageManager.getInstance().init(context);
        // 监听生命周期回调
        ActivityMonitor.registerLifecycleCallbacks(application);
        // 权限检查
        PermissionHelper.check();
        // 防沉迷
        IndulgenceController.init();
        // 轻量模块
        ModuleInitializer.init();
        // 第三方
        ThirdPartyInitializer.init(application, ZeusSDK.getInstance().isDebugMode());
        // 监控
        MonitorInitializer.init(application);
        // 事件采集
        EventReporter.getInstance().init(application);
        // 基础统计
        StatisticsInitializer.init(context);
        // 记录第一次运行时间
        ZeusSDK.getInstance().saveFirstLaunchedTime();
        // 订单查询
        OrderCheckManager.getInstance().init(context);
        // 隐私政策检查
        PrivacyPolicyManager.check();
        // 知情同意状态
        ConsentState.restore();
        // 用户缓存信息
        AccountInfo.load();

        // Services, event reporting and the API layer start only when the policy is agreed and
        // this is the main process; secondary processes skip them.
        if (ZeusSDK.getInstance().isAgreePrivacyPolicy()) {
            // 同意用户协议且在主进程时开启服务
            if (AppUtils.isMainProcess(context)) {
                ServiceInitializer.start(context);
                EventReporter.getInstance().start();
                ApiInitializer.init();
            }
        }
        // 初始化代理
        for (IZeusApplication proxy : applicationProxies) {
            proxy.onProxyCreate(application);
        }

        DebugLogManager.log(LogType.ZEUS_APPLICATION, LogResult.OK, "onCreate");

        // The process name is looked up only after agreement; otherwise an empty string is logged.
        LogUtils.d(TAG, "[Application process] " + (ZeusSDK.getInstance().isAgreePrivacyPolicy() ? AppUtils.getProcessName(context) : ""));
    }

    public static void dispatchConfigurationChanged(Configuration newConfig) {
        for (IZeusApplication proxy : applicationProxies) {
            proxy.onProxyConfigurationChanged(newConfig);
        }
    }

    public static void dispatchTrimMemory(int level) {
        for (IZeusApplication proxy : applicationProxies) {
            proxy.onProxyTrimMemory(level);
        }
    }

    public static void setOnGameExitListener(OnGameExitListener listener) {
        exitListener = listener;
    }
}
