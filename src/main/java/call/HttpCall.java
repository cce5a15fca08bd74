/*
 * Runs one OkHttp request synchronously on the calling thread and wraps the response, so Android
 * forbids calling it on the main thread.
 */
package call;

import java.io.IOException;

import http.HttpClient;
import http.HttpResponse;
import request.HttpRequest;

/**
 * One request on a client.
 */
public final class HttpCall {
    public final HttpClient client;
    public final HttpRequest request;

    public HttpCall(HttpClient client, HttpRequest request) {
        this.client = client;
        this.request = request;
    }

    /**
     * Waits for the response. An IOException (no connection, a timeout) is thrown unchanged,
     * as the Kotlin callers expect, though it is not declared.
     */
    public HttpResponse execute() {
        try {
            return new HttpResponse(client.client.newCall(request.request).execute());
        } catch (IOException e) {
            // The cast to T inside rethrow is unchecked and erased at runtime, so the original
            // IOException leaves this method as it is. The throw keyword only makes this statement
            // end the method.
            throw HttpCall.<RuntimeException>rethrow(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T rethrow(Throwable e) throws T {
        throw (T) e;
    }
}
