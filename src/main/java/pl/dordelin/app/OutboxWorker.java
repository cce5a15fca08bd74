/*
 * Delivers one queued outbox entry per run under WorkManager. doWork reads kind, request_id, pk
 * and cid, which are required, plus disposition and fcm, which may be absent, from the input data.
 * It passes them to OutboxDelivery.send and turns the answer into a work result. An exception
 * thrown by send is handled the same way as an unusable answer.
 */
package pl.dordelin.app;

import android.content.Context;

import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import kotlin.ResultKt;

import net.OutboxDelivery;

import app.listeners.ApiResult;

/**
 * Wysyła wpisy z kolejki outbox do backendu.
 * Po 9 próbach porzuca wpis.
 */
public final class OutboxWorker extends Worker {
    public OutboxWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public final Result doWork() {
        Data inputData = getInputData();
        String kind = inputData.getString("kind");
        // A missing required key fails the work at once, with no retry.
        if (kind == null) {
            return Result.failure();
        }
        String requestId = inputData.getString("request_id");
        if (requestId == null) {
            return Result.failure();
        }
        String pk = inputData.getString("pk");
        if (pk == null) {
            return Result.failure();
        }
        String cid = inputData.getString("cid");
        if (cid == null) {
            return Result.failure();
        }
        String disposition = inputData.getString("disposition");
        String fcm = inputData.getString("fcm");

        Object result;
        try {
            result = OutboxDelivery.send(kind, requestId, pk, cid, disposition, fcm);
        } catch (Throwable th) {
            // Wrapping the throwable as a Kotlin failure makes the cast below give null, so a
            // thrown error leads to the retry path.
            result = ResultKt.createFailure(th);
        }
        // Nieudane wywołanie daje null, jak getOrNull().
        ApiResult apiResult = (ApiResult) (result instanceof kotlin.Result.Failure ? null : result);

        // Any code under 500 counts as done, so a 4xx answer is not resent. A null or 5xx answer
        // retries while getRunAttemptCount is 0 to 8, so the run with count 9, the tenth, gives
        // up.
        return apiResult != null && apiResult.code < 500
                ? Result.success()
                : getRunAttemptCount() < 9
                    ? Result.retry()
                    : Result.failure();
    }
}
