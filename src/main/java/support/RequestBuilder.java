/*
 * Collects a URL, a method and an optional body in OkHttp's Request.Builder, then wraps the
 * finished Request in HttpRequest. url must be set before build, or OkHttp throws.
 */
package support;

import okhttp3.Request;
import okhttp3.RequestBody;
import request.HttpRequest;

/**
 * Builds an HttpRequest from a URL, a method and an optional body.
 */
public final class RequestBuilder {
    public final Request.Builder builder = new Request.Builder();

    public void url(String url) {
        builder.url(url);
    }

    public void method(String method, RequestBody body) {
        // OkHttp rejects a body for GET and requires one for POST, so the method and the body must
        // agree.
        builder.method(method, body);
    }

    public HttpRequest build() {
        return new HttpRequest(builder.build());
    }
}
