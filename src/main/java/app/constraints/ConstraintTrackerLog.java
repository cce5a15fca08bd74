/*
 * Provides the log tag for constraint tracking, built once at class load with the work library's
 * tag prefix.
 */
package app.constraints;

import androidx.work.Logger;

import kotlin.jvm.internal.Intrinsics;

public abstract class ConstraintTrackerLog {
    public static final String TAG;

    static {
        String g = Logger.tagWithPrefix("ConstraintTracker");
        Intrinsics.checkNotNullExpressionValue(g, "tagWithPrefix(\"ConstraintTracker\")");
        TAG = g;
    }
}
