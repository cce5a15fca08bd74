/*
 * Reads an OkHttp response body as text.
 */
package http;

import kotlin.io.TextStreamsKt;
import okhttp3.ResponseBody;

public final class ResponseContent {
    public final ResponseBody body;

    public ResponseContent(ResponseBody body) {
        this.body = body;
    }

    /**
     * The whole body as text, decoded with the charset its media type names (UTF-8 otherwise).
     */
    public String readText() {
        // An OkHttp body can be read only once; readText does not close the stream.
        return TextStreamsKt.readText(body.charStream());
    }
}
