/*
 * One Function0 whose branch is chosen by kind, with payload holding the object acted on. Each
 * kind needs its matching payload type. Kind 0 returns the descriptor's hash, and kind 1 reports
 * an activity as fully drawn. Kind 2 runs an enqueue for a work continuation, and kind 3 cancels
 * system jobs, resets stored work state and reschedules. Kind 4 builds a map from six status keys
 * to localized labels. Any other kind sends an unpair report when three stored preference values
 * exist, clears the session and posts a follow-up to the UI thread.
 */
package app.schema;

import work.WorkSpecDao;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.os.Build;

import androidx.activity.ComponentActivity;
import androidx.work.impl.WorkContinuationImpl;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.utils.EnqueueRunnable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import jobs.JobSchedulerCompat;
import jobs.JobSchedulerHelper;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.descriptors.SerialDescriptor;

import pl.dordelin.app.HistoryActivity;
import pl.dordelin.app.MainActivity;

import reporting.CallReporter;

import room.SharedStatement;

import runnables.MultiRunnable;

import sqlite.UpdateStatement;

import storage.SessionStore;

import workmanager.SchedulerHelper;
import workmanager.WorkManagerImpl;

public final class MultiTask implements Function0 {
    public final int kind;
    public final Object payload;

    public MultiTask(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        Object payload = this.payload;
        switch (this.kind) {
            case 0:
                SerialDescriptor source = (SerialDescriptor) payload;
                // The hash covers the schema's name and its elements.
                return source.hashCode();
            case 1:
                ((ComponentActivity) payload).reportFullyDrawn();
                // This branch returns null, where kinds 2, 3 and the default return Unit.
                return null;
            case 2:
                WorkContinuationImpl operation = (WorkContinuationImpl) payload;
                operation.getClass();
                // The enqueue runs synchronously on the calling thread, so Unit is returned only
                // after it finishes.
                new EnqueueRunnable(operation).run();
                return unit;
            case 3:
                // Cancel every pending system job, then reset the stored scheduling state
                WorkManagerImpl workManagerImpl = (WorkManagerImpl) payload;
                workManagerImpl.getClass();
                int i = Build.VERSION.SDK_INT;
                String str = JobSchedulerHelper.TAG;
                Context context = workManagerImpl.context;
                // On API 34 and above, the scheduler from JobSchedulerCompat is also cleared with
                // cancelAll. Pending jobs of the system job scheduler are then cancelled one by
                // one.
                if (i >= 34) {
                    JobSchedulerCompat.getScheduler(context).cancelAll();
                }
                JobScheduler jobScheduler = (JobScheduler) context.getSystemService("jobscheduler");
                ArrayList pendingJobs = JobSchedulerHelper.getPendingJobs(context, jobScheduler);
                // A null or empty pending list skips cancellation; otherwise each job is cancelled
                // by its id.
                if (pendingJobs != null && !pendingJobs.isEmpty()) {
                    Iterator it = pendingJobs.iterator();
                    while (it.hasNext()) {
                        JobSchedulerHelper.cancelJob(jobScheduler, ((JobInfo) it.next()).getId());
                    }
                }
                WorkDatabase workDatabase = workManagerImpl.database;
                WorkSpecDao dao = new WorkSpecDao(workDatabase);
                WorkDatabase workDatabase2 = dao.database;
                // The update runs inside a transaction that is marked successful only if the update
                // doesn't throw. endTransaction always runs.
                workDatabase2.assertNotSuspendingTransaction();
                SharedStatement resetStatement = dao.resetStatement;
                UpdateStatement statement = resetStatement.acquire();
                try {
                    workDatabase2.beginTransaction();
                    try {
                        statement.executeUpdateDelete();
                        workDatabase2.setTransactionSuccessful();
                    } finally {
                        workDatabase2.endTransaction();
                    }
                } finally {
                    // Released in the outer finally, so the shared statement is returned even if
                    // beginTransaction throws.
                    resetStatement.release(statement);
                }
                // Rescheduling starts only after the reset transaction has ended. If the update
                // throws, the exception leaves this branch before schedule is called.
                SchedulerHelper.schedule(workManagerImpl.configuration, workDatabase, workManagerImpl.schedulers);
                return unit;
            case 4:
                int historyFlags = HistoryActivity.NO_FLAGS;
                // The six pairs are in fixed order, and the LinkedHashMap sized by mapCapacity(6)
                // keeps it, so iteration yields "connected" first and "scheduled" last. Labels are
                // read from string resources on every call.
                Pair[] pairs = new Pair[6];
                HistoryActivity historyActivity = (HistoryActivity) payload;
                pairs[0] = new Pair("connected", historyActivity.getString(2131755112));
                pairs[1] = new Pair("no_answer", historyActivity.getString(2131755113));
                pairs[2] = new Pair("wrong_number", historyActivity.getString(2131755116));
                pairs[3] = new Pair("callback_later", historyActivity.getString(2131755111));
                pairs[4] = new Pair("not_interested", historyActivity.getString(2131755114));
                pairs[5] = new Pair("scheduled", historyActivity.getString(2131755115));
                Map map = new LinkedHashMap(MapsKt.mapCapacity(6));
                for (int index = 0; index < 6; index++) {
                    Pair pair = pairs[index];
                    map.put(pair.getFirst(), pair.getSecond());
                }
                return map;
            default:
                int mainFlags = MainActivity.NO_FLAGS;
                MainActivity activity = (MainActivity) payload;
                Intrinsics.checkNotNullParameter(activity, "ctx");
                // All three values come from the same preferences file opened in private mode (0).
                // The report is sent only if none of them is null; for example, a missing "fcm"
                // skips the report, but the session is still cleared.
                String string = activity.getSharedPreferences("dordelin", 0).getString("pk", null);
                String string2 = activity.getSharedPreferences("dordelin", 0).getString("cid", null);
                String string3 = activity.getSharedPreferences("dordelin", 0).getString("fcm", null);
                if (string != null && string2 != null && string3 != null) {
                    CallReporter.send(activity, "unpair", "unpair", string, string2, null, string3, 32);
                }
                // Clearing happens on the calling thread; only the MultiRunnable built with 17 is
                // posted to the UI thread.
                SessionStore.clear(activity);
                activity.runOnUiThread(new MultiRunnable(17, activity));
                return unit;
        }
    }
}
