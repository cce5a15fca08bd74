/*
 * Asks NotificationManagerCompat whether this app can post notifications right now; it only reads
 * that state and never asks the user for anything.
 */
package permissions;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

public final class NotificationPermission {
    private NotificationPermission() {
    }

    /**
     * True when the app may post notifications (on Android 13 and up, POST_NOTIFICATIONS granted
     * and notifications not turned off).
     */
    public static boolean isGranted(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
