/*
 * Provides a lazily created, process-wide instance that wraps one single-thread executor, so
 * submitted runnables run one at a time, off the caller's thread, in submission order.
 */
package com.zeus.ads.impl.manager.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One background thread for ad bookkeeping; tasks run one after another in the order given.
 */
public class AdTaskExecutor {

    private static volatile AdTaskExecutor sInstance;

    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    public static AdTaskExecutor getInstance() {
        // Double-checked locking: volatile on sInstance makes a second thread see a fully built
        // instance.
        if (sInstance == null) {
            synchronized (AdTaskExecutor.class) {
                if (sInstance == null) {
                    sInstance = new AdTaskExecutor();
                }
            }
        }
        return sInstance;
    }

    public void execute(Runnable runnable) {
        mExecutor.execute(runnable);
    }
}
