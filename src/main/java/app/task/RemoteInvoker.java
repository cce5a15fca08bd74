/*
 * One call to make on a connected client, given that client and the callback the call settles.
 */
package app.task;

import android.os.RemoteException;

import tasks.FinishCallback;

/**
 * Sends one call to a connected client; the call settles source.
 */
public interface RemoteInvoker {
    void invoke(Object client, FinishCallback source) throws RemoteException;
}
