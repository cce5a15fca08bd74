/*
 * Logs a failed push-token fetch from the main screen as a warning under the "Dordelin" tag, with
 * the exception attached, and changes no state.
 */
package callbacks;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

import pl.dordelin.app.MainActivity;

/**
 * The main screen's push-token fetch failed: nothing is registered and dev_reg stays unset, so
 * the next resume tries again.
 */
public final class FailureListener implements OnFailureListener {
    public final int kind;
    public final MainActivity activity;

    public FailureListener(int kind, MainActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onFailure(Exception e) {
        // Nothing is retried here; the failure reaches only the log.
        Log.w("Dordelin", "push token not available", e);
    }
}
