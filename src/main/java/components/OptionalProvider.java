/*
 * Holds a volatile provider reference that starts at NOT_PROVIDED, next to a handler field.
 */
package components;

import deferred.DeferredHandler;
import inject.ComponentProvider;

/**
 * A provider that is filled at most once, later than it is handed out.
 */
public final class OptionalProvider {
    /**
     * Returns null from get until a real delegate replaces it.
     */
    public static final ComponentProvider NOT_PROVIDED = () -> null;

    public volatile ComponentProvider delegate = NOT_PROVIDED;
    public DeferredHandler handler;
}
