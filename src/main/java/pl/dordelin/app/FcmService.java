/*
 * Turns FCM data messages into incoming-call notifications or their removal, and keeps the
 * device's FCM token registered with the server. A "ring" message starts an FcmTask in the
 * background and posts a call notification whose id, rid.hashCode(), is shared with
 * DeclineReceiver and IncomingCallActivity so each can cancel it. A "cancel_ring" message removes
 * that notification and broadcasts CANCEL_RING to an open call screen. Ring handling and token
 * upload both need pk and cid from the "dordelin" preferences.
 */
package pl.dordelin.app;

import reporting.CallReporter;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Person;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Icon;
import android.os.Build;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import kotlin.Result.Failure;
import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.NoWhenBranchMatchedException;

import java.util.HashMap;

import app.listeners.Api;
import app.listeners.ApiResult;
import app.listeners.CancelRing;
import app.listeners.FcmTask;
import app.listeners.PlatformBuilders;
import app.listeners.Ring;

import threads.BackgroundThread;

/**
 * Odbiera wiadomości FCM i pokazuje powiadomienie o połączeniu przychodzącym.
 *   • setFullScreenIntent(…, true) → pełnoekranowy „incoming-call”
 *     (od Androida 14 tylko gdy canUseFullScreenIntent())
 *   • powiadomienie wygasa po 60 s
 */
public final class FcmService extends FirebaseMessagingService {
    @Override public void onMessageReceived(final RemoteMessage msg) {
        // A message without request_id, or with a type other than "ring" or "cancel_ring", leaves
        // parsed null and is dropped silently.
        final HashMap<String, String> data = new HashMap<>(msg.getData());
        final String requestId = data.get("request_id");
        Object parsed = null;
        
        // Rozpoznajemy typ wiadomości: "ring" albo "cancel_ring"
        if (requestId != null) {
            final String type = data.get("type");
            if ("ring".equals(type)) {
                final String phone = data.get("phone");
                // A missing phone becomes an empty string, so the notification text and the call
                // screen never receive null.
                parsed = new Ring(requestId, phone == null ? "" : phone);
            } else if ("cancel_ring".equals(type)) {
                parsed = new CancelRing(requestId);
            }
        }
        
        if (parsed instanceof Ring) {
            final Ring ring = (Ring) parsed;
            handleRing(ring.requestId, ring.phone);
        } else if (parsed instanceof CancelRing) {
            handleCancelRing(((CancelRing) parsed).requestId);
        } else if (parsed != null) {
            throw new NoWhenBranchMatchedException();
        }
    }
    
    private void handleRing(
        final String requestId,
        final String phone
    ) {
        // Without a stored pairing (pk and cid) the ring is ignored entirely: neither the
        // background task nor the notification is started.
        final String pk = getSharedPreferences("dordelin", MODE_PRIVATE)
            .getString("pk", null);
            
        if (pk == null) {
            return;
        }
        
        final String cid = getSharedPreferences("dordelin", MODE_PRIVATE)
            .getString("cid", null);
            
        if (cid == null) {
            return;
        }
        
        // The last argument selects the FcmTask mode: here 0 with the request id, while onNewToken
        // passes 1 with a token.
        final FcmTask fcmTask = new FcmTask(
            this,
            requestId,
            pk,
            cid,
            0
        );
        
        new BackgroundThread(fcmTask).start();
        
        // ── intenty / akcje ───────────────────────────────────────────────────
        final Intent fullScreenPi = new Intent(
            this,
            IncomingCallActivity.class
        )
            .putExtra("request_id", requestId)
            .putExtra("phone", phone)
            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            
        // The request codes hashCode, +1 and +2 keep the three PendingIntents apart. The
        // full-screen and accept intents target the same activity and differ only in extras, which
        // Android ignores when matching, so a shared code with FLAG_UPDATE_CURRENT would let one
        // overwrite the other's auto_accept. Overflow in the additions wraps, for example
        // Integer.MAX_VALUE + 1 becomes Integer.MIN_VALUE, and the codes stay distinct.
        final PendingIntent fullScreen = PendingIntent.getActivity(
            this,
            requestId.hashCode(),
            fullScreenPi,
            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );
        
        // Accept-intent — otwiera activity i automatycznie akceptuje
        final Intent acceptPi = new Intent(
            this,
            IncomingCallActivity.class
        )
            .putExtra("request_id", requestId)
            .putExtra("phone", phone)
            .putExtra("auto_accept", true)
            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            
        final PendingIntent acceptFullScreen = PendingIntent.getActivity(
            this,
            requestId.hashCode() + 1,
            acceptPi,
            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );
        
        // Decline-intent — obsługiwany przez DeclineReceiver bez otwierania activity
        final Intent declinePi = new Intent(
            this,
            DeclineReceiver.class
        ).putExtra("request_id", requestId);
        
        final PendingIntent declinePending = PendingIntent.getBroadcast(
            this,
            requestId.hashCode() + 2,
            declinePi,
            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );
        
        // ── notification ──────────────────────────────────────────────────────
        final Notification.Builder builder = new Notification.Builder(this, "ring")
            .setSmallIcon(R.drawable.ic_notification)
            .setCategory(Notification.CATEGORY_CALL)
            .setAutoCancel(true)
            .setOngoing(true)
            .setContentIntent(fullScreen)
            .setTimeoutAfter(60_000);
            
        final NotificationManager manager = getSystemService(NotificationManager.class);
        
        // From Android 14 the full-screen intent needs a user-granted permission. Without it the
        // call shows only as a heads-up notification.
        // A call-style notification (API 31 and up) asks for it even so: the system refuses one
        // that neither has nor asked for a full-screen intent.
        if (
            Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE ||
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ||
            manager.canUseFullScreenIntent()
        ) {
            builder.setFullScreenIntent(fullScreen, true);
        }
        
        // On API 31 and up the call uses CallStyle, whose system buttons are bound to
        // declinePending and acceptFullScreen; older versions get a title, text and two ordinary
        // actions bound to the same intents.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            final Person caller = PlatformBuilders.setImportant(
                PlatformBuilders.createPerson()
                    .setName(getString(R.string.notification_caller, phone))
            ).build();
            
            builder.setStyle(
                Notification.CallStyle.forIncomingCall(caller, declinePending, acceptFullScreen)
            );
        } else {
            builder
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.notification_text, phone))
                .addAction(
                    new Notification.Action.Builder(
                        Icon.createWithResource(
                            this,
                            R.drawable.ic_notification
                        ),
                        getString(R.string.notification_accept),
                        acceptFullScreen
                    ).build()
                )
                .addAction(
                    new Notification.Action.Builder(
                        Icon.createWithResource(
                            this,
                            R.drawable.ic_notification_decline
                        ),
                        getString(R.string.notification_decline),
                        declinePending
                    ).build()
                );
        }
        
        // Posting under requestId.hashCode() means a second ring with the same request id replaces
        // the first notification instead of adding another.
        manager.notify(requestId.hashCode(), builder.build());
    }
    
    /**
     * The notification is removed whatever the pairing state. The broadcast is then limited to
     * this package so that an open IncomingCallActivity, which registers a non-exported receiver
     * for this action, can react.
     */
    private void handleCancelRing(final String requestId) {
        final NotificationManager manager = getSystemService(NotificationManager.class);
        
        manager.cancel(requestId.hashCode());
        
        sendBroadcast(
            new Intent("pl.dordelin.app.CANCEL_RING")
                .setPackage(getPackageName())
                .putExtra("request_id", requestId)
        );
    }
    
    /**
     * While pairing is incomplete the new token is only stored under "fcm" for later use;
     * otherwise FcmTask runs with mode 1 to upload it.
     */
    @Override public void onNewToken(final String token) {
        final String pk = getSharedPreferences("dordelin", MODE_PRIVATE)
            .getString("pk", null);
            
        final String cid = getSharedPreferences("dordelin", MODE_PRIVATE)
            .getString("cid", null);
            
        if (pk == null) {
            getSharedPreferences("dordelin", MODE_PRIVATE).edit()
                .putString("fcm", token)
                .apply();
            return;
        }
        
        if (cid == null) {
            getSharedPreferences("dordelin", MODE_PRIVATE).edit()
                .putString("fcm", token)
                .apply();
            return;
        }
        
        final FcmTask fcmTask = new FcmTask(
            this,
            token,
            pk,
            cid,
            1
        );
        
        new BackgroundThread(fcmTask).start();
    }
    
    /**
     * Calls Api.registerDevice directly and turns any thrown error into a kotlin Failure, which
     * then counts as no result. Only result code 201 stores the token and sets dev_reg, which
     * MainActivity.onResume checks before registering again. Any other code, or a failure, leaves
     * both unchanged, so a later resume tries again.
     */
    public static Unit registerToken(
        final Context ctx,
        final String token,
        final String pk,
        final String cid
    ) {
        Object registration;
        try {
            registration = Api.registerDevice(pk, cid, token);
        } catch (Throwable e) {
            registration = ResultKt.createFailure(e);
        }
        
        // The value is either the ApiResult itself or a Failure wrapper; a Failure maps to null.
        final ApiResult result = (ApiResult) (registration instanceof Failure ? null : registration);
        
        if (result != null && result.code == 201) {
            ctx.getSharedPreferences("dordelin", MODE_PRIVATE).edit()
                .putString("fcm", token)
                .apply();
            ctx.getSharedPreferences("dordelin", MODE_PRIVATE).edit()
                .putBoolean("dev_reg", true)
                .apply();
        }
        
        return Unit.INSTANCE;
    }
    
    /**
     * Reports an "ack" for request rid through CallReporter, using the application context rather
     * than the service itself.
     */
    public static Unit sendAck(
        final FcmService ctx,
        final String rid,
        final String pk,
        final String cid
    ) {
        final Context appContext = ctx.getApplicationContext();
        CallReporter.send(appContext, "ack", rid, pk, cid, null, null, 96);
        return Unit.INSTANCE;
    }
}
