/*
 * Holds one system-state value for a tracker and pushes changes to listeners; subclasses supply
 * readSystemState, startTracking and stopTracking. setState records a changed value under the lock
 * and posts a kind-0 TaskRunnable with a snapshot of the listeners to the main-thread executor.
 */
package app.constraints;

import android.content.Context;

import androidx.work.impl.utils.taskexecutor.TaskExecutor;

import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.CollectionsKt;

import java.util.LinkedHashSet;
import java.util.List;

public abstract class ConstraintController {

    public final Context appContext;
    public final TaskExecutor taskExecutor;
    public final Object lock;
    public final LinkedHashSet listeners;
    public Object lastValue;

    public ConstraintController(Context context, TaskExecutor taskExecutor) {
        Intrinsics.checkNotNullParameter(taskExecutor, "taskExecutor");
        this.taskExecutor = taskExecutor;
        Context applicationContext = context.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "context.applicationContext");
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
            // A null lastValue always counts as a change, so the first call notifies even when obj
            // is null; an equal value is dropped without notifying anyone.
            if (obj2 == null || !obj2.equals(obj)) {
                this.lastValue = obj;
                // Copying under the lock gives the main-thread loop a fixed list that later
                // changes to listeners cannot affect.
                List list = CollectionsKt.toList(this.listeners);
                this.taskExecutor.getMainThreadExecutor().execute(new TaskRunnable(list, 0, this));
            }
        }
    }
}
