package httputil;

import java.util.concurrent.TimeUnit;

public final class HttpChecks {
    private HttpChecks() {
    }

    /**
     * The duration in milliseconds; OkHttp rejects a negative or too large one.
     */
    public static int checkDuration(long duration, TimeUnit unit) {
        return okhttp3.internal.Util.checkDuration("timeout", duration, unit);
    }
}
