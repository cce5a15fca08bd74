package app.constraints;

import logging.Logger;

import kotlin.jvm.internal.Intrinsics;

public abstract class StorageNotLowTrackerLog {
    public static final String TAG;

    static {
        // Log tag for this tracker, built once at class load.
        String g = Logger.tagWithPrefix("StorageNotLowTracker");
        Intrinsics.checkNotNullExpressionValue("tagWithPrefix(\"StorageNotLowTracker\")", g);
        TAG = g;
    }
}
