package app.schema;

import work.WorkSpecDao;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.os.Build;

import androidx.work.impl.WorkDatabase;

import background.BackgroundTask;

import basics.KeyValue;
import basics.VoidResult;

import checks.NullChecks;

import collections.Maps;

import common.ApiHelper;

import descriptors.DescriptorHashing;

import functions.Producer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import jobs.JobSchedulerCompat;
import jobs.JobSchedulerHelper;

import pl.dordelin.app.HistoryActivity;
import pl.dordelin.app.MainActivity;

import room.SharedStatement;

import runnables.MultiRunnable;

import sqlite.UpdateStatement;

import storage.SessionStore;

import workmanager.SchedulerHelper;
import workmanager.WorkManagerImpl;
import workmanager.WorkOperation;

/**
 * kind selects the branch. payload must match the type that branch casts to, or compute throws
 * ClassCastException.
 */
public final class MultiTask implements Producer {
    public final int kind;
    public final Object payload;

    public MultiTask(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final Object compute() {
        VoidResult unit = VoidResult.INSTANCE;
        Object payload = this.payload;
        switch (this.kind) {
            case 0:
                SchemaImpl source = (SchemaImpl) payload;
                // The hash covers the schema together with its type parameters.
                return DescriptorHashing.hashCodeOf(source, source.typeParams);
            case 1:
                ((androidx.activity.k_2) payload).reportFullyDrawn();
                return null;
            case 2:
                WorkOperation operation = (WorkOperation) payload;
                // Throws NullPointerException early on a null payload.
                operation.getClass();
                BackgroundTask.run(operation);
                return unit;
            case 3:
                // Cancel every pending system job, then reset the stored scheduling state
                WorkManagerImpl workManagerImpl = (WorkManagerImpl) payload;
                workManagerImpl.getClass();
                int i = Build.VERSION.SDK_INT;
                String str = JobSchedulerHelper.TAG;
                Context context = workManagerImpl.context;
                // On API 34 and up, compat-scheduler jobs are cancelled first. The JobScheduler
                // loop below runs on every version.
                if (i >= 34) {
                    JobSchedulerCompat.getScheduler(context).cancelAll();
                }
                JobScheduler jobScheduler = (JobScheduler) context.getSystemService("jobscheduler");
                ArrayList pendingJobs = JobSchedulerHelper.getPendingJobs(context, jobScheduler);
                // A null or empty pending list skips cancelling.
                if (pendingJobs != null && !pendingJobs.isEmpty()) {
                    Iterator it = pendingJobs.iterator();
                    while (it.hasNext()) {
                        JobSchedulerHelper.cancelJob(jobScheduler, ((JobInfo) it.next()).getId());
                    }
                }
                WorkDatabase workDatabase = workManagerImpl.database;
                WorkSpecDao dao = workDatabase.u();
                WorkDatabase workDatabase2 = dao.database;
                // The update runs between c() and k(), and p() is reached only if the update
                // doesn't throw. k() always runs.
                workDatabase2.b();
                SharedStatement resetStatement = dao.resetStatement;
                UpdateStatement statement = resetStatement.acquire();
                try {
                    workDatabase2.c();
                    try {
                        statement.executeUpdateDelete();
                        workDatabase2.p();
                    } finally {
                        workDatabase2.k();
                    }
                } finally {
                    // Released in the outer finally, so the shared statement is returned even if
                    // c() throws.
                    resetStatement.release(statement);
                }
                // Scheduling runs only after the stored state has been reset.
                SchedulerHelper.schedule(workManagerImpl.configuration, workDatabase, workManagerImpl.schedulers);
                return unit;
            case 4:
                int historyFlags = HistoryActivity.NO_FLAGS;
                KeyValue[] pairs = new KeyValue[6];
                HistoryActivity historyActivity = (HistoryActivity) payload;
                pairs[0] = new KeyValue("connected", historyActivity.getString(2131755112));
                pairs[1] = new KeyValue("no_answer", historyActivity.getString(2131755113));
                pairs[2] = new KeyValue("wrong_number", historyActivity.getString(2131755116));
                pairs[3] = new KeyValue("callback_later", historyActivity.getString(2131755111));
                pairs[4] = new KeyValue("not_interested", historyActivity.getString(2131755114));
                pairs[5] = new KeyValue("scheduled", historyActivity.getString(2131755115));
                // LinkedHashMap keeps the six outcomes in insertion order. Capacity is sized for
                // six entries.
                Map map = new LinkedHashMap(Maps.mapCapacity(6));
                for (int index = 0; index < 6; index++) {
                    KeyValue pair = pairs[index];
                    map.put(pair.first, pair.second);
                }
                return map;
            default:
                int mainFlags = MainActivity.NO_FLAGS;
                MainActivity activity = (MainActivity) payload;
                NullChecks.checkParameter("ctx", activity);
                String string = activity.getSharedPreferences("dordelin", 0).getString("pk", null);
                String string2 = activity.getSharedPreferences("dordelin", 0).getString("cid", null);
                String string3 = activity.getSharedPreferences("dordelin", 0).getString("fcm", null);
                // Unpair is sent only when pk, cid and fcm are all stored. The session is cleared
                // and the runnable posted either way.
                if (string != null && string2 != null && string3 != null) {
                    ApiHelper.sendRequest(activity, "unpair", "unpair", string, string2, null, string3, 32);
                }
                SessionStore.clear(activity);
                // Posted to the UI thread after the session is cleared.
                activity.runOnUiThread(new MultiRunnable(17, activity));
                return unit;
        }
    }
}
