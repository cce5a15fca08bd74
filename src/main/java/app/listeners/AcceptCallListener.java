/*
 * Handles a tap on the incoming call screen's accept button. It disables the button, then starts
 * CallRequestTask in mode 0 on a background thread, which later reports back through the status
 * view and button given here.
 */
package app.listeners;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import kotlin.jvm.functions.Function0;
import pl.dordelin.app.IncomingCallActivity;
import threads.BackgroundThread;

public final class AcceptCallListener implements View.OnClickListener {
    public final ImageButton acceptButton;
    public final IncomingCallActivity activity;
    public final String requestId, pk, cid, phone;
    public final TextView statusView;

    public AcceptCallListener(ImageButton accept, IncomingCallActivity act, String rid,
                    String apiKey, String clientId, String phoneNumber, TextView st) {
        acceptButton = accept; activity = act; requestId = rid;
        pk = apiKey; cid = clientId; phone = phoneNumber; statusView = st;
    }

    @Override
    public final void onClick(View v) {
        acceptButton.setEnabled(false);
        // The phone number goes in the fcmToken slot of the task, and mode 0 passes that slot to
        // CallResultHandler as the number to dial.
        Function0 backgroundTask = new CallRequestTask(
            activity, requestId, pk, cid, phone, statusView, acceptButton, 0
        );
        new BackgroundThread(backgroundTask).start();
    }
}
