package app.listeners;

import serializer.ValueSerializer;

/**
 * Static access point for the shared LoginConsultant serializer.
 */
public final class LoginConsultantCompanion {

    public final ValueSerializer serializer() {
        return LoginConsultantSerializer.INSTANCE;
    }
}
