/*
 * Thin wrapper over kotlinx's JsonObjectBuilder.
 */
package jsonsupport;

import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonObjectBuilder;

/**
 * Collects the fields of one JSON object, in insertion order.
 */
public final class JsonMapBuilder {
    public final JsonObjectBuilder builder = new JsonObjectBuilder();

    public JsonMapBuilder(int unused) {
    }

    public JsonObject build() {
        // A repeated key keeps its first position but holds the last value put.
        return builder.build();
    }
}
