/*
 * Both fields are package-private, so only code in this package sets them.
 */
package com.lenovo.payplussdk.http;

/**
 * A task for PriorityThreadPool: a lower priority value runs first, then the earlier sequence.
 */
public abstract class PriorityRunnable implements Runnable {

    int priority;

    long sequence;
}
