/*
 * Immutable holder of one request id, with equality, hashing and text form all based on that id.
 * hashCode dereferences the id, so it must not be null when instances are hashed.
 */
package app.listeners;

import kotlin.jvm.internal.Intrinsics;
import text.StringHelpers;

public final class CancelRing {
    public final String requestId;

    public CancelRing(String requestId) {
        this.requestId = requestId;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof CancelRing) && Intrinsics.areEqual(this.requestId, ((CancelRing) obj).requestId);
    }

    public final int hashCode() {
        return this.requestId.hashCode();
    }

    public final String toString() {
        return StringHelpers.appendClosing(new StringBuilder("CancelRing(requestId="), this.requestId, ")");
    }
}
