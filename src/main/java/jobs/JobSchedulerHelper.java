/*
 * Lists and cancels JobScheduler jobs, and holds the log tag constant.
 */
package jobs;

import android.app.job.JobScheduler;
import android.content.Context;

import java.util.ArrayList;

public final class JobSchedulerHelper {
    public static final String TAG = "WM-SystemJobScheduler";

    private JobSchedulerHelper() {
    }

    /**
     * The pending jobs, or null when the scheduler cannot list them.
     */
    public static ArrayList getPendingJobs(Context context, JobScheduler scheduler) {
        try {
            // The list is copied, so the caller may change it; any failure, errors included,
            // returns null instead.
            return new ArrayList(scheduler.getAllPendingJobs());
        } catch (Throwable e) {
            return null;
        }
    }

    public static void cancelJob(JobScheduler scheduler, int id) {
        // Cancelling an id with no scheduled job does nothing.
        scheduler.cancel(id);
    }
}
