/*
 * Gets the JobScheduler limited to WorkManager's job namespace.
 */
package jobs;

import android.app.job.JobScheduler;
import android.content.Context;

public final class JobSchedulerCompat {
    private JobSchedulerCompat() {
    }

    /**
     * WorkManager's own job namespace (Android 14 and up).
     */
    public static JobScheduler getScheduler(Context context) {
        // forNamespace exists only from API 34, so this call fails at runtime on older releases.
        return context.getSystemService(JobScheduler.class).forNamespace("androidx.work.systemjobscheduler");
    }
}
