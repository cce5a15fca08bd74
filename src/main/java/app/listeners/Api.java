/*
 * Static HTTP and JSON helpers for talking to the backend. A static initializer builds one shared
 * HTTP client, one JSON codec and one JSON media type before any method runs. post() is the
 * central path: it serializes a JsonObject, sends it to BASE_URL plus a path, reads the reply,
 * parses it leniently and wraps the status code and body in an ApiResult. The endpoint methods
 * only assemble request bodies and call post(). fetchLatestVersion() reads a version string from a
 * separate URL with a GET.
 */
package app.listeners;

import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import builders.JsonBuilders;
import call.HttpCall;
import charsets.DefaultCharsets;
import http.ApiDispatcher;
import http.HttpClient;
import http.HttpClientBuilder;
import http.HttpResponse;
import http.ResponseContent;
import httputil.HttpChecks;
import io.CompletionCallback;
import jsonsupport.ConfiguredJsonCodec;
import kotlinx.serialization.json.ClassDiscriminatorMode;
import jsonsupport.JsonCodec;
import jsonsupport.JsonElements;
import jsonsupport.JsonMapBuilder;
import jsonsupport.JsonSettings;
import kotlinx.serialization.json.JsonElementKt;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonNull;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;
import media.MediaTypes;
import request.HttpRequest;
import requestbody.BytesRequestBody;
import kotlin.Result.Failure;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.modules.SerializersModule;
import support.RequestBuilder;
import text.StringHelpers;

public abstract class Api {

    /**
     * One client is shared by every request: 10 second connect timeout, 15 second read and write
     * timeouts, and retry on connection failure.
     */
    public static final HttpClient HTTP_CLIENT;

    /**
     * Codec used to parse every response body. It is built in the static block from the default
     * codec's settings.
     */
    public static final ConfiguredJsonCodec JSON;

    /**
     * Parsed once in the static block. post() uses it as the content type of every request body.
     */
    public static final ApiDispatcher JSON_MEDIA_TYPE;

    public static final String VERSION_URL;

    /**
     * The system property dordelin.backend (for example http://127.0.0.1:8080) points both URLs at
     * another backend; without it they stay as written.
     */
    private static final String BACKEND = System.getProperty("dordelin.backend");

    /**
     * Every post() path is appended to this prefix, so paths must start with a slash.
     */
    private static final String BASE_URL = BACKEND != null ? BACKEND : "https://api.vendor.example";

    private static final String APP_VERSION = "0.3.3";

    static {
        Pattern typePattern = ApiDispatcher.PATTERN;
        JSON_MEDIA_TYPE = MediaTypes.parse("application/json; charset=utf-8");
        HttpClientBuilder clientBuilder = new HttpClientBuilder();
        TimeUnit timeUnit = TimeUnit.MILLISECONDS;
        // Each duration goes through HttpChecks.checkDuration before it is stored on the builder,
        // so the values are validated as they are set.
        clientBuilder.connectTimeout = HttpChecks.checkDuration(10000L, timeUnit);
        clientBuilder.readTimeout = HttpChecks.checkDuration(15000L, timeUnit);
        clientBuilder.writeTimeout = HttpChecks.checkDuration(15000L, timeUnit);
        clientBuilder.retryOnFailure = true;
        HTTP_CLIENT = new HttpClient(clientBuilder);
        // same settings as the default codec, except that unknown keys are ignored
        JsonCodec defaults = JsonCodec.DEFAULT;
        // Each setting of the default configuration is copied into a local so that a new
        // JsonSettings can be built with only one value changed.
        JsonSettings from = defaults.configuration;
        boolean encodeDefaults = from.encodeDefaults;
        ClassDiscriminatorMode discriminatorMode = from.classDiscriminatorMode;
        String classDiscriminator = from.classDiscriminator;
        boolean useArrayPolymorphism = from.useArrayPolymorphism;
        // These checks reject combinations the JSON library does not allow. Array polymorphism
        // requires the discriminator to stay "type" and the mode to stay POLYMORPHIC. A failure
        // throws IllegalArgumentException while the class initializes, which makes Api unusable.
        if (useArrayPolymorphism) {
            if (!Intrinsics.areEqual(classDiscriminator, "type")) {
                throw new IllegalArgumentException("Class discriminator should not be specified when array polymorphism is specified");
            }
            if (discriminatorMode != ClassDiscriminatorMode.POLYMORPHIC) {
                throw new IllegalArgumentException("useArrayPolymorphism option can only be used if classDiscriminatorMode in a default POLYMORPHIC state.");
            }
        }
        boolean prettyPrint = from.prettyPrint;
        String prettyPrintIndent = from.prettyPrintIndent;
        // A custom indent is only accepted when pretty printing is on, and then only if it
        // contains nothing but spaces, tabs, carriage returns and newlines. Without pretty
        // printing, the indent must remain the four-space default.
        if (!prettyPrint) {
            if (!Intrinsics.areEqual(prettyPrintIndent, "    ")) {
                throw new IllegalArgumentException("Indent should not be specified when default printing mode is used");
            }
        } else if (!Intrinsics.areEqual(prettyPrintIndent, "    ")) {
            for (int index = 0; index < prettyPrintIndent.length(); index++) {
                char charAt = prettyPrintIndent.charAt(index);
                if (charAt != ' ' && charAt != '\t' && charAt != '\r' && charAt != '\n') {
                    throw new IllegalArgumentException("Only whitespace, tab, newline and carriage return are allowed as pretty print symbols. Had ".concat(prettyPrintIndent));
                }
            }
        }
        boolean isLenient = from.isLenient;
        boolean allowStructuredMapKeys = from.allowStructuredMapKeys;
        boolean explicitNulls = from.explicitNulls;
        boolean coerceInputValues = from.coerceInputValues;
        boolean allowSpecialFloatingPointValues = from.allowSpecialFloatingPointValues;
        boolean useAlternativeNames = from.useAlternativeNames;
        boolean decodeEnumsCaseInsensitive = from.decodeEnumsCaseInsensitive;
        boolean allowTrailingComma = from.allowTrailingComma;
        boolean allowComments = from.allowComments;
        // The literal true in the second position is the only value that differs from the copied
        // defaults.
        JsonSettings settings = new JsonSettings(encodeDefaults, true, isLenient, allowStructuredMapKeys, prettyPrint, explicitNulls, prettyPrintIndent, coerceInputValues, useArrayPolymorphism, classDiscriminator, allowSpecialFloatingPointValues, useAlternativeNames, decodeEnumsCaseInsensitive, allowTrailingComma, allowComments, discriminatorMode);
        SerializersModule module = defaults.module;
        JSON = new ConfiguredJsonCodec(settings, module);
        // With the backend property set, this becomes the backend plus "/app/version.json".
        // Otherwise it is a fixed address that does not use BASE_URL.
        VERSION_URL = BACKEND != null ? BACKEND + "/app/version.json" : "https://vendor.example/app/version.json";
    }

    /**
     * Returns the raw text of a primitive value. It returns null when the object is null or the
     * key is absent. A JSON null is a JsonPrimitive in this library, so it yields the text "null"
     * rather than Java null.
     */
    public static String extractString(String key, JsonObject json) {
        if (json == null) {
            return null;
        }
        JsonElement element = json.get(key);
        if (element == null) {
            return null;
        }
        int state = JsonElements.STATE;
        JsonPrimitive primitive = element instanceof JsonPrimitive ? (JsonPrimitive) element : null;
        if (primitive != null) {
            return primitive.getContent();
        }
        // Any non-primitive value, such as a nested object or an array, is reported as a type
        // error and never returned.
        JsonElements.typeError(element, "JsonPrimitive");
        throw null;
    }

    /**
     * Performs a blocking GET and returns the "version" field, or null if the status is outside
     * 200 to 299, the body cannot be parsed, or the field is missing. Exceptions thrown by
     * execute() reach the caller.
     */
    public static String fetchLatestVersion() {
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.url(VERSION_URL);
        requestBuilder.method("GET", null);
        HttpRequest request = requestBuilder.build();
        HttpResponse response = new HttpCall(HTTP_CLIENT, request).execute();
        String version;
        try {
            int code = response.code;
            // For example, a 304 or a 404 returns null without reading the body.
            if (200 > code || code >= 300) {
                version = null;
            } else {
                Object parsed;
                try {
                    ResponseContent content = response.body;
                    // A missing body is parsed as an empty string, which fails to parse and so
                    // ends in the null path.
                    parsed = JsonElements.asObject(JSON.parseElement(content != null ? content.readText() : ""));
                } catch (Throwable e) {
                    parsed = ResultKt.createFailure(e);
                }
                // A read error, a parse error or a non-object root is captured as a Failure and
                // turned into a null object, which extractString then maps to null.
                JsonObject json = (JsonObject) (parsed instanceof Failure ? null : parsed);
                version = extractString("version", json);
            }
        } catch (Throwable e) {
            // The response is closed both on this error path and after success at the end, so a
            // thrown exception never leaves the connection open.
            try {
                throw e;
            } finally {
                CompletionCallback.closeFinally(response, e);
            }
        }
        CompletionCallback.closeFinally(response, null);
        return version;
    }

    /**
     * Sends body as JSON to BASE_URL plus path and returns an ApiResult for any HTTP status,
     * including error codes. Network failures from execute() are not caught and reach the caller.
     */
    public static ApiResult post(String path, JsonObject body) {
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.url(BASE_URL + path);
        String string = body.toString();
        ApiDispatcher apiDispatcher = JSON_MEDIA_TYPE;
        Charset charset = DefaultCharsets.UTF_8;
        // The body charset is UTF-8 unless the media type declares another. If no charset is
        // declared, one is appended and the type is parsed again; if that fails, the body is sent
        // with no media type.
        if (apiDispatcher != null) {
            Pattern typePattern = ApiDispatcher.PATTERN;
            Charset declaredCharset = apiDispatcher.charset(null);
            if (declaredCharset == null) {
                String withCharset = apiDispatcher + "; charset=utf-8";
                apiDispatcher = null;
                try {
                    apiDispatcher = MediaTypes.parse(withCharset);
                } catch (IllegalArgumentException e) {
                    // an unparsable type leaves the body without a media type
                }
            } else {
                charset = declaredCharset;
            }
        }
        // The byte count is taken after encoding. A two-byte UTF-8 character therefore counts as 2
        // toward the body length.
        byte[] bytes = string.getBytes(charset);
        int length = bytes.length;
        HttpChecks.checkRange(bytes.length, 0, length);
        // The body covers the whole array, from offset 0 for its full length.
        requestBuilder.method("POST", new BytesRequestBody(apiDispatcher, length, bytes, 0));
        HttpRequest request = requestBuilder.build();
        HttpResponse response = new HttpCall(HTTP_CLIENT, request).execute();
        ApiResult result;
        try {
            ResponseContent content = response.body;
            // An absent body or unparsable text gives a null body in the result. The status code
            // is still kept, so callers must check both.
            String text = content != null ? content.readText() : null;
            JsonObject json;
            if (text != null) {
                try {
                    // A valid JSON value that is not an object also ends here as null, because
                    // asObject rejects it.
                    json = JsonElements.asObject(JSON.parseElement(text));
                } catch (Exception e) {
                    json = null;
                }
            } else {
                json = null;
            }
            result = new ApiResult(response.code, json);
        } catch (Throwable e) {
            try {
                throw e;
            } finally {
                CompletionCallback.closeFinally(response, e);
            }
        }
        CompletionCallback.closeFinally(response, null);
        return result;
    }

    /**
     * Posts to a path that embeds requestId. For example, "r7" gives "/v1/app/queue/r7/claim".
     */
    public static ApiResult claimQueueEntry(String requestId, String publicKey, String consultantId, String fcmToken) {
        String path = StringHelpers.concat("/v1/app/queue/", requestId, "/claim");
        JsonMapBuilder builder = new JsonMapBuilder(0);
        JsonBuilders.putString(builder, "public_key", publicKey);
        JsonBuilders.putString(builder, "consultant_id", consultantId);
        JsonBuilders.putString(builder, "fcm_token", fcmToken);
        return post(path, builder.build());
    }

    /**
     * Sends the same three identity fields as fetchQueue. Only the endpoint differs.
     */
    public static ApiResult fetchHistory(String publicKey, String consultantId, String fcmToken) {
        JsonMapBuilder builder = new JsonMapBuilder(0);
        JsonBuilders.putString(builder, "public_key", publicKey);
        JsonBuilders.putString(builder, "consultant_id", consultantId);
        JsonBuilders.putString(builder, "fcm_token", fcmToken);
        return post("/v1/app/history", builder.build());
    }

    public static ApiResult fetchQueue(String publicKey, String consultantId, String fcmToken) {
        JsonMapBuilder builder = new JsonMapBuilder(0);
        JsonBuilders.putString(builder, "public_key", publicKey);
        JsonBuilders.putString(builder, "consultant_id", consultantId);
        JsonBuilders.putString(builder, "fcm_token", fcmToken);
        return post("/v1/app/queue", builder.build());
    }

    /**
     * Adds the fixed platform "android" and APP_VERSION to the three identity fields.
     */
    public static ApiResult registerDevice(String publicKey, String consultantId, String fcmToken) {
        JsonMapBuilder builder = new JsonMapBuilder(0);
        JsonBuilders.putString(builder, "public_key", publicKey);
        JsonBuilders.putString(builder, "consultant_id", consultantId);
        JsonBuilders.putString(builder, "fcm_token", fcmToken);
        JsonBuilders.putString(builder, "platform", "android");
        JsonBuilders.putString(builder, "app_version", APP_VERSION);
        return post("/v1/devices", builder.build());
    }

    public static ApiResult setPresence(String publicKey, String consultantId, String presence, String fcmToken) {
        JsonMapBuilder builder = new JsonMapBuilder(0);
        JsonBuilders.putString(builder, "public_key", publicKey);
        JsonBuilders.putString(builder, "consultant_id", consultantId);
        JsonBuilders.putString(builder, "presence", presence);
        // When the token is null, the key is left out of the body instead of being sent as JSON
        // null.
        if (fcmToken != null) {
            JsonBuilders.putString(builder, "fcm_token", fcmToken);
        }
        return post("/v1/presence", builder.build());
    }

    public static ApiResult updateCall(String action, String callId, String publicKey, String consultantId) {
        // For example, action "end" and callId "c1" give "/v1/calls/c1/end".
        String path = "/v1/calls/" + callId + "/" + action;
        // The insertion order is kept, so the body lists public_key before consultant_id.
        Map map = new LinkedHashMap<>();
        int state = JsonElements.STATE;
        JsonPrimitive keyElement;
        // A null argument is sent as an explicit JSON null, so both keys are always present in the
        // body.
        if (publicKey == null) {
            keyElement = JsonNull.INSTANCE;
        } else {
            keyElement = JsonElementKt.JsonPrimitive(publicKey);
        }
        map.put("public_key", keyElement);
        int state2 = JsonElements.STATE;
        JsonPrimitive consultantElement;
        if (consultantId == null) {
            consultantElement = JsonNull.INSTANCE;
        } else {
            consultantElement = JsonElementKt.JsonPrimitive(consultantId);
        }
        map.put("consultant_id", consultantElement);
        return post(path, new JsonObject(map));
    }
}
