/*
 * Handles the Decline action of the incoming-call notification without opening a screen. Given a
 * request id and a stored pairing (pk and cid), it removes the notification and hands the response
 * to a NotificationTask on a background thread, keeping the broadcast alive until that work ends.
 */
package pl.dordelin.app;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.listeners.NotificationTask;

import threads.BackgroundThread;

/**
 * Obsługuje kliknięcie "Odrzuć" bezpośrednio ze shade paska powiadomień.
 * Wysyła odpowiedź w tle bez otwierania activity.
 */
public final class DeclineReceiver extends BroadcastReceiver {
    public static final int DEFAULT_FLAGS = 0;
    
    @Override
    public void onReceive(final Context ctx, final Intent intent) {
        // FcmService puts this extra on the decline PendingIntent; without it, or without a stored
        // pk and cid, the tap does nothing and the notification stays.
        final String rid = intent.getStringExtra("request_id");
        
        if (rid == null) {
            return;
        }
        
        final String pk = ctx.getSharedPreferences("dordelin", Context.MODE_PRIVATE)
            .getString("pk", null);
            
        if (pk == null) {
            return;
        }
        
        final String cid = ctx.getSharedPreferences("dordelin", Context.MODE_PRIVATE)
            .getString("cid", null);
            
        if (cid == null) {
            return;
        }
        
        // Uses the same id, rid.hashCode(), that FcmService passed to notify.
        ctx.getSystemService(NotificationManager.class).cancel(
            rid.hashCode()
        );
        
        // goAsync lets onReceive return while the work continues; the system keeps the broadcast
        // open until the PendingResult is finished, which is why it goes into the task.
        final BroadcastReceiver.PendingResult pending = goAsync();
        final NotificationTask task = new NotificationTask(
            ctx,
            rid,
            pk,
            cid,
            pending,
            DEFAULT_FLAGS
        );
        new BackgroundThread(task).start();
    }
}
