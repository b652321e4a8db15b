/*
 * Builds the default task executor. It is a fixed-size ThreadPoolExecutor whose queue is either a
 * plain FIFO queue or a deque that puts new tasks at its head. Its threads are named daemon
 * threads with the requested priority. The class cannot be instantiated.
 */
package com.nd.smartcan.appfactory.utils;

import com.nd.smartcan.appfactory.keying.QueueProcessingType;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 默认配置的工厂
 */
public final class DefaultConfigurationFactory {

    private DefaultConfigurationFactory() {
    }

    /**
     * 固定大小的任务线程池；LIFO 时后提交的任务先执行
     */
    public static Executor createExecutor(int threadPoolSize, final int threadPriority,
                                          QueueProcessingType tasksProcessingType) {
        boolean lifo = tasksProcessingType == QueueProcessingType.LIFO;
        // Any type other than LIFO, including null, gives the FIFO LinkedBlockingQueue.
        BlockingQueue<Runnable> taskQueue = lifo ? new LifoBlockingDeque() : new LinkedBlockingQueue<Runnable>();
        // Shared by every thread of this one pool, so names run appfactory-pool-1, -2 and so on; a
        // new pool starts again at 1.
        final AtomicInteger count = new AtomicInteger(1);
        ThreadFactory factory = new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "appfactory-pool-" + count.getAndIncrement());
                // Daemon threads do not keep the JVM alive once other threads have finished.
                t.setDaemon(true);
                // Thread.setPriority throws IllegalArgumentException when the value is outside
                // MIN_PRIORITY to MAX_PRIORITY.
                t.setPriority(threadPriority);
                return t;
            }
        };
        // Core size equals maximum size and both queues are unbounded, so the pool never grows
        // beyond threadPoolSize and extra tasks wait in the queue.
        return new ThreadPoolExecutor(threadPoolSize, threadPoolSize, 0L, TimeUnit.MILLISECONDS, taskQueue, factory);
    }

    /** Queue whose offer puts at the head, so the newest task is taken first. */
    private static final class LifoBlockingDeque extends LinkedBlockingDeque<Runnable> {
        @Override
        public boolean offer(Runnable r) {
            // ThreadPoolExecutor queues tasks through offer, while worker threads take from the
            // head, so the most recently submitted waiting task runs next.
            return super.offerFirst(r);
        }
    }
}
