/*
 * Pairs a Play services TaskCompletionSource with a queue of listeners and drains the queue once
 * the task has completed. Both completion paths notify right after completing.
 */
package tasks;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * A Play services task whose listeners run once it is complete.
 */
public final class ListenableTask {
    public final TaskCompletionSource source = new TaskCompletionSource();
    public final Queue<Runnable> listenerQueue = new ConcurrentLinkedQueue<>();

    public void setResult(Object result) {
        // Completing a source that has already completed throws, so each task gets exactly one
        // result or error.
        source.setResult(result);
        notifyListeners();
    }

    public void setException(Exception exception) {
        source.setException(exception);
        notifyListeners();
    }

    public void notifyListeners() {
        // Called before completion, it does nothing, and queued listeners keep waiting.
        if (!source.getTask().isComplete()) {
            return;
        }
        // poll removes each listener before running it, so each one runs at most once even when
        // several threads drain the queue at the same time.
        for (Runnable listener = listenerQueue.poll(); listener != null; listener = listenerQueue.poll()) {
            listener.run();
        }
    }
}
