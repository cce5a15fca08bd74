/*
 * Abstract base for a call run against a client connection. Subclasses report required features,
 * an auto-resolve flag and a minimum version, run the call in execute, and route outcomes to
 * onResult, onFailure or onException.
 */
package app.task;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

import com.google.android.gms.common.Feature;

import work.WorkerWrapperHolder;

public abstract class RemoteCall {
    public final int type;

    public RemoteCall(int type) {
        this.type = type;
    }

    public abstract Feature[] getRequiredFeatures(ClientConnection googleApi);

    public abstract boolean autoResolves(ClientConnection googleApi);

    public abstract int getMinVersion(ClientConnection googleApi);

    public abstract void onResult(WorkerWrapperHolder listenerHolder, boolean connected);

    public abstract void onFailure(Status status);

    public abstract void onException(RuntimeException runtimeException);

    public abstract void execute(ClientConnection googleApi) throws DeadObjectException;

    /**
     * Wraps a remote exception as status code 19 with the message "SimpleName: localized message".
     * For example, a DeadObjectException with message "x" gives "DeadObjectException: x".
     */
    public static Status statusOf(RemoteException e) {
        return new Status(19, e.getClass().getSimpleName() + ": " + e.getLocalizedMessage());
    }
}
