/*
 * Returns the current process name from Application.getProcessName, throwing NullPointerException
 * if the platform returns null.
 */
package app.background;

import android.app.Application;

import kotlin.jvm.internal.Intrinsics;

public abstract class ProcessNameUtils {
   public static String getProcessName2() {
      String processName = Application.getProcessName();
      Intrinsics.checkNotNullExpressionValue(processName, "getProcessName()");
      return processName;
   }
}
