/*
 * Owns one ListenableTask and completes it with a result or an error, which lets that task's
 * queued listeners run.
 */
package tasks;

/**
 * Completes a task with a result or an error.
 */
public final class FinishCallback {
    public final ListenableTask task = new ListenableTask();

    public void setResult(Object result) {
        task.setResult(result);
    }

    public void setException(Exception exception) {
        task.setException(exception);
    }
}
