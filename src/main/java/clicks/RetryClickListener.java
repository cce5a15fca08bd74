/*
 * Click handler for retry buttons on the history and queue screens; kind chooses which screen
 * reloads.
 */
package clicks;

import android.view.View;

import pl.dordelin.app.HistoryActivity;
import pl.dordelin.app.QueueActivity;

/**
 * kind 4 reloads the history, kind 5 the queue.
 */
public final class RetryClickListener implements View.OnClickListener {
    public final int kind;
    public final Object activity;

    public RetryClickListener(int kind, Object activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            // Kind 4 needs activity to be a HistoryActivity, or the click throws
            // ClassCastException.
            case 4 -> ((HistoryActivity) activity).refreshHistory();
            // Any other kind treats activity as a QueueActivity; a different object throws
            // ClassCastException on click.
            default -> ((QueueActivity) activity).loadQueue();
        }
    }
}
