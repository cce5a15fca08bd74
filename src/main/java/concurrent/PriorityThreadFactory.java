/*
 * Immutable pair of a thread priority and a StrictMode policy. Neither value is checked or applied
 * here; they are only stored.
 */
package concurrent;

import android.os.StrictMode;

/**
 * The priority and StrictMode policy that a factory's threads run with.
 */
public final class PriorityThreadFactory {
    public final int priority;
    public final StrictMode.ThreadPolicy threadPolicy;

    public PriorityThreadFactory(int priority, StrictMode.ThreadPolicy threadPolicy) {
        this.priority = priority;
        this.threadPolicy = threadPolicy;
    }
}
