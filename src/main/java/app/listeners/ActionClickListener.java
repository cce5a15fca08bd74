/*
 * One click listener serves three screens, chosen by the action code: 0 declines an incoming call,
 * 1 checks the pairing form and starts a pair request, and any other code claims a queue entry.
 * The fields are untyped slots whose meaning depends on the action, and each branch casts them, so
 * values of the wrong type for the chosen action fail with a ClassCastException at click time.
 * Each branch that contacts the server starts a task on a BackgroundThread and leaves the result
 * handling to that task.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import app.background.DeviceTask;
import kotlin.jvm.functions.Function0;
import pl.dordelin.app.IncomingCallActivity;
import pl.dordelin.app.PairActivity;
import pl.dordelin.app.QueueActivity;
import kotlin.text.StringsKt;
import threads.BackgroundThread;

public final class ActionClickListener implements View.OnClickListener {
    public final int action;
    /**
     * For action 0 the slots hold the activity, request id, pk and cid; for 1 the phone field, key
     * field, PairActivity and pair button; otherwise the QueueActivity, request id, phone and
     * button.
     */
    public final KeyEvent.Callback target;
    public final Object arg1;
    public final Object arg2;
    public final Object button;

    public ActionClickListener(KeyEvent.Callback target, Object pkSrc, Object phoneSrc, Object btn, int action) {
        this.action = action;
        this.target  = target;
        this.arg1  = pkSrc;
        this.arg2 = phoneSrc;
        this.button  = btn;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0 -> {
                final IncomingCallActivity activity = (IncomingCallActivity) target;
                final String requestId = (String) arg1;
                final String pk = (String) arg2;
                final String cid = (String) button;
                Function0 backgroundTask = new DeviceTask(
                    activity, requestId, pk, cid, 2
                );
                new BackgroundThread(backgroundTask).start();
                // The notification and the screen are dismissed right after the task starts,
                // without waiting for its outcome.
                IncomingCallActivity.cancelNotification(activity, requestId);
                activity.finish();
            }
            case 1 -> {
                final PairActivity activity = (PairActivity) arg2;
                String phone = StringsKt.trim(String.valueOf(((TextInputEditText) target).getText())).toString();
                String key = StringsKt.trim(String.valueOf(((TextInputEditText) arg1).getText())).toString();
                // Both inputs are trimmed before the length check, so "  12345 " counts as 5
                // characters and is rejected.
                if (phone.length() >= 6 && key.length() >= 6) {
                    final MaterialButton pairButton = (MaterialButton) button;
                    // Disabling the button first stops a second tap from starting another request
                    // while this one runs.
                    pairButton.setEnabled(false);
                    activity.statusView.setText(activity.getString(2131755279));
                    Function0 backgroundTask = new PairRequestTask(
                        activity, phone, key, pairButton, 0
                    );
                    new BackgroundThread(backgroundTask).start();
                } else {
                    activity.statusView.setText(activity.getString(2131755270));
                }
            }
            // Queue claim needs pk, cid and fcm stored in the dordelin preferences. If any is
            // missing, the click does nothing and shows no message.
            default -> {
                final Button actionButton = (Button) button;
                final QueueActivity activity = (QueueActivity) target;
                String pkToken = activity.getSharedPreferences("dordelin", 0).getString("pk", null);
                if (pkToken != null) {
                    String cid = activity.getSharedPreferences("dordelin", 0).getString("cid", null);
                    if (cid != null) {
                        String fcmToken = activity.getSharedPreferences("dordelin", 0).getString("fcm", null);
                        if (fcmToken != null) {
                            actionButton.setEnabled(false);
                            final String requestId = (String) arg1;
                            final String phoneValue = (String) arg2;
                            // Mode 1 routes to the queue-claim call, with the stored fcm token in
                            // its own slot and the phone passed as the extra value for
                            // QueueResultHandler.
                            Function0 backgroundTask = new CallRequestTask(
                                activity, requestId, pkToken, cid, fcmToken, phoneValue, actionButton, 1
                            );
                            new BackgroundThread(backgroundTask).start();
                        }
                    }
                }
            }
        }
    }
}
