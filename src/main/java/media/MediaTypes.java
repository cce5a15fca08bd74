/*
 * Parses media-type text with OkHttp and wraps the result in an ApiDispatcher, whose mediaType
 * field BytesRequestBody reads.
 */
package media;

import http.ApiDispatcher;
import okhttp3.MediaType;

public final class MediaTypes {
    private MediaTypes() {
    }

    /**
     * Throws IllegalArgumentException for text that is not a media type.
     */
    public static ApiDispatcher parse(String text) {
        return new ApiDispatcher(MediaType.get(text));
    }
}
