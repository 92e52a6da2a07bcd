package com.geek.thread;

/**
 * Stand-in for the thread manager library's pool choice (com.geek.thread).
 */
public enum ThreadType {
    NORMAL_THREAD
}
