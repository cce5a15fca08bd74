/*
 * Forwards to OkHttp's internal argument checks.
 */
package httputil;

import java.util.concurrent.TimeUnit;

public final class HttpChecks {
    private HttpChecks() {
    }

    /**
     * The duration in milliseconds; OkHttp rejects a negative or too large one.
     */
    public static int checkDuration(long duration, TimeUnit unit) {
        // For example, 5 SECONDS gives 5000. A non-zero duration that rounds down to 0 ms is
        // rejected too.
        return okhttp3.internal.Util.checkDuration("timeout", duration, unit);
    }

    /**
     * Throws ArrayIndexOutOfBoundsException unless offset and count lie within size.
     */
    public static void checkRange(long size, long offset, long count) {
        // For example, size 10, offset 8 and count 3 throws, because only 2 items remain after
        // offset.
        okhttp3.internal.Util.checkOffsetAndCount(size, offset, count);
    }
}
