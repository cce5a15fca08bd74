/*
 * Acts on the answer to a queue claim, using the activity, button, phone and request id it was
 * built with. The response is either an ApiResult or a Kotlin Result failure. Because it shows
 * toasts, changes a button and starts activities, it is meant to run on the UI thread.
 */
package queue;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.telecom.TelecomManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.listeners.ApiResult;
import kotlin.Result.Failure;
import pl.dordelin.app.QueueActivity;
import pl.dordelin.app.R;
import pl.dordelin.app.ReportActivity;

/**
 * Turns a claim answer into UI: a claimed number is dialled and the report screen opens, a taken
 * one is said and the queue reloads, any other failure is said and the button works again.
 */
public final class QueueResultHandler implements Runnable {
    public final Object response;
    public final QueueActivity activity;
    public final String phone;
    public final Button button;
    public final String requestId;

    public QueueResultHandler(Object response, QueueActivity activity, String phone, Button button, String requestId) {
        this.response = response;
        this.activity = activity;
        this.phone = phone;
        this.button = button;
        this.requestId = requestId;
    }

    @Override
    public final void run() {
        // A Kotlin Result failure becomes null here, so a request that never got an answer ends in
        // the last branch, as an unexpected status code does.
        ApiResult result = (ApiResult) (response instanceof Failure ? null : response);
        // Any 2xx counts as a successful claim, for example 204 as well as 200.
        if (result != null && result.code >= 200 && result.code < 300) {
            // The number is URI-encoded before it goes into the tel: URI, so a leading plus
            // becomes %2B, which the call flow test checks.
            Uri number = Uri.parse("tel:" + Uri.encode(phone));
            TelecomManager tm = activity.getSystemService(TelecomManager.class);
            // The call is placed directly only when CALL_PHONE is granted and a TelecomManager
            // exists; otherwise ACTION_DIAL opens the dialler, which needs no permission.
            if (ContextCompat.checkSelfPermission(activity, "android.permission.CALL_PHONE") == PackageManager.PERMISSION_GRANTED
                    && tm != null) {
                tm.placeCall(number, null);
            } else {
                activity.startActivity(new Intent(Intent.ACTION_DIAL, number));
            }
            // The report screen is started after the call, so it is the last activity started and
            // sits above the dialler.
            activity.startActivity(new Intent(activity, ReportActivity.class)
                    .putExtra("request_id", requestId)
                    .putExtra("phone", phone));
        } else if (result != null && result.code == 409) {
            Toast.makeText(activity, R.string.queue_taken, Toast.LENGTH_SHORT).show();
            // On a conflict the button stays disabled; the reloaded queue replaces the entry that
            // was taken.
            activity.loadQueue();
        } else {
            Toast.makeText(activity, R.string.queue_claim_failed, Toast.LENGTH_SHORT).show();
            // Re-enabling the button lets the user try the same claim again after a network
            // failure or an unexpected code.
            button.setEnabled(true);
        }
    }
}
