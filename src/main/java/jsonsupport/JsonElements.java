/*
 * Small JSON element helpers that throw IllegalArgumentException when an element is of the wrong
 * kind.
 */
package jsonsupport;

import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonElementKt;
import kotlinx.serialization.json.JsonObject;

public final class JsonElements {
    /** Read by callers before they use these helpers; it carries no state. */
    public static final int STATE = 0;

    private JsonElements() {
    }

    /**
     * Throws IllegalArgumentException naming the element's type and the expected one.
     */
    public static void typeError(JsonElement element, String expected) {
        // For example, a JsonArray with expected "JsonObject" gives "Element class
        // kotlinx.serialization.json.JsonArray is not a JsonObject". A null element throws
        // NullPointerException instead.
        throw new IllegalArgumentException("Element " + element.getClass() + " is not a " + expected);
    }

    /**
     * Throws IllegalArgumentException when the element is not an object.
     */
    public static JsonObject asObject(JsonElement element) {
        // Returns the same element, typed as an object, when it is one.
        return JsonElementKt.getJsonObject(element);
    }
}
