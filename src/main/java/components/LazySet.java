/*
 * Holds two volatile set references, so each write is seen by other threads.
 */
package components;

import java.util.Set;

/**
 * Providers gathered until the set they fill is first read.
 */
public final class LazySet {
    public volatile Set providers;
    public volatile Set actualSet;
}
