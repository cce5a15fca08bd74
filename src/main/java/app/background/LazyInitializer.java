package app.background;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.work.impl.WorkDatabase;

import java.io.File;
import java.util.UUID;

/**
 * kind chooses the work a() does, and owner and argument are cast to suit that kind.
 */
public final class LazyInitializer extends G2.i_2 implements F2.a_2 {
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
    * Shortcut for kind 1: cancels unfinished work enqueued under the unique name "heartbeat".
    */
   public LazyInitializer(u0.r_2 workManager) {
      super(0);
      this.kind = 1;
      this.argument = "heartbeat";
      this.owner = workManager;
   }

   @Override
   public final Object a() {
      switch(kind) {
      case 0: {
         u0.r_2 workManager = (u0.r_2)owner;
         WorkDatabase database = workManager.d;
         G2.h_2.d("workManagerImpl.workDatabase", database);
         database.o(new A0.f(workManager, 2, (UUID)argument));
         u0.h_2.b(workManager.c, workManager.d, workManager.f);
         return s2.v_2.a;
      }
      case 1: {
         String name = (String)argument;
         G2.h_2.e("name", name);
         u0.r_2 workManager = (u0.r_2)owner;
         G2.h_2.e("workManagerImpl", workManager);
         WorkDatabase database = workManager.d;
         G2.h_2.d("workManagerImpl.workDatabase", database);
         // The cancellation itself is done by BackgroundTask kind 0 inside database.o.
         database.o(new BackgroundTask(database, name, workManager, 0));
         u0.h_2.b(workManager.c, workManager.d, workManager.f);
         return s2.v_2.a;
      }
      case 2: {
         // Mode 0 is Context.MODE_PRIVATE.
         SharedPreferences preferences = ((Context)owner).getSharedPreferences((String)argument, 0);
         G2.h_2.d("context.getSharedPrefere\u2026me, Context.MODE_PRIVATE)", preferences);
         return preferences;
      }
      case 3: {
         Context context = (Context)owner;
         G2.h_2.d("applicationContext", context);
         String name = ((U.a_2)argument).a;
         G2.h_2.e("name", name);
         // For example, the name "settings" gives datastore/settings.preferences_pb under the
         // app's files directory.
         String fileName = name.concat(".preferences_pb");
         G2.h_2.e("fileName", fileName);
         return new File(context.getApplicationContext().getFilesDir(), "datastore/".concat(fileName));
      }
      default: {
         A0.g tracker = ((z0.c_2)owner).a;
         z0.a_2 listener = (z0.a_2)argument;
         tracker.getClass();
         G2.h_2.e("listener", listener);
         synchronized(tracker.c) {
            // Tracking stops once the last listener is removed.
            if (tracker.d.remove(listener) && tracker.d.isEmpty()) {
               tracker.d();
            }
         }
         return s2.v_2.a;
      }
      }
   }
}
