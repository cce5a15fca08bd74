/*
 * Hands its action to an executor when run. The calling thread only submits it, and the action
 * runs wherever the executor runs it.
 */
package tasks;

import java.util.concurrent.Executor;

/**
 * Runs an action on the given executor once its task completes.
 */
public final class CompletionListener implements Runnable {
    public final Executor executor;
    public final Runnable action;

    public CompletionListener(Executor executor, Runnable action) {
        this.executor = executor;
        this.action = action;
    }

    @Override
    public void run() {
        executor.execute(action);
    }
}
