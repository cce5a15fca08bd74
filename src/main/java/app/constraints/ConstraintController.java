package app.constraints;

import android.content.Context;

import com.google.firebase.messaging.x_2;

import executors.TaskExecutor;

import runtime.Intrinsics;

import collections.ListsKt;

import java.util.LinkedHashSet;
import java.util.List;

/**
 * Holds the latest value of one tracked constraint and tells listeners when it changes.
 */
public abstract class ConstraintController {

    public final Context appContext;
    public final x_2 taskExecutor;
    public final Object lock;
    public final LinkedHashSet listeners;
    public Object lastValue;

    public ConstraintController(Context context, x_2 taskExecutor) {
        Intrinsics.checkNotNullParameter("taskExecutor", taskExecutor);
        this.taskExecutor = taskExecutor;
        // Only the application context is kept, never the context passed in.
        Context applicationContext = context.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue("context.applicationContext", applicationContext);
        this.appContext = applicationContext;
        this.lock = new Object();
        this.listeners = new LinkedHashSet();
    }

    public abstract Object readSystemState();

    public abstract void startTracking();

    public abstract void stopTracking();

    public final void setState(Object obj) {
        synchronized (this.lock) {
            Object obj2 = this.lastValue;
            // An equal non-null value is ignored. Setting null while lastValue is null notifies
            // again each time.
            if (obj2 == null || !obj2.equals(obj)) {
                this.lastValue = obj;
                // The listener copy is taken under the lock, and delivery runs on the executor
                // outside it.
                List list = ListsKt.toList(this.listeners);
                ((TaskExecutor) this.taskExecutor.k).execute(new TaskRunnable(list, 0, this));
            }
        }
    }
}
