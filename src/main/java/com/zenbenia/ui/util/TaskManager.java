/*
 * Runs submitted work one task at a time, in submission order, on a single daemon thread named
 * EsTaskManager, shared through the lazily built singleton. Each task is wrapped so its optional
 * AsyncHandler runs right after it on the same thread.
 */
package com.zenbenia.ui.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 后台任务管理：任务在同一个后台线程上依次执行，完成后回调AsyncHandler(仍在后台线程)。
 */
public class TaskManager {

    private static TaskManager sInstance;

    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "EsTaskManager");
            // As a daemon, the thread does not keep the process's JVM alive on its own.
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * 任务完成的回调，在执行任务的后台线程上调用
     */
    public interface AsyncHandler {
        void onFinished();
    }

    private TaskManager() {
    }

    public static synchronized TaskManager getInstance() {
        if (sInstance == null) {
            sInstance = new TaskManager();
        }
        return sInstance;
    }

    public void execute(final Runnable task, final AsyncHandler handler) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // If task.run throws, onFinished is skipped; the single-thread executor starts a
                // new thread for later tasks.
                task.run();
                if (handler != null) {
                    handler.onFinished();
                }
            }
        });
    }
}
