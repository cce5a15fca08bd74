/*
 * Forwards each helper to jsonsupport.JsonElements and adds no checks of its own.
 */
package json;

import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonObject;

/**
 * The same helpers as jsonsupport.JsonElements, under the names the list screens use.
 */
public final class JsonElements {
    /** Read by callers before they use these helpers; it carries no state. */
    public static final int loadState = jsonsupport.JsonElements.STATE;

    private JsonElements() {
    }

    public static void throwTypeMismatch(JsonElement element, String expected) {
        // Always throws; it never returns normally.
        jsonsupport.JsonElements.typeError(element, expected);
    }

    public static JsonObject asJsonObject(JsonElement element) {
        // Throws IllegalArgumentException for arrays, primitives and JsonNull.
        return jsonsupport.JsonElements.asObject(element);
    }
}
