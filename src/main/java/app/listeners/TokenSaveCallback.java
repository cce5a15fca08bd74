/*
 * Receives a freshly fetched push token, saves it under fcm in the private dordelin preferences,
 * and starts a DeviceTask with the token on a background thread. Mode 0 serves the main screen and
 * uses DeviceTask mode 3; any other mode serves the pairing screen and uses mode 4. The saved fcm
 * value is one of the three preferences the queue-claim branch of ActionClickListener needs before
 * it will act.
 */
package app.listeners;

import android.content.Context;

import app.background.DeviceTask;
import androidx.appcompat.app.AppCompatActivity;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import pl.dordelin.app.MainActivity;
import pl.dordelin.app.PairActivity;
import kotlin.Unit;
import threads.BackgroundThread;

public final class TokenSaveCallback implements Function1 {
    public final int mode;
    public final AppCompatActivity activity;
    public final String requestId;
    public final String pk;

    public TokenSaveCallback(AppCompatActivity activity, String requestId, String pk, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.requestId = requestId;
        this.pk = pk;
    }

    // Stores the received push token and sends it on in the background.
    @Override
    public final Object invoke(Object token) {
        switch (mode) {
            case 0 -> {
                String fetched = (String) token;
                Context ctx = (MainActivity) activity;
                // apply writes to disk asynchronously but updates the in-memory preferences at
                // once, so later reads in this process see the token before the write finishes.
                ctx.getSharedPreferences("dordelin", 0).edit()
                        .putString("fcm", fetched).apply();
                // The token takes the position in which ActionClickListener passes cid to
                // DeviceTask.
                Function0 backgroundTask = new DeviceTask(
                        ctx, requestId, pk, fetched, 3
                    );
                new BackgroundThread(backgroundTask).start();
                return Unit.INSTANCE;
            }
            default -> {
                String fetched = (String) token;
                Context ctx = (PairActivity) activity;
                ctx.getSharedPreferences("dordelin", 0).edit()
                        .putString("fcm", fetched).apply();
                Function0 setupTask = new DeviceTask(
                        ctx, requestId, pk, fetched, 4
                    );
                new BackgroundThread(setupTask).start();
                return Unit.INSTANCE;
            }
        }
    }
}
