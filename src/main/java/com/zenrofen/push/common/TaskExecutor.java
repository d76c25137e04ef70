package com.zenrofen.push.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs the push SDK's tasks on one background thread, in the order given. */
public class TaskExecutor {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void execute(Runnable task) {
        executor.execute(task);
    }
}
