/*
 * Starts the app under Robolectric the way a device launcher would, then prints the visible text
 * of whichever screen ends up in front. start checks the backend setting, brings up Firebase and a
 * test WorkManager, resolves the launcher activity from the manifest, and follows each activity
 * that finishes while starting another. print then walks that screen's view tree depth-first.
 */
package pl.dordelin.app;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.work.Configuration;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * Starts the app the way Android does, in Robolectric: the Application from the manifest, then
 * the manifest's launcher activity and whatever it opens, and prints the texts the screen shows.
 * Run it with the README's start command (the setting dordelin.backend points at the backend).
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    public void start() {
        // Checked before anything is created, so a run without the backend property stops with
        // this hint.
        if (System.getProperty("dordelin.backend") == null) {
            throw new IllegalStateException("set -Ddordelin.backend=http://127.0.0.1:PORT (a running stub backend)");
        }
        // Creates Firebase's init provider under the authority it has in the manifest, so Firebase
        // is initialised before any activity uses it.
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "pl.dordelin.app.firebaseinitprovider");
        // Installs a test WorkManager, so code that enqueues work during start finds an
        // initialised instance.
        WorkManagerTestInitHelper.initializeTestWorkManager(RuntimeEnvironment.getApplication(), new Configuration.Builder().build());
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("pl.dordelin.app");
        // Takes the first match only, and throws if the package declares no launcher activity.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        // setClassName changes main itself into an explicit intent, which classOf needs.
        Intent intent = main.setClassName("pl.dordelin.app", launcher.activityInfo.name);
        Activity activity = Robolectric.buildActivity(classOf(intent), intent).setup().get();
        Intent next;
        // Moves on only when the current activity has started another and is also finishing, such
        // as a redirect to pairing. An activity that opens another but stays open is the one
        // printed, and only the first started activity is followed at each step.
        while ((next = Shadows.shadowOf(activity).getNextStartedActivity()) != null && activity.isFinishing()) {
            activity = Robolectric.buildActivity(classOf(next), next).setup().get();
        }
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A view that is not VISIBLE is skipped together with all of its children. Every TextView
     * subclass with non-empty text is printed, buttons included, before its children, in child
     * order.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
