/*
 * Runs one of two UI actions on its target, chosen by kind. The target must be an instance of the
 * activity class that the chosen branch casts it to.
 */
package runnables;

import android.content.Intent;

import pl.dordelin.app.IncomingCallActivity;
import pl.dordelin.app.MainActivity;
import pl.dordelin.app.PairActivity;

/**
 * kind 16 closes the call screen; kind 17 leaves the main screen for pairing.
 */
public final class MultiRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public MultiRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 16 -> ((IncomingCallActivity) target).finish();
            // Every kind other than 16 takes this branch, not only 17. A target that is not a
            // MainActivity throws ClassCastException.
            default -> {
                MainActivity activity = (MainActivity) target;
                activity.startActivity(new Intent(activity, PairActivity.class));
                // Finishing after starting PairActivity takes the main screen off the back stack,
                // so going back from pairing does not return to it.
                activity.finish();
            }
        }
    }
}
