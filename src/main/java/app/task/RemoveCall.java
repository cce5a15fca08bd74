/*
 * Remote call of type 4 that removes the entry stored under the null key of the connection's
 * listener map, then settles its FinishCallback with false. It reports no features, a minimum
 * version of -1 and no auto-resolve, and its onResult does nothing.
 */
package app.task;

import android.os.DeadObjectException;
import android.os.RemoteException;

import base.Assertions;

import client.StatusException;

import com.google.android.gms.common.api.Status;

import com.google.android.gms.common.Feature;

import tasks.FinishCallback;

import work.WorkerWrapperHolder;

public final class RemoveCall extends RemoteCall {
    @Override
    public final void onResult(WorkerWrapperHolder listenerHolder, boolean connected) {
    }

    @Override
    public final Feature[] getRequiredFeatures(ClientConnection googleApi) {
        // Each of the three capability methods passes the null-key entry to Assertions.check
        // before returning its fixed value.
        Assertions.check(googleApi.listeners.get(null));
        return null;
    }

    @Override
    public final boolean autoResolves(ClientConnection googleApi) {
        Assertions.check(googleApi.listeners.get(null));
        return false;
    }

    @Override
    public final int getMinVersion(ClientConnection googleApi) {
        Assertions.check(googleApi.listeners.get(null));
        return -1;
    }

    public final FinishCallback listener;

    public RemoveCall(FinishCallback listener) {
        super(4);
        this.listener = listener;
    }

    @Override
    public final void onFailure(Status status) {
        this.listener.setException(new StatusException(status));
    }

    @Override
    public final void onException(RuntimeException exception) {
        this.listener.setException(exception);
    }

    @Override
    public final void execute(ClientConnection googleApi) throws DeadObjectException {
        // Unlike MethodCall, a DeadObjectException here first fails the listener with a status 19
        // and is then rethrown, so the callback is settled on every path.
        try {
            removeListener(googleApi);
        } catch (DeadObjectException e) {
            onFailure(statusOf(e));
            throw e;
        } catch (RemoteException e2) {
            onFailure(statusOf(e2));
        } catch (RuntimeException e3) {
            this.listener.setException(e3);
        }
    }

    public final void removeListener(ClientConnection googleApi) throws RemoteException {
        // The entry is taken out of the map before the check, so the removal stands even if the
        // check throws; the result false is set only after the check returns.
        Object removed = googleApi.listeners.remove(null);
        Assertions.check(removed);
        this.listener.setResult(false);
    }
}
