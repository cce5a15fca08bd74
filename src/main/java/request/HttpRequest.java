/*
 * Wraps an OkHttp Request built by RequestBuilder so it can be passed around as one value.
 */
package request;

import okhttp3.Request;

/**
 * One built request, ready for an HttpCall.
 */
public final class HttpRequest {
    public final Request request;

    public HttpRequest(Request request) {
        this.request = request;
    }
}
