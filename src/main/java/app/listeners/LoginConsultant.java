/*
 * Immutable consultant record decoded from JSON through LoginConsultantSerializer. The constructor
 * receives a bit mask of which fields were present: it fails when any of id, name or phone is
 * missing and defaults hasDevice to false when it was absent.
 */
package app.listeners;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.MissingFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;

public final class LoginConsultant {

    /**
     * Gives access to the serializer for this type through serializer().
     */
    public static final LoginConsultantCompanion Companion = new LoginConsultantCompanion();

    public final String id;

    public final String name;

    public final String phone;
    public final boolean hasDevice;

    public LoginConsultant(int seenFields, String id, String name, String phone, boolean hasDevice) {
        // bits 0-2 mark the required fields id, name and phone
        if (7 != (seenFields & 7)) {
            SerialDescriptor schema = LoginConsultantSerializer.INSTANCE.getDescriptor();
            ArrayList arrayList = new ArrayList();
            // The bits of the missing required fields are mapped to their element names. For
            // example, seenFields 5 (id and phone seen) gives missing 2, which names only "name"
            // and produces the single-field message.
            int missing = 7 & ~seenFields;
            for (int index = 0; index < 32; index++) {
                if ((missing & 1) != 0) {
                    arrayList.add(schema.getElementName(index));
                }
                missing >>>= 1;
            }
            String serialName = schema.getSerialName();
            int size = arrayList.size();
            String message = size == 1 ? "Field '" + ((String) arrayList.get(0)) + "' is required for type with serial name '" + serialName + "', but it was missing" : "Fields " + arrayList + " are required for type with serial name '" + serialName + "', but they were missing";
            throw new MissingFieldException(arrayList, message, null);
        }
        this.id = id;
        this.name = name;
        this.phone = phone;
        // Bit 8 is set only when has_device was decoded, so an absent key gives false whatever
        // value is passed in.
        if ((seenFields & 8) == 0) {
            this.hasDevice = false;
        } else {
            this.hasDevice = hasDevice;
        }
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LoginConsultant)) {
            return false;
        }
        LoginConsultant loginConsultant = (LoginConsultant) obj;
        return Intrinsics.areEqual(this.id, loginConsultant.id) && Intrinsics.areEqual(this.name, loginConsultant.name) && Intrinsics.areEqual(this.phone, loginConsultant.phone) && this.hasDevice == loginConsultant.hasDevice;
    }

    public final int hashCode() {
        // Each of the three strings is dereferenced. The constructor's presence check is what
        // normally keeps them non-null.
        return Boolean.hashCode(this.hasDevice) + ((this.phone.hashCode() + ((this.name.hashCode() + (this.id.hashCode() * 31)) * 31)) * 31);
    }

    public final String toString() {
        return "LoginConsultant(id=" + this.id + ", name=" + this.name + ", phone=" + this.phone + ", hasDevice=" + this.hasDevice + ")";
    }
}
