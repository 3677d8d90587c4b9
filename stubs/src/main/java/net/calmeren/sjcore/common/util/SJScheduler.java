package net.calmeren.sjcore.common.util;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/** Stand-in for SJCore's SJScheduler: runs a task once after a delay, on a thread of its own. */
public final class SJScheduler {
    private static final ScheduledExecutorService EXECUTOR = Executors.newSingleThreadScheduledExecutor(task -> {
        Thread thread = new Thread(task, "SJScheduler");
        thread.setDaemon(true);
        return thread;
    });

    private SJScheduler() {}

    public static void runTask(long delay, TimeUnit unit, Runnable task) {
        EXECUTOR.schedule(task, delay, unit);
    }
}
