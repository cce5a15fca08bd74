/*
 * Removes a finished call's FinishCallback from its WorkerWrapperHolder's pending map, so finished
 * entries do not stay in it.
 */
package work;

import tasks.FinishCallback;

/**
 * Forgets a finished call.
 */
public final class TaskCleanup implements Runnable {
    public final WorkerWrapperHolder worker;
    public final FinishCallback source;

    public TaskCleanup(WorkerWrapperHolder worker, FinishCallback source) {
        this.worker = worker;
        this.source = source;
    }

    @Override
    public void run() {
        worker.pendingTasks.remove(source);
    }
}
