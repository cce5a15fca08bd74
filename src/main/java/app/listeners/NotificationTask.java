/*
 * Bundles one unit of blocking work as a Function0, chosen by mode, for running off the UI thread.
 * Mode 0 reports a decline and then finishes a broadcast's pending result. Mode 1 updates
 * presence. Mode 2, set only by the second constructor, runs a supplied request function. Any
 * other mode sends a report. Modes 1 to 3 hand the ApiResult back to their activity's UI thread,
 * and the context must be the activity type that the mode casts to.
 */
package app.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;

import com.google.android.material.button.MaterialButton;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import pl.dordelin.app.DeclineReceiver;
import pl.dordelin.app.MainActivity;
import pl.dordelin.app.PairActivity;
import pl.dordelin.app.ReportActivity;
import reporting.CallReporter;
import kotlin.Unit;
import kotlin.Result.Failure;
import kotlin.ResultKt;
import app.constraints.TaskRunnable;
import ui.ButtonResultRunnable;

public final class NotificationTask implements Function0 {
    public final Context context;
    public final String phone;
    public final Object extra;
    public final int mode;
    public final Object payload;
    public final String requestId;

    public NotificationTask(Context context, String requestId, String phone, String payload, Object extra, int mode) {
        this.mode = mode;
        this.context = context;
        this.requestId = requestId;
        this.phone = phone;
        this.payload = payload;
        this.extra = extra;
    }

    /**
     * Always sets mode 2. The request function is stored as payload and the button as extra.
     */
    public NotificationTask(PairActivity pairActivity, Function1 request, String requestId, MaterialButton materialButton, String phone) {
        this.mode = 2;
        this.context = pairActivity;
        this.payload = request;
        this.requestId = requestId;
        this.extra = materialButton;
        this.phone = phone;
    }

    @Override
    public final Object invoke() {
        Object pairResult;
        Unit done = Unit.INSTANCE;
        int mode = this.mode;
        String phone = this.phone;
        String requestId = this.requestId;
        Object payload = this.payload;
        Object extra = this.extra;
        Context context = this.context;
        switch (mode) {
            case 0:
                int declineFlags = DeclineReceiver.DEFAULT_FLAGS;
                Context applicationContext = context.getApplicationContext();
                // extra must be the broadcast's PendingResult. It is finished only after the
                // report has been sent, so the receiver stays alive for the duration of the send.
                CallReporter.send(applicationContext, "decline", this.requestId, phone, (String) payload, null, null, 96);
                ((BroadcastReceiver.PendingResult) extra).finish();
                return done;
            case 1:
                int mainFlags = MainActivity.NO_FLAGS;
                Object presenceResult;
                try {
                    // The fields are passed on in order as public key, consultant id, presence and
                    // token. In this mode, requestId therefore carries the public key and phone
                    // carries the consultant id.
                    presenceResult = Api.setPresence(requestId, phone, (String) payload, (String) extra);
                } catch (Throwable th) {
                    presenceResult = ResultKt.createFailure(th);
                }
                // Any exception, including a network failure, becomes a null result, so the UI
                // runnable has to handle null.
                ApiResult apiResult = (ApiResult) (presenceResult instanceof Failure ? null : presenceResult);
                MainActivity mainActivity = (MainActivity) context;
                mainActivity.runOnUiThread(new TaskRunnable(apiResult, 16, mainActivity));
                return done;
            case 2:
                int pairFlags = PairActivity.NO_FLAGS;
                try {
                    // payload is the function given to the second constructor. It is called with
                    // requestId, and its result must be an ApiResult.
                    pairResult = (ApiResult) ((Function1) payload).invoke(requestId);
                } catch (Throwable th2) {
                    pairResult = ResultKt.createFailure(th2);
                }
                ApiResult apiResult2 = (ApiResult) (pairResult instanceof Failure ? null : pairResult);
                PairActivity pairActivity = (PairActivity) context;
                pairActivity.runOnUiThread(new ButtonResultRunnable((MaterialButton) extra, apiResult2, pairActivity, phone, 2));
                return done;
            default:
                // The report call is not wrapped in a try, so an exception here ends invoke() and
                // nothing is posted to the UI.
                int reportFlags = ReportActivity.FLAGS;
                Context applicationContext2 = context.getApplicationContext();
                String message = (String) extra;
                ApiResult reportResult = CallReporter.send(applicationContext2, "report", requestId, phone, (String) payload, message, null, 64);
                ReportActivity reportActivity = (ReportActivity) context;
                reportActivity.runOnUiThread(new TaskRunnable(reportResult, 18, reportActivity));
                return done;
        }
    }
}
