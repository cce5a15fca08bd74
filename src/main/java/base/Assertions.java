/*
 * Thin null check over the Play services Preconditions helper; it returns quietly when the value
 * is present.
 */
package base;

import com.google.android.gms.common.internal.Preconditions;

public final class Assertions {
    private Assertions() {
    }

    /**
     * Throws NullPointerException for null.
     */
    public static void check(Object value) {
        Preconditions.checkNotNull(value);
    }
}
