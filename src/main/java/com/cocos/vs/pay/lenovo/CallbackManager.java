/*
 * Holds pay-result callbacks in a process-wide map keyed by numeric ids, so a callback can be
 * passed between components as a long and claimed later. put stores a callback under the next
 * counter value and returns that id. get claims the callback and removes it, and remove only drops
 * it.
 */
package com.cocos.vs.pay.lenovo;

import android.util.LongSparseArray;

import com.cocos.vs.interfacecore.pay.IPayResult;

import java.util.concurrent.atomic.AtomicLong;

public class CallbackManager {

    private LongSparseArray<IPayResult> longCallbackArray;
    /**
     * Supplies the ids. put increments it before use, so ids start at 1, and a 0 read from an
     * absent extra never matches a stored entry. Both get and remove decrement it when they drop
     * an entry.
     */
    private AtomicLong callId;

    private volatile static CallbackManager callbackManager;

    private CallbackManager() {
        longCallbackArray = new LongSparseArray<>();
        callId = new AtomicLong(0);
    }

    /**
     * Creates the instance lazily with a double check; the volatile field lets other threads see a
     * fully built instance once the outer null check fails.
     */
    public static CallbackManager getInstance() {
        if (callbackManager == null) {
            synchronized (CallbackManager.class) {
                if (callbackManager == null) {
                    callbackManager = new CallbackManager();
                }
            }
        }
        return callbackManager;
    }

    public long put(IPayResult callback) {
        long id = callId.incrementAndGet();
        longCallbackArray.put(id, callback);
        return id;
    }

    /**
     * One-shot lookup that returns null for an unknown id. Otherwise it removes the entry, so a
     * second get with the same id returns null.
     */
    public IPayResult get(long callbackId) {
        IPayResult callback = longCallbackArray.get(callbackId);
        if (callback != null) {
            longCallbackArray.remove(callbackId);
            callId.decrementAndGet();
        }
        return callback;
    }

    public void remove(long callbackId) {
        IPayResult callback = longCallbackArray.get(callbackId);
        if (callback != null) {
            longCallbackArray.remove(callbackId);
            callId.decrementAndGet();
        }
    }
}
