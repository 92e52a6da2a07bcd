package com.geek.thread;

import com.geek.thread.task.GeekRunnable;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the thread manager library (com.geek.thread), built on java.util.concurrent: one
 * pool of daemon threads whose queue hands out tasks by priority, then in submission order.
 * awaitIdle is a test-facing control.
 */
public class GeekThreadManager {
    private static final GeekThreadManager INSTANCE = new GeekThreadManager();
    private final ThreadPoolExecutor mExecutor;
    /** tasks executed so far, and as many as the last awaitIdle had seen */
    private final AtomicLong mExecuted = new AtomicLong();
    private long mAwaited;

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
        mExecuted.incrementAndGet();
        mExecutor.execute(runnable);
    }

    /**
     * Test-facing control: waits until the tasks queued so far have run; true when any was queued
     * since the last call.
     */
    public synchronized boolean awaitIdle() throws InterruptedException {
        long executed = mExecuted.get();
        final CountDownLatch done = new CountDownLatch(1);
        // the lowest priority and the latest sequence: it runs after every task queued before it
        mExecutor.execute(new GeekRunnable(ThreadPriority.BACKGROUND) {
            @Override
            public void run() {
                done.countDown();
            }
        });
        done.await();
        boolean any = executed != mAwaited;
        mAwaited = executed;
        return any;
    }
}
