/*
 * Wraps one single-thread ScheduledExecutorService, created lazily and recreated after shutdown.
 */
package com.zeus.core.impl.task;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The SDK's one background executor, one thread running tasks in posting order: started with the Application, shut down on exit.
 * A task posted while it is not running starts it.
 */
public class TaskExecutor {
    private static final TaskExecutor instance = new TaskExecutor();

    private ScheduledExecutorService executor;

    public static TaskExecutor getInstance() {
        return instance;
    }

    public synchronized void start() {
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newSingleThreadScheduledExecutor();
        }
    }

    public synchronized void shutdown() {
        if (executor != null) {
            // Under the JDK's default policy, tasks already scheduled, delayed ones included,
            // still run; clearing the field makes the next post build a new executor.
            executor.shutdown();
            executor = null;
        }
    }

    public void post(Runnable runnable) {
        post(runnable, 0);
    }

    public synchronized void post(Runnable runnable, long delay) {
        if (runnable == null) {
            return;
        }
        start();
        // Negative delays count as zero, so post(r, -5) runs r as soon as the thread is free; a
        // null runnable returns before anything starts.
        executor.schedule(runnable, Math.max(delay, 0), TimeUnit.MILLISECONDS);
    }
}
