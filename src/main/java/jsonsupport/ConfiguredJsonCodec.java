/*
 * Builds a kotlinx Json instance from a JsonSettings snapshot and a serializers module, then uses
 * it to parse text into elements and decode elements into objects. Given JsonCodec.DEFAULT's
 * settings and module, it reproduces the default configuration.
 */
package jsonsupport;

import kotlin.Unit;
import kotlinx.serialization.DeserializationStrategy;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonKt;
import kotlinx.serialization.modules.SerializersModule;

/**
 * A kotlinx JSON codec built from the given settings and module.
 */
public final class ConfiguredJsonCodec {
    public final Json json;

    public ConfiguredJsonCodec(JsonSettings s, SerializersModule module) {
        // Starts from Json.Default and then overwrites each option set below, so the result
        // depends on s and module.
        this.json = JsonKt.Json(Json.Default, b -> {
            b.setEncodeDefaults(s.encodeDefaults);
            b.setIgnoreUnknownKeys(s.ignoreUnknownKeys);
            b.setLenient(s.isLenient);
            b.setAllowStructuredMapKeys(s.allowStructuredMapKeys);
            b.setPrettyPrint(s.prettyPrint);
            b.setExplicitNulls(s.explicitNulls);
            // When the Json is built, kotlinx rejects an indent other than four spaces if
            // prettyPrint is false.
            b.setPrettyPrintIndent(s.prettyPrintIndent);
            b.setCoerceInputValues(s.coerceInputValues);
            b.setUseArrayPolymorphism(s.useArrayPolymorphism);
            b.setClassDiscriminator(s.classDiscriminator);
            b.setAllowSpecialFloatingPointValues(s.allowSpecialFloatingPointValues);
            b.setUseAlternativeNames(s.useAlternativeNames);
            b.setDecodeEnumsCaseInsensitive(s.decodeEnumsCaseInsensitive);
            b.setAllowTrailingComma(s.allowTrailingComma);
            b.setClassDiscriminatorMode(s.classDiscriminatorMode);
            b.setSerializersModule(module);
            return Unit.INSTANCE;
        });
    }

    public JsonElement parseElement(String text) {
        // Malformed text throws a SerializationException.
        return json.parseToJsonElement(text);
    }

    public Object decode(DeserializationStrategy deserializer, JsonElement element) {
        // Throws SerializationException when the element does not fit the deserializer.
        return json.decodeFromJsonElement(deserializer, element);
    }
}
