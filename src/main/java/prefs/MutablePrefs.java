/*
 * Holds preference values keyed by PrefKey in insertion order. Setting a name that is already
 * present replaces its value and keeps its place in the order.
 */
package prefs;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Preferences that can be changed, keyed by PrefKey.
 */
public final class MutablePrefs {
    private final Map values = new LinkedHashMap();

    public Map asMap() {
        // Returns a copy, so a caller that changes the returned map does not change these prefs.
        return new LinkedHashMap(values);
    }

    public void set(PrefKey key, Object value) {
        values.put(key, value);
    }

    public void remove(PrefKey key) {
        values.remove(key);
    }
}
