package concurrent;

import java.util.concurrent.CompletableFuture;

/**
 * A future that is completed from outside.
 */
public final class DelegatingFuture extends CompletableFuture {
    /**
     * Returns true only for the call that completes the future. Once it is done, later set or
     * setException calls return false and change nothing.
     */
    public boolean set(Object value) {
        return complete(value);
    }

    public boolean setException(Throwable throwable) {
        return completeExceptionally(throwable);
    }
}
