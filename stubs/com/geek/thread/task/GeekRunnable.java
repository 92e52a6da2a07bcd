package com.geek.thread.task;

import com.geek.thread.ThreadPriority;

/**
 * Stand-in for the thread manager library's task (com.geek.thread.task): a Runnable with a
 * priority.
 */
public abstract class GeekRunnable implements Runnable, Comparable<GeekRunnable> {
    private final ThreadPriority priority;
    private final long sequence;
    private static long nextSequence;

    public GeekRunnable(ThreadPriority priority) {
        this.priority = priority;
        synchronized (GeekRunnable.class) {
            sequence = nextSequence++;
        }
    }

    /**
     * Higher priority first, then submission order.
     */
    @Override
    public int compareTo(GeekRunnable other) {
        int cmp = priority.compareTo(other.priority);
        return cmp != 0 ? cmp : Long.compare(sequence, other.sequence);
    }
}
