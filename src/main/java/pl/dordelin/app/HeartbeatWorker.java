/*
 * Periodic WorkManager job that sends the stored presence and FCM token to the server for a paired
 * device. A missing pairing ends the run as success, so WorkManager does not keep retrying it. A
 * failed call asks for a retry. A 409 answer wipes the whole "dordelin" preferences file, and
 * MainActivity then treats the device as unpaired and opens PairActivity.
 */
package pl.dordelin.app;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import kotlin.Result.Failure;
import kotlin.ResultKt;

import app.listeners.Api;
import app.listeners.ApiResult;

/**
 * • Okresowo (co ~15 min) wysyła bieżącą obecność na serwer
 * • Przy odpowiedzi 409 czyści zapisane dane parowania
 */
public final class HeartbeatWorker extends Worker {
    public HeartbeatWorker(
        final Context ctx,
        final WorkerParameters params
    ) {
        super(ctx, params);
    }
    
    @Override public final Result doWork() {
        final Context ctx = getApplicationContext();
        final String pk = ctx.getSharedPreferences("dordelin", Context.MODE_PRIVATE)
            .getString("pk", null);
            
        if (pk == null) {
            return Result.success();
        }
        
        final String cid = ctx.getSharedPreferences("dordelin", Context.MODE_PRIVATE)
            .getString("cid", null);
            
        if (cid == null) {
            return Result.success();
        }
        
        // Presence defaults to "available" when MainActivity.setPresence has never stored a value.
        String presence = ctx.getSharedPreferences("dordelin", Context.MODE_PRIVATE)
            .getString("presence", "available");
        if (presence == null) {
            presence = "available";
        }
            
        // May be null; the value is passed on as is, so Api.setPresence receives null when no
        // token was stored.
        final String fcmToken = ctx.getSharedPreferences("dordelin", Context.MODE_PRIVATE)
            .getString("fcm", null);
            
        Object presenceResult;
        try {
            presenceResult = Api.setPresence(
                pk,
                cid,
                presence,
                fcmToken
            );
        } catch (Throwable e) {
            presenceResult = ResultKt.createFailure(e);
        }
        
        final ApiResult result = (ApiResult) (presenceResult instanceof Failure ? null : presenceResult);
        
        if (result == null) {
            return Result.retry();
        }
        
        // clear() removes every key, not only pk and cid: presence, fcm, dev_reg, onboarded and
        // the profile data go too.
        if (result.code == 409) {
            ctx.getSharedPreferences("dordelin", Context.MODE_PRIVATE).edit()
                .clear()
                .apply();
        }
        
        return Result.success();
    }
}
