/*
 * Counts down 60 seconds in 250 ms ticks for the incoming call screen, updating a seconds label
 * and a progress bar that drains from full to empty.
 */
package app.listeners;

import android.os.CountDownTimer;
import android.widget.ProgressBar;
import android.widget.TextView;

import pl.dordelin.app.IncomingCallActivity;

public final class CallTimer extends CountDownTimer {
    public final IncomingCallActivity activity;
    public final TextView countdownText;
    public final ProgressBar progressBar;

    public CallTimer(TextView cnt, IncomingCallActivity activity, ProgressBar pbar) {
        super(60000L, 250L);
        this.countdownText    = cnt;
        this.activity   = activity;
        this.progressBar     = pbar;
    }

    @Override
    public final void onTick(long msRemaining) {
        // Remaining time rounded up to whole seconds.
        long seconds = (999 + msRemaining) / 1000;
        // Example: 59,250 ms left gives (999 + 59250) / 1000 = 60, and 1 ms gives 1, so the label
        // never shows 0 while time remains.
        Object[] args = {seconds};
        String string = activity.getString(2131755046, args);
        countdownText.setText(string);
        // The product is computed as a long before dividing, so getMax() times 60000 cannot
        // overflow an int; with a max of 100 and 30000 ms left, progress is 50.
        progressBar.setProgress((int) ((progressBar.getMax() * msRemaining) / 60000L));
    }

    @Override
    public final void onFinish() {
        // The last tick can arrive with time still left, so the bar is cleared explicitly when the
        // countdown ends.
        progressBar.setProgress(0);
    }
}
