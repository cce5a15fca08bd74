/*
 * Lazily runs one of several jobs chosen by kind when invoked: cancelling work by id or by unique
 * name and then rescheduling, opening private shared preferences, building a preferences data
 * store file path, or removing a constraint listener. Each kind casts owner and argument to its
 * own types, so they must match the kind.
 */
package app.background;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.constraints.ConstraintListener;

import java.io.File;
import java.util.UUID;

import app.constraints.ConstraintController;
import app.constraints.TaskRunnable;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import workmanager.SchedulerHelper;

public final class LazyInitializer extends Lambda implements Function0 {
   public final int kind;
   public final Object owner;
   public final Object argument;

   public LazyInitializer(Object owner, int kind, Object argument) {
      super(0);
      this.kind = kind;
      this.owner = owner;
      this.argument = argument;
   }

   /**
    * Fixes kind 1 with the name "heartbeat", so invoking it cancels the unfinished work enqueued
    * under that unique name.
    */
   public LazyInitializer(WorkManagerImpl workManager) {
      super(0);
      this.kind = 1;
      this.argument = "heartbeat";
      this.owner = workManager;
   }

   @Override
   public final Object invoke() {
      switch(kind) {
      case 0: {
         WorkManagerImpl workManager = (WorkManagerImpl)owner;
         WorkDatabase database = workManager.getWorkDatabase();
         Intrinsics.checkNotNullExpressionValue(database, "workManagerImpl.workDatabase");
         // Runs a TaskRunnable built from the manager, 2 and the UUID inside one database
         // transaction.
         database.runInTransaction(new TaskRunnable(workManager, 2, (UUID)argument));
         // Schedulers are run after the transaction finishes, so they see the updated work state.
         SchedulerHelper.schedule(workManager.getConfiguration(), workManager.getWorkDatabase(), workManager.getSchedulers());
         return Unit.INSTANCE;
      }
      case 1: {
         String name = (String)argument;
         Intrinsics.checkNotNullParameter(name, "name");
         WorkManagerImpl workManager = (WorkManagerImpl)owner;
         Intrinsics.checkNotNullParameter(workManager, "workManagerImpl");
         WorkDatabase database = workManager.getWorkDatabase();
         Intrinsics.checkNotNullExpressionValue(database, "workManagerImpl.workDatabase");
         // The cancellation itself is done by BackgroundTask kind 0 inside the transaction.
         database.runInTransaction(new BackgroundTask(database, name, workManager, 0));
         SchedulerHelper.schedule(workManager.getConfiguration(), workManager.getWorkDatabase(), workManager.getSchedulers());
         return Unit.INSTANCE;
      }
      case 2: {
         // Mode 0 is Context.MODE_PRIVATE.
         SharedPreferences preferences = ((Context)owner).getSharedPreferences((String)argument, 0);
         Intrinsics.checkNotNullExpressionValue(preferences, "context.getSharedPrefere\u2026me, Context.MODE_PRIVATE)");
         return preferences;
      }
      case 3: {
         Context context = (Context)owner;
         Intrinsics.checkNotNullExpressionValue(context, "applicationContext");
         String name = (String)argument;
         Intrinsics.checkNotNullParameter(name, "name");
         // For the name "settings" this gives a file at
         // <filesDir>/datastore/settings.preferences_pb.
         String fileName = name.concat(".preferences_pb");
         Intrinsics.checkNotNullParameter(fileName, "fileName");
         return new File(context.getApplicationContext().getFilesDir(), "datastore/".concat(fileName));
      }
      default: {
         ConstraintController tracker = (ConstraintController)owner;
         ConstraintListener listener = (ConstraintListener)argument;
         tracker.getClass();
         Intrinsics.checkNotNullParameter(listener, "listener");
         // The lock guards the listener set, so a removal cannot interleave with other changes
         // made under the same lock; removing an absent listener returns false and never stops
         // tracking.
         synchronized(tracker.lock) {
            // Tracking stops once the last listener is removed.
            if (tracker.listeners.remove(listener) && tracker.listeners.isEmpty()) {
               tracker.stopTracking();
            }
         }
         return Unit.INSTANCE;
      }
      }
   }
}
