/*
 * Queues commands and hands them one at a time to the wrapped executor. A command starts only when
 * none is active, and scheduleNext takes the next one from the queue.
 */
package app.background;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

import app.constraints.TaskRunnable;

/**
 * Runs tasks one after another on the given executor.
 */
public final class SerialTaskExecutor implements Executor {
    public final Executor executor;
    private final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    private Runnable active;

    public SerialTaskExecutor(Executor executor) {
        this.executor = executor;
    }

    @Override
    public synchronized void execute(Runnable command) {
        // Each command is wrapped together with this executor before it is queued.
        tasks.add(new TaskRunnable(command, 13, this));
        // While a task is still active, the new one waits in the queue until scheduleNext runs
        // again.
        if (active == null) {
            scheduleNext();
        }
    }

    public synchronized void scheduleNext() {
        // An empty queue sets active back to null, so the next execute starts its command at once.
        active = tasks.poll();
        if (active != null) {
            executor.execute(active);
        }
    }
}
