/*
 * Sends a slice of a byte array as an OkHttp request body: length bytes starting at offset. The
 * content type comes from an optional ApiDispatcher.
 */
package requestbody;

import java.io.IOException;

import http.ApiDispatcher;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * length bytes of content from offset, of the given media type (none when null).
 */
public final class BytesRequestBody extends RequestBody {
    public final ApiDispatcher mediaType;
    public final int length;
    public final byte[] bytes;
    public final int offset;

    public BytesRequestBody(ApiDispatcher mediaType, int length, byte[] bytes, int offset) {
        this.mediaType = mediaType;
        this.length = length;
        this.bytes = bytes;
        this.offset = offset;
    }

    @Override
    public MediaType contentType() {
        return mediaType == null ? null : mediaType.mediaType;
    }

    @Override
    public long contentLength() {
        // The declared length is exactly what writeTo writes, so the Content-Length header matches
        // the body.
        return length;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // The array is read only when the body is written, so a change to it before sending shows
        // up in the request. offset plus length must stay within the array.
        sink.write(bytes, offset, length);
    }
}
