package com.geek.thread;

/**
 * Stand-in for the thread manager library's task priority (com.geek.thread): queued tasks with a
 * higher priority run first.
 */
public enum ThreadPriority {
    HIGH, NORMAL, BACKGROUND
}
