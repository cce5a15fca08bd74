/*
 * A background job that makes one server call and posts the outcome back to the UI thread. Mode 0
 * sends an accept update for an incoming call and hands the result to CallResultHandler; any other
 * mode claims a queue entry and hands the result to QueueResultHandler. The extra and control
 * slots are cast according to the mode, so callers must pass a TextView and an ImageButton for
 * mode 0 and a phone String and a Button otherwise.
 */
package app.listeners;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import kotlin.jvm.functions.Function0;
import pl.dordelin.app.IncomingCallActivity;
import pl.dordelin.app.QueueActivity;
import queue.QueueResultHandler;
import kotlin.ResultKt;
import kotlin.Unit;

public final class CallRequestTask implements Function0 {
    public final int mode;
    public final AppCompatActivity activity;
    public final String requestId, pk, cid, fcmToken;
    public final Object extra;
    public final View control;

    public CallRequestTask(AppCompatActivity activity, String requestId, String pk, String cid, String fcmToken, Object extra, View control, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.requestId = requestId;
        this.pk = pk;
        this.cid = cid;
        this.fcmToken = fcmToken;
        this.extra = extra;
        this.control = control;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0 -> {
                Object obj;
                // Any Throwable, network errors included, is wrapped as a Kotlin Result failure
                // rather than ending the thread, so the UI handler can tell a missing reply from
                // an HTTP answer.
                try {
                    obj = Api.updateCall("accept", requestId, pk, cid);
                } catch (Throwable th) {
                    obj = ResultKt.createFailure(th);
                }
                Object result = obj;
                final TextView statusView = (TextView) extra;
                final ImageButton accept = (ImageButton) control;
                final IncomingCallActivity activity = (IncomingCallActivity) this.activity;
                // Views may only be touched on the main thread, so the handler is queued with
                // runOnUiThread instead of being run here.
                activity.runOnUiThread(new CallResultHandler(result, activity, fcmToken, statusView, accept, requestId));
                return Unit.INSTANCE;
            }
            default -> {
                Object obj;
                try {
                    obj = Api.claimQueueEntry(requestId, pk, cid, fcmToken);
                } catch (Throwable th) {
                    obj = ResultKt.createFailure(th);
                }
                Object response = obj;
                final String phoneValue = (String) extra;
                final Button button = (Button) control;
                final QueueActivity activity = (QueueActivity) this.activity;
                activity.runOnUiThread(new QueueResultHandler(response, activity, phoneValue, button, requestId));
                return Unit.INSTANCE;
            }
        }
    }
}
