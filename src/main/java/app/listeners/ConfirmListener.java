/*
 * Positive-button handler for a confirmation dialog on the main screen. It ignores which button
 * index was pressed and starts MultiTask mode 5 for the main activity on a background thread.
 */
package app.listeners;

import android.content.DialogInterface;

import app.schema.MultiTask;
import kotlin.jvm.functions.Function0;
import pl.dordelin.app.MainActivity;
import threads.BackgroundThread;

public final class ConfirmListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public ConfirmListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Function0 backgroundTask = new MultiTask(5, activity);
        new BackgroundThread(backgroundTask).start();
    }
}
