/*
 * Fixed bundle of a method call, an integer request code and a task completion source, all set
 * once in the constructor.
 */
package app.task;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class CallHolder {
    public final RemoteCall call;
    public final int requestCode;
    public final TaskCompletionSource taskSource;

    public CallHolder(MethodCall call, int requestCode, TaskCompletionSource taskSource) {
        this.call = call;
        this.requestCode = requestCode;
        this.taskSource = taskSource;
    }
}
