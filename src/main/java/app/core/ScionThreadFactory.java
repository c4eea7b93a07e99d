/*
 * Creates worker threads whose names carry a per-factory counter starting at 1.
 */
package app.core;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class ScionThreadFactory implements ThreadFactory {
    public final AtomicInteger threadCount;

    public ScionThreadFactory() {
        this.threadCount = new AtomicInteger(1);
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        // getAndIncrement gives 1 to the first thread and 2 to the next, even when threads are
        // requested concurrently.
        return new Thread(runnable, "AdWorker(SCION_TASK_EXECUTOR) #" + this.threadCount.getAndIncrement());
    }
}
