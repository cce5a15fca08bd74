/*
 * Adds string fields to a JsonMapBuilder by writing directly into its kotlinx JsonObjectBuilder. A
 * repeated key replaces the earlier value.
 */
package builders;

import jsonsupport.JsonMapBuilder;
import kotlinx.serialization.json.JsonElementBuildersKt;

public final class JsonBuilders {
    private JsonBuilders() {
    }

    /**
     * Adds a string field; a null value is written as JSON null.
     */
    public static void putString(JsonMapBuilder builder, String key, String value) {
        JsonElementBuildersKt.put(builder.builder, key, value);
    }
}
