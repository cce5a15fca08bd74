/*
 * Pairs one client object with a map of its listeners. The map is a plain HashMap, so threads that
 * share it must synchronize access themselves.
 */
package app.task;

import java.util.HashMap;
import java.util.Map;

/**
 * One connected client and the listeners registered on it.
 */
public final class ClientConnection {
    public final Object client;
    public final Map listeners = new HashMap();

    public ClientConnection(Object client) {
        this.client = client;
    }
}
