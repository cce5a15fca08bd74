/*
 * Cancels a WorkManager request by its id string, doing the cancellation on the calling thread.
 */
package app.background;

import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.CancelWorkRunnable;

import java.util.UUID;

public final class WorkCancelHelper {
    private WorkCancelHelper() {
    }

    public static void cancelWorkById(WorkManagerImpl workManager, String id) {
        // UUID.fromString throws IllegalArgumentException for a malformed id, before anything is
        // cancelled.
        CancelWorkRunnable.forId(UUID.fromString(id), workManager).run();
    }
}
