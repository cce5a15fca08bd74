/*
 * Full-screen incoming-call screen opened from the ring notification; it shows over the lock
 * screen and turns the display on. It needs a request id and a stored pairing, otherwise it closes
 * at once. It then listens for the in-package CANCEL_RING broadcast, runs a countdown, wires the
 * accept and decline buttons, and schedules a TaskRunnable 60 s later. onDestroy undoes the
 * handler posts, timer and receiver, and a new intent rebuilds the screen through recreate().
 */
package pl.dordelin.app;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import kotlin.ResultKt;

import handlers.CancelRingReceiver;
import app.constraints.TaskRunnable;

import app.listeners.AcceptCallListener;
import app.listeners.ActionClickListener;
import app.listeners.CallTimer;
import app.listeners.LockScreenFlags;

public final class IncomingCallActivity extends AppCompatActivity {
    public static final int NO_FLAGS = 0;

    /**
     * Main-thread handler that holds the delayed timeout callback; onDestroy removes all its posts
     * so the callback cannot run after the activity is gone.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public String requestId;
    public CountDownTimer countdownTimer;
    public CancelRingReceiver callReceiver;

    /**
     * Cancels the call notification by the same id, rid.hashCode(), that FcmService used in
     * notify.
     */
    public static final void cancelNotification(
            final IncomingCallActivity ctx,
            final String rid) {
        ctx.getSystemService(NotificationManager.class)
                .cancel(rid.hashCode());
    }

    @Override public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // API 27 added activity-level show-when-locked and turn-screen-on; older versions set the
        // equivalent window flags.
        if (Build.VERSION.SDK_INT >= 27) {
            LockScreenFlags.showOverLockScreen(this);
            LockScreenFlags.turnScreenOn(this);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }
        // These checks run before the receiver is registered, so an early finish leaves
        // callReceiver null and onDestroy has nothing to unregister.
        final String rid = getIntent().getStringExtra("request_id");
        if (rid == null) {
            finish();
            return;
        }
        final String phone = getIntent().getStringExtra("phone");
        final String safePhone = phone == null ? "" : phone;
        final String pk = getSharedPreferences("dordelin", Context.MODE_PRIVATE)
                .getString("pk", null);
        if (pk == null) {
            finish();
            return;
        }
        final String cid = getSharedPreferences("dordelin", Context.MODE_PRIVATE)
                .getString("cid", null);
        if (cid == null) {
            finish();
            return;
        }
        requestId = rid;
        // The null check keeps one registration per instance. The receiver is not exported, so
        // only broadcasts from this app, such as the one FcmService.handleCancelRing limits with
        // setPackage, reach it.
        if (callReceiver == null) {
            CancelRingReceiver receiver = new CancelRingReceiver(2, this);
            IntentFilter filter = new IntentFilter("pl.dordelin.app.CANCEL_RING");
            ContextCompat.registerReceiver(this, receiver, filter,
                    ContextCompat.RECEIVER_NOT_EXPORTED);
            callReceiver = receiver;
        }
        setContentView(R.layout.activity_call);
        TextView title = findViewById(R.id.call_title);
        TextView numberView = findViewById(R.id.call_number);
        numberView.setText(safePhone);
        final ImageButton acceptBtn = findViewById(R.id.btn_accept);
        final ImageButton declineBtn = findViewById(R.id.btn_decline);
        final View avatar = findViewById(R.id.call_avatar);
        // A duration scale of 0 means animations are turned off in system settings, so the avatar
        // pulse is skipped.
        float scale = Settings.Global.getFloat(getContentResolver(),
                "animator_duration_scale", 1.0f);
        if (scale > 0.0f) {
            Animation pulse = AnimationUtils.loadAnimation(this, R.anim.call_pulse);
            avatar.startAnimation(pulse);
        }
        final TextView countdownText = findViewById(R.id.countdown_text);
        final ProgressBar countdownRing = findViewById(R.id.countdown_ring);
        // The started timer is kept in a field so onDestroy can cancel it.
        countdownTimer = new CallTimer(countdownText, this, countdownRing).start();
        acceptBtn.setOnClickListener(new AcceptCallListener(
                acceptBtn, this, rid, pk, cid, safePhone, title));
        declineBtn.setOnClickListener(new ActionClickListener(
                this, rid, pk, cid, NO_FLAGS));
        // Runs after both listeners are attached, so the simulated click goes through
        // AcceptCallListener as a real tap would; this is the path of the notification's Accept
        // action.
        if (getIntent().getBooleanExtra("auto_accept", false)) {
            acceptBtn.performClick();
        }
        // 60000 ms matches the notification's 60 s setTimeoutAfter.
        handler.postDelayed(new TaskRunnable(this, 15, rid), 60000L);
    }

    @Override public final void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // setIntent before recreate makes the rebuilt activity read the new request id and extras
        // from getIntent.
        setIntent(intent);
        recreate();
    }

    @Override public final void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        countdownTimer = null;
        // A failure to unregister is caught and discarded, so destruction still reaches
        // super.onDestroy.
        if (callReceiver != null) {
            try {
                unregisterReceiver(callReceiver);
            } catch (Throwable e) {
                ResultKt.createFailure(e);
            }
        }
        callReceiver = null;
        super.onDestroy();
    }
}
