/*
 * Reads the status code once and wraps the body when there is one. body is null when OkHttp
 * reports no body, so callers must check it.
 */
package http;

import java.io.Closeable;

import okhttp3.Response;

/**
 * A response's status and body; closing it frees the connection.
 */
public final class HttpResponse implements Closeable {
    public final Response response;
    public final int code;
    public final ResponseContent body;

    public HttpResponse(Response response) {
        this.response = response;
        this.code = response.code();
        this.body = response.body() != null ? new ResponseContent(response.body()) : null;
    }

    @Override
    public void close() {
        // Closing the response also closes its body, so read the body text before calling this.
        response.close();
    }
}
