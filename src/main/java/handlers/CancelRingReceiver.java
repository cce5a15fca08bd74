/*
 * Broadcast receiver that finishes IncomingCallActivity when the broadcast's request_id matches
 * the call the activity shows.
 */
package handlers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import pl.dordelin.app.IncomingCallActivity;

/**
 * Closes the call screen when the backend cancels the call it shows, and only that call.
 */
public final class CancelRingReceiver extends BroadcastReceiver {
    public final int kind;
    public final IncomingCallActivity activity;

    public CancelRingReceiver(int kind, IncomingCallActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String requestId = intent.getStringExtra("request_id");
        // A missing extra or a different call's id leaves the screen open; a null
        // activity.requestId also never matches.
        if (requestId != null && requestId.equals(activity.requestId)) {
            activity.finish();
        }
    }
}
