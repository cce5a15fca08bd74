/*
 * Exposes the single LoginConsultantSerializer instance through serializer().
 */
package app.listeners;

import kotlinx.serialization.KSerializer;

public final class LoginConsultantCompanion {

    public final KSerializer serializer() {
        return LoginConsultantSerializer.INSTANCE;
    }
}
