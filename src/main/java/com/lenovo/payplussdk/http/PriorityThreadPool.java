/*
 * Thread pool whose waiting tasks are ordered by priority and then by submission order. execute
 * stamps each PriorityRunnable with a value from a shared counter before queueing it. The queue's
 * comparator reads that stamp to break ties between equal priorities. Worker threads are named
 * with a running counter starting at 1.
 */
package com.lenovo.payplussdk.http;

import java.util.Comparator;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public final class PriorityThreadPool extends ThreadPoolExecutor {

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    /**
     * With 4 processors this gives 5 core threads and a maximum of 9.
     */
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;

    private static final int MAX_POOL_SIZE = CPU_COUNT * 2 + 1;

    private static final AtomicLong SEQUENCE = new AtomicLong(0);


    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        private final AtomicInteger counter = new AtomicInteger(1);

        @Override
        public final Thread newThread(Runnable r) {
            return new Thread(r, "工作线程" + counter.getAndIncrement());
        }
    };

    /**
     * 先按优先级排序, 优先级相同时按提交顺序排序
     */
    private static final Comparator<Runnable> COMPARATOR = new Comparator<Runnable>() {
        @Override
        public final int compare(Runnable lhs, Runnable rhs) {
            if ( lhs instanceof PriorityRunnable && rhs instanceof PriorityRunnable ) {
                PriorityRunnable lhsr = (PriorityRunnable) lhs;
                PriorityRunnable rhsr = (PriorityRunnable) rhs;

                // Equals lhs.priority - rhs.priority, so a smaller priority value leaves the queue
                // first; for example, 1 against 3 gives -2.
                int n = lhsr.priority - 1 - (rhsr.priority - 1);
                if ( n == 0 ) {
                    // Equal priorities fall back to the stamp set in execute, so the earlier
                    // submission runs first.
                    n = (int) (lhsr.sequence - rhsr.sequence);
                }
                return n;
            }
            // A task that is not a PriorityRunnable compares equal to everything, so this order
            // does not fix its place in the queue.
            return 0;
        }
    };

    public PriorityThreadPool() {
        this(CORE_POOL_SIZE);
    }

    private PriorityThreadPool(int corePoolSize) {
        // 50 is only the initial capacity of the PriorityBlockingQueue, which grows as tasks are
        // added.
        this(corePoolSize, MAX_POOL_SIZE, TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>(50, COMPARATOR), THREAD_FACTORY);
    }

    private PriorityThreadPool(int corePoolSize, int maxPoolSize, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
        // Threads beyond the core count end after one idle second.
        super(corePoolSize, maxPoolSize, 1, unit, workQueue, threadFactory);
    }

    @Override
    public final void execute(Runnable runnable) {
        // The stamp must be set before super.execute, since queueing compares it at once.
        if (runnable instanceof PriorityRunnable) {
            ((PriorityRunnable) runnable).sequence = SEQUENCE.getAndIncrement();
        }
        super.execute(runnable);
    }
}
