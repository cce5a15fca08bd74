/*
 * Tries to deliver one outbox entry at once. When there is no answer or a server error, it saves
 * the entry as WorkManager input so OutboxWorker can send it later. The caller always gets the
 * immediate result, which is null when the attempt threw.
 */
package reporting;

import android.content.Context;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import app.listeners.ApiResult;
import net.OutboxDelivery;
import pl.dordelin.app.OutboxWorker;

public final class CallReporter {
    private CallReporter() {
    }

    /**
     * Delivers one entry now. When delivery throws or gets a 5xx, the entry is left for
     * OutboxWorker, which sends it again later. defaultsMask marks arguments left out: 32
     * disposition, 64 fcm. Returns the answer, or null when there was none.
     */
    public static ApiResult send(Context ctx, String kind, String requestId, String pk, String cid, String disposition, String fcm, int defaultsMask) {
        // The mask overrides what the caller passed. For example, 96 sets both bits, so
        // disposition "x" and fcm "token-1" are both dropped before sending.
        if ((defaultsMask & 32) != 0) {
            disposition = null;
        }
        if ((defaultsMask & 64) != 0) {
            fcm = null;
        }
        ApiResult result;
        try {
            result = OutboxDelivery.send(kind, requestId, pk, cid, disposition, fcm);
        } catch (Throwable th) {
            result = null;
        }
        // Only null or codes 500 and above are queued. A 4xx such as 404 is returned to the caller
        // and never retried.
        if (result == null || result.code >= 500) {
            // The strings are stored after the mask has been applied, so the retry sends exactly
            // what this attempt sent.
            Data input = new Data.Builder()
                    .putString("kind", kind)
                    .putString("request_id", requestId)
                    .putString("pk", pk)
                    .putString("cid", cid)
                    .putString("disposition", disposition)
                    .putString("fcm", fcm)
                    .build();
            // Each call that ends here enqueues a new one-time request with no unique name, so it
            // cannot replace an entry that is already queued.
            WorkManager.getInstance(ctx).enqueue(new OneTimeWorkRequest.Builder(OutboxWorker.class).setInputData(input).build());
        }
        return result;
    }
}
