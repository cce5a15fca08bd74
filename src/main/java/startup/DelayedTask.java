/*
 * Writes the app's compilation profile through ProfileInstaller when run.
 */
package startup;

import android.content.Context;

import androidx.profileinstaller.ProfileInstaller;

/**
 * kind 1 writes the app's compilation profile.
 */
public final class DelayedTask implements Runnable {
    public final Context context;
    public final int kind;

    public DelayedTask(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void run() {
        // kind is never checked, so every instance writes the profile whatever its kind.
        ProfileInstaller.writeProfile(context);
    }
}
