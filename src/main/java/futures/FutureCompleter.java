/*
 * Immutable holder for one future reference, typed as Object and never checked.
 */
package futures;

/**
 * Holds the future that a callable's outcome completes.
 */
public final class FutureCompleter {
    public final Object future;

    public FutureCompleter(Object future) {
        this.future = future;
    }
}
