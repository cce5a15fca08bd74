/*
 * Wraps an OkHttp MediaType and delegates charset lookup and the text form to it. PATTERN matches
 * the type/subtype start, with type as group 1 and subtype as group 2.
 */
package http;

import java.nio.charset.Charset;
import java.util.regex.Pattern;

import okhttp3.MediaType;

/**
 * A parsed media type such as application/json; charset=utf-8.
 */
public final class ApiDispatcher {
    /** type/subtype, as a media type starts. */
    public static final Pattern PATTERN = Pattern.compile("([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)/([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)");

    public final MediaType mediaType;

    public ApiDispatcher(MediaType mediaType) {
        this.mediaType = mediaType;
    }

    /**
     * The charset the type names, or defaultValue when it names none.
     */
    public Charset charset(Charset defaultValue) {
        // For example, "text/plain; charset=utf-8" gives UTF-8, while "application/json" or an
        // unknown charset name gives defaultValue.
        return mediaType.charset(defaultValue);
    }

    @Override
    public String toString() {
        return mediaType.toString();
    }
}
