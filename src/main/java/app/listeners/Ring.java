/*
 * Immutable pair of request id and phone, with value equality on both. hashCode is 31 times the
 * request id hash plus the phone hash, so neither field may be null when hashing.
 */
package app.listeners;

import kotlin.jvm.internal.Intrinsics;

public final class Ring {
    public final String phone;
    public final String requestId;

    public Ring(String requestId, String phone) {
        this.requestId = requestId;
        this.phone = phone;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Ring)) {
            return false;
        }
        Ring ring = (Ring) obj;
        return Intrinsics.areEqual(this.requestId, ring.requestId) && Intrinsics.areEqual(this.phone, ring.phone);
    }

    public final int hashCode() {
        return this.phone.hashCode() + (this.requestId.hashCode() * 31);
    }

    public final String toString() {
        return "Ring(requestId=" + this.requestId + ", phone=" + this.phone + ")";
    }
}
