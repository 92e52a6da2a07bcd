package com.geek.thread;

import com.geek.thread.task.GeekRunnable;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the thread manager library (com.geek.thread), built on java.util.concurrent: one
 * pool of daemon threads whose queue hands out tasks by priority, then in submission order.
 */
public class GeekThreadManager {
    private static final GeekThreadManager INSTANCE = new GeekThreadManager();
    private final ThreadPoolExecutor mExecutor;

    private GeekThreadManager() {
        final AtomicInteger count = new AtomicInteger();
        ThreadFactory factory = new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "GeekThread-" + count.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        };
        mExecutor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS,
                new PriorityBlockingQueue<Runnable>(), factory);
    }

    public static GeekThreadManager getInstance() {
        return INSTANCE;
    }

    public void execute(GeekRunnable runnable, ThreadType type) {
        mExecutor.execute(runnable);
    }
}
