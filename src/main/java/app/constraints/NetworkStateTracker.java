/*
 * Builds a NetworkState snapshot of the active network from ConnectivityManager: connected,
 * validated, metered and not roaming. It also defines the log tag used when validation cannot be
 * read.
 */
package app.constraints;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

import androidx.work.Logger;

import androidx.work.impl.constraints.NetworkState;

import kotlin.jvm.internal.Intrinsics;

public abstract class NetworkStateTracker {

    public static final String TAG;

    static {
        String g = Logger.tagWithPrefix("NetworkStateTracker");
        Intrinsics.checkNotNullExpressionValue(g, "tagWithPrefix(\"NetworkStateTracker\")");
        TAG = g;
    }

    public static final NetworkState getActiveNetworkState(ConnectivityManager connectivityManager) {
        boolean validated;
        Intrinsics.checkNotNullParameter(connectivityManager, "<this>");
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // With no active network info, connected is false here and notRoaming below is false too,
        // so a missing network never counts as not roaming.
        boolean isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnected();
        // Reading capabilities may throw SecurityException; the error is logged and validation is
        // reported as false, so the rest of the snapshot is still built.
        try {
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (networkCapabilities != null) {
                // 16 = NET_CAPABILITY_VALIDATED
                validated = networkCapabilities.hasCapability(16);
            } else {
                validated = false;
            }
        } catch (SecurityException e) {
            Logger.get().error(TAG, "Unable to validate active network", e);
            validated = false;
        }
        boolean metered = connectivityManager.isActiveNetworkMetered();
        boolean notRoaming = activeNetworkInfo != null && !activeNetworkInfo.isRoaming();
        return new NetworkState(isConnected, validated, metered, notRoaming);
    }
}
