/*
 * Remote call that runs a MethodSpec's invoker against a client connection and settles a
 * FinishCallback with the outcome. The feature list, auto-resolve flag and minimum version come
 * straight from the spec. The constructor rejects type 2 calls whose spec auto-resolves.
 */
package app.task;

import android.os.DeadObjectException;
import android.os.RemoteException;

import calls.MethodSpec;

import client.ResolvableStatusException;
import client.StatusException;

import com.google.android.gms.common.api.Status;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.internal.StatusExceptionMapper;

import java.util.Map;

import tasks.CompletionListener;
import tasks.FinishCallback;
import tasks.ListenableTask;
import com.google.android.gms.tasks.TaskExecutors;

import work.TaskCleanup;
import work.WorkerWrapperHolder;

public final class MethodCall extends RemoteCall {
    public final FinishCallback taskSource;
    public final MethodSpec method;
    public final StatusExceptionMapper features;

    public MethodCall(int type, MethodSpec method, FinishCallback taskSource, StatusExceptionMapper features) {
        super(type);
        this.taskSource = taskSource;
        this.method = method;
        this.features = features;
        // For example, type 2 with autoResolve true throws at construction, so such a call is
        // never created.
        if (type == 2 && method.autoResolve) {
            throw new IllegalArgumentException("Best-effort write calls cannot pass methods that should auto-resolve missing features.");
        }
    }

    @Override
    public final Feature[] getRequiredFeatures(ClientConnection googleApi) {
        // The spec's payload must be a Feature array; a null payload is returned as null.
        return (Feature[]) this.method.payload;
    }

    @Override
    public final boolean autoResolves(ClientConnection googleApi) {
        return this.method.autoResolve;
    }

    @Override
    public final int getMinVersion(ClientConnection googleApi) {
        return this.method.minVersion;
    }

    @Override
    public final void onResult(WorkerWrapperHolder worker, boolean connected) {
        ((Map) worker.pendingTasks).put(this.taskSource, Boolean.valueOf(connected));
        ListenableTask task = this.taskSource.task;
        TaskCleanup cleaner = new TaskCleanup(worker, this.taskSource);
        CompletionListener callback = new CompletionListener(TaskExecutors.MAIN_THREAD, cleaner);
        task.listenerQueue.add(callback);
        task.notifyListeners();
    }

    @Override
    public final void onFailure(Status status) {
        Exception exception;
        // The mapper is only null-checked through getClass and plays no part in choosing the
        // exception.
        this.features.getClass();
        // A status carrying a resolution becomes a resolvable failure
        if (status.getResolution() != null) {
            exception = new ResolvableStatusException(status);
        } else {
            exception = new StatusException(status);
        }
        this.taskSource.setException(exception);
    }

    @Override
    public final void onException(RuntimeException exception) {
        this.taskSource.setException(exception);
    }

    @Override
    public final void execute(ClientConnection googleApi) throws DeadObjectException {
        // DeadObjectException is a RemoteException, so its catch must come first; it is rethrown
        // and leaves the callback unsettled here. Other RemoteExceptions become status 19
        // failures, and runtime exceptions fail the callback directly.
        try {
            MethodSpec spec = this.method;
            ((RemoteInvoker) ((MethodSpec) spec.inner).payload).invoke(googleApi.client, this.taskSource);
        } catch (DeadObjectException e) {
            throw e;
        } catch (RemoteException e2) {
            onFailure(statusOf(e2));
        } catch (RuntimeException e3) {
            this.taskSource.setException(e3);
        }
    }
}
