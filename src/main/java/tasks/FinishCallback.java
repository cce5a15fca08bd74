package tasks;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Completes a Play services task with a result or, through task, an error.
 */
public final class FinishCallback {
    public final TaskCompletionSource task = new TaskCompletionSource();

    public void setResult(Object result) {
        task.setResult(result);
    }
}
