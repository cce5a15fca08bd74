/*
 * Close helper for use in finally blocks.
 */
package io;

import java.io.Closeable;

import kotlin.io.CloseableKt;

public final class CompletionCallback {
    private CompletionCallback() {
    }

    /**
     * Closes the resource; a failure while closing is added to cause when there is one.
     */
    public static void closeFinally(Closeable closeable, Throwable cause) {
        // A null closeable is skipped. With a null cause a close failure is thrown; otherwise it
        // is added to cause as suppressed.
        CloseableKt.closeFinally(closeable, cause);
    }
}
