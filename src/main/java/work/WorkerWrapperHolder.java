/*
 * Keeps pending entries in a concurrent map so several threads can add and remove them.
 * TaskCleanup removes an entry by its FinishCallback.
 */
package work;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The calls still pending on one connection, each with whether it was sent while connected.
 */
public final class WorkerWrapperHolder {
    public final Map pendingTasks = new ConcurrentHashMap();
}
