/*
 * Thin static wrappers that call platform window-insets animation, insets builder and process exit
 * history APIs directly, so they work only on platform versions that provide these classes.
 */
package app.background;

import android.app.ActivityManager;
import android.graphics.Insets;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;
import android.view.animation.Interpolator;

import java.util.List;

public abstract class CompatApi {
   public static WindowInsetsAnimation.Bounds createBounds(Insets lowerBound, Insets upperBound) {
      return new WindowInsetsAnimation.Bounds(lowerBound, upperBound);
   }

   public static WindowInsetsAnimation createAnimation(int typeMask, Interpolator interpolator, long durationMillis) {
      return new WindowInsetsAnimation(typeMask, interpolator, durationMillis);
   }

   public static List getProcessExitReasons(ActivityManager activityManager) {
      // A null package, pid 0 and limit 0 ask for every recorded exit reason of the calling app's
      // own package.
      return activityManager.getHistoricalProcessExitReasons(null, 0, 0);
   }

   public static void doNothing() {
   }

   public static void setInsets(WindowInsets.Builder builder, int typeMask, Insets insets) {
      builder.setInsets(typeMask, insets);
   }
}
