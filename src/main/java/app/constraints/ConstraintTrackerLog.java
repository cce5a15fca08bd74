package app.constraints;

import logging.Logger;

import kotlin.jvm.internal.Intrinsics;

public abstract class ConstraintTrackerLog {
    public static final String TAG;

    static {
        // Log tag for constraint trackers, built once at class load.
        String g = Logger.tagWithPrefix("ConstraintTracker");
        Intrinsics.checkNotNullExpressionValue("tagWithPrefix(\"ConstraintTracker\")", g);
        TAG = g;
    }
}
