/*
 * Removes the pairing entries from the app's private preferences in one edit.
 */
package storage;

import android.content.Context;

/**
 * Forgets this phone's pairing. The push token stays: it belongs to the phone, not the pairing.
 */
public final class SessionStore {
    private SessionStore() {
    }

    public static void clear(Context context) {
        // commit writes synchronously, so the entries are gone by the time clear returns. Any key
        // not named here is kept.
        context.getSharedPreferences("dordelin", Context.MODE_PRIVATE).edit()
                .remove("pk").remove("cid").remove("name").remove("phone").remove("company")
                .remove("presence").remove("dev_reg")
                .commit();
    }
}
