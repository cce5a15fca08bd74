/*
 * Provides the log tag for storage-not-low tracking, built once at class load with the work
 * library's tag prefix.
 */
package app.constraints;

import androidx.work.Logger;

import kotlin.jvm.internal.Intrinsics;

public abstract class StorageNotLowTrackerLog {
    public static final String TAG;

    static {
        String g = Logger.tagWithPrefix("StorageNotLowTracker");
        Intrinsics.checkNotNullExpressionValue(g, "tagWithPrefix(\"StorageNotLowTracker\")");
        TAG = g;
    }
}
