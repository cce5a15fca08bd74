/*
 * Captures Json.Default's configuration and module once, when the class loads, as DEFAULT. The
 * private constructor allows no other instance.
 */
package jsonsupport;

import kotlinx.serialization.json.Json;
import kotlinx.serialization.modules.SerializersModule;

/**
 * The default kotlinx JSON codec's settings and serializers module.
 */
public final class JsonCodec {
    public static final JsonCodec DEFAULT = new JsonCodec(Json.Default);

    public final JsonSettings configuration;
    public final SerializersModule module;

    private JsonCodec(Json json) {
        this.configuration = JsonSettings.of(json.getConfiguration());
        this.module = json.getSerializersModule();
    }
}
