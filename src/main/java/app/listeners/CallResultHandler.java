/*
 * Runs on the UI thread with the outcome of an accept request and turns it into one of four claim
 * results. On success it clears the call notification, starts the phone call, opens the report
 * screen for the same request and number, and closes the incoming call screen. The other results
 * show a status message and set the accept button's state. The result object is either an
 * ApiResult or a Kotlin Result failure, as produced by CallRequestTask.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.telecom.TelecomManager;
import android.widget.ImageButton;
import android.widget.TextView;

import java.net.SocketTimeoutException;

import androidx.core.content.ContextCompat;
import runnables.MultiRunnable;
import androidx.core.app.ActivityCompat;
import kotlin.NoWhenBranchMatchedException;
import pl.dordelin.app.IncomingCallActivity;
import pl.dordelin.app.ReportActivity;
import kotlin.Result.Failure;

public final class CallResultHandler implements Runnable {
    public final Object result;
    public final IncomingCallActivity activity;
    public final String phone;
    public final TextView statusView;
    public final ImageButton button;
    public final String requestId;

    public CallResultHandler(Object result, IncomingCallActivity activity, String phone, TextView statusView, ImageButton button, String requestId) {
        this.result = result;
        this.activity = activity;
        this.phone = phone;
        this.statusView = statusView;
        this.button = button;
        this.requestId = requestId;
    }

    @Override
    public final void run() {
        // 2xx: accepted, 409: already taken, no reply without a timeout: offline, anything else: server error.
        ClaimResult r;
        Object value = result;
        // A failure yields a null claim and keeps its exception, so the checks below can work
        // through nulls alone.
        Object obj = value instanceof Failure ? null : value;
        ApiResult claim = (ApiResult) obj;
        Object orNull = value instanceof Failure ? ((Failure) value).exception : null;

        if (claim == null || claim.code < 200 || claim.code >= 300) {
            if (claim != null && claim.code == 409) {
                r = ClaimResult.TAKEN;
            } else if (claim != null || (orNull instanceof SocketTimeoutException)) {
                r = ClaimResult.SERVER_ERROR;
            } else {
                r = ClaimResult.OFFLINE;
            }
        } else {
            r = ClaimResult.OK;
        }
        // Branches are picked by ordinal, so they depend on the declaration order of ClaimResult,
        // and reordering its constants changes which branch runs.
        switch (r.ordinal()) {
            case 0 -> {
                IncomingCallActivity act = activity;
                IncomingCallActivity.cancelNotification(act, requestId);
                String phone = this.phone;
                // Uri.encode escapes characters such as + and spaces, so "+48 123" becomes
                // tel:%2B48%20123 and survives parsing.
                Uri number = Uri.parse("tel:" + Uri.encode(phone));
                // Call directly when CALL_PHONE is granted; otherwise ask for it and open the dialer.
                dial: {
                    // checkSelfPermission returns 0 when the permission is granted, which selects
                    // the CALL action; otherwise DIAL is chosen.
                    int hasIt = ContextCompat.checkSelfPermission(act, "android.permission.CALL_PHONE");
                    String tgt = "android.intent.action.CALL";
                    String other = "android.intent.action.DIAL";
                    String callAction = hasIt == 0 ? tgt : other;
                    if (callAction.equals(tgt)) {
                        TelecomManager tm = act.getSystemService(TelecomManager.class);
                        if (tm == null) {
                            break dial;
                        }
                        try {
                            // placeCall is tried first. If it throws, a CALL intent aimed at the
                            // default dialer package is tried next, and a SecurityException there
                            // falls through to the plain dialer below.
                            tm.placeCall(number, null);
                            break dial;
                        } catch (Exception e1) {
                            try {
                                Intent direct = new Intent(tgt, number);
                                String pkg = tm.getDefaultDialerPackage();
                                if (pkg != null) direct.setPackage(pkg);
                                act.startActivity(direct);
                                break dial;
                            } catch (SecurityException ignored2) {}
                        }
                    } else {
                        // Request code 7 comes back in the activity's permission result callback.
                        // The dialer still opens right away with the number filled in, since any
                        // grant arrives later.
                        ActivityCompat.requestPermissions(act, new String[]{"android.permission.CALL_PHONE"}, 7);
                    }
                    act.startActivity(new Intent(other, number));
                }

                // The report screen opens whichever dial path was taken, with the request id and
                // number as extras.
                Intent intent = new Intent(act, ReportActivity.class);
                intent.putExtra("request_id", requestId);
                intent.putExtra("phone", phone);
                act.startActivity(intent);

                act.finish();
            }
            case 1 -> {
                IncomingCallActivity.cancelNotification(activity, requestId);
                statusView.setText(activity.getString(2131755058));
                button.setEnabled(false);
                // The accept button stays disabled, and a follow-up is posted to the activity's
                // handler to run 1.5 s later.
                activity.handler.postDelayed(new MultiRunnable(16, activity), 1500L);
            }
            case 2 -> {
                // Re-enabling the button lets the user retry after this result.
                statusView.setText(activity.getString(2131755093));
                button.setEnabled(true);
            }
            case 3 -> {
                statusView.setText(activity.getString(2131755092));
                button.setEnabled(true);
            }
            default -> throw new NoWhenBranchMatchedException();
        }
    }
}
