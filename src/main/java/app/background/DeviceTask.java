/*
 * Runs one call for a paired device off the UI thread, chosen by mode, and returns Unit so it can
 * serve as a Kotlin no-argument function. The history and queue modes turn any failure into a null
 * result and always post that result back on the activity's UI thread. The decline mode passes the
 * values to CallReporter, and every other mode registers the push token through FcmService.
 */
package app.background;

import android.content.Context;

import app.constraints.TaskRunnable;
import app.listeners.Api;
import app.listeners.ApiResult;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import pl.dordelin.app.FcmService;
import pl.dordelin.app.HistoryActivity;
import pl.dordelin.app.QueueActivity;
import reporting.CallReporter;

/**
 * Background calls for one paired device; mode picks the call. Modes 1 (history) and 5 (queue)
 * take pk, cid and the push token, mode 2 (decline) the request id, pk and cid, and modes 3 and 4
 * (device registration) pk, cid and the token.
 */
public final class DeviceTask implements Function0 {
    public final Context context;
    public final String first, second, third;
    public final int mode;

    public DeviceTask(Context context, String first, String second, String third, int mode) {
        this.context = context;
        this.first = first;
        this.second = second;
        this.third = third;
        this.mode = mode;
    }

    @Override
    public final Object invoke() {
        // Arrow cases do not fall through, so modes 3, 4 and any value other than 1, 2 or 5 reach
        // the default branch.
        switch (mode) {
            case 1 -> {
                // Mode 1 needs context to be a HistoryActivity; otherwise the cast throws
                // ClassCastException before any request is sent.
                HistoryActivity activity = (HistoryActivity) context;
                ApiResult result;
                try {
                    result = Api.fetchHistory(first, second, third);
                } catch (Throwable th) {
                    result = null;
                }
                // Posted on failure too, so the screen still gets a null result to handle.
                activity.runOnUiThread(new TaskRunnable(result, 14, activity));
            }
            case 2 -> CallReporter.send(context.getApplicationContext(), "decline", first, second, third, null, null, 96);
            case 5 -> {
                QueueActivity activity = (QueueActivity) context;
                ApiResult result;
                try {
                    result = Api.fetchQueue(first, second, third);
                } catch (Throwable th) {
                    result = null;
                }
                // Mode 5 likewise needs context to be a QueueActivity, and it also posts a null
                // result on failure.
                activity.runOnUiThread(new TaskRunnable(activity, 17, result));
            }
            // The token (third) is passed first here, followed by pk (first) and cid (second).
            default -> FcmService.registerToken(context, third, first, second);
        }
        return Unit.INSTANCE;
    }
}
