/*
 * Copies the context, database, configuration and scheduler list out of WorkManager's
 * implementation once, at construction, so rescheduling code reads them as fields. This class has
 * the same simple name as the library class, so the constructor names the library one in full.
 */
package workmanager;

import android.content.Context;

import androidx.work.Configuration;
import androidx.work.impl.Scheduler;
import androidx.work.impl.WorkDatabase;

import java.util.List;

/**
 * The parts of WorkManager's implementation that rescheduling reads.
 */
public final class WorkManagerImpl {
    public final Context context;
    public final WorkDatabase database;
    public final Configuration configuration;
    public final List<Scheduler> schedulers;

    public WorkManagerImpl(androidx.work.impl.WorkManagerImpl impl) {
        this.context = impl.getApplicationContext();
        this.database = impl.getWorkDatabase();
        this.configuration = impl.getConfiguration();
        this.schedulers = impl.getSchedulers();
    }
}
