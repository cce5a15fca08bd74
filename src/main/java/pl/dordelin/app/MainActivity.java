/*
 * Home screen of a paired device. onCreate sends unpaired users to PairActivity, opens
 * PermissionsActivity once when notifications are not allowed, and fills the greeting, menu and
 * footer from the "dordelin" preferences. It also schedules the unique 15-minute heartbeat and
 * starts a version check. onResume registers the device while dev_reg is still false, using the
 * stored FCM token or fetching one, and refreshes the notification-permission banner. setPresence
 * and updatePresenceUi keep the stored presence, its on-screen label and the server's copy in
 * step.
 */
package pl.dordelin.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import app.background.DeviceTask;

import callbacks.FailureListener;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.listeners.MainMenuClickListener;
import app.listeners.NotificationTask;
import app.listeners.ResultForwarder;
import app.listeners.TokenSaveCallback;

import permissions.NotificationPermission;

import threads.BackgroundThread;

import updates.VersionCheckTask;

public final class MainActivity extends AppCompatActivity {
    public static final int NO_FLAGS = 0;

    /**
     * Without a pairing nothing changes. Otherwise the value is stored and drawn before the
     * background task starts, so the screen shows the choice whatever the server answers, and
     * HeartbeatWorker sends the stored value on each run.
     */
    public final void setPresence(final String presence) {
        final String pk = getSharedPreferences("dordelin", Context.MODE_PRIVATE)
                .getString("pk", null);
        if (pk == null) {
            return;
        }
        final String cid = getSharedPreferences("dordelin", Context.MODE_PRIVATE)
                .getString("cid", null);
        if (cid == null) {
            return;
        }
        getSharedPreferences("dordelin", Context.MODE_PRIVATE).edit()
                .putString("presence", presence)
                .apply();
        updatePresenceUi(presence);
        final String fcmToken = getSharedPreferences("dordelin", Context.MODE_PRIVATE)
                .getString("fcm", null);
        // This NotificationTask constructor takes presence and token, unlike the one
        // DeclineReceiver calls with a PendingResult.
        final NotificationTask updatePresenceTask = new NotificationTask(
                this, pk, cid, presence, fcmToken, 1);
        new BackgroundThread(updatePresenceTask).start();
    }

    @Override public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing pairing key sends the user to pairing; finish() removes this activity so Back
        // does not return to a home screen without data.
        if (getSharedPreferences("dordelin", Context.MODE_PRIVATE)
                .getString("pk", null) == null
                || getSharedPreferences("dordelin", Context.MODE_PRIVATE)
                .getString("cid", null) == null) {
            final Intent intent = new Intent(this, PairActivity.class);
            startActivity(intent);
            finish();
            return;
        }
        // The flag is written before PermissionsActivity opens, so it opens at most once, and only
        // on a start without notification permission, not
        // when notification permission is already granted.
        if (!NotificationPermission.isGranted(this)
                && !getSharedPreferences("dordelin", Context.MODE_PRIVATE).getBoolean("onboarded", false)) {
            getSharedPreferences("dordelin", Context.MODE_PRIVATE).edit()
                    .putBoolean("onboarded", true)
                    .apply();
            final Intent intent = new Intent(this, PermissionsActivity.class);
            startActivity(intent);
        }
        setContentView(R.layout.activity_main);
        TextView greeting = findViewById(R.id.greeting);
        String name = getSharedPreferences("dordelin", Context.MODE_PRIVATE)
                .getString("name", null);
        if (name == null) {
            name = getString(R.string.title_your_account);
        }
        greeting.setText(getString(R.string.main_greeting, name));
        // The int given to each MainMenuClickListener selects the menu action; each button gets
        // its own value (0, 2, 3, 4, 5 or 6).
        findViewById(R.id.btn_history)
                .setOnClickListener(new MainMenuClickListener(this, 0));
        findViewById(R.id.btn_settings)
                .setOnClickListener(new MainMenuClickListener(this, 2));
        findViewById(R.id.menu_presence)
                .setOnClickListener(new MainMenuClickListener(this, 3));
        findViewById(R.id.menu_permissions)
                .setOnClickListener(new MainMenuClickListener(this, 4));
        findViewById(R.id.menu_report)
                .setOnClickListener(new MainMenuClickListener(this, 5));
        findViewById(R.id.menu_disconnect)
                .setOnClickListener(new MainMenuClickListener(this, 6));
        TextView subtitle = findViewById(R.id.info_footer);
        // Stopka: wersja oraz niepuste dane firmy, nazwy i telefonu
        final List<String> parts = new ArrayList<>();
        // Null values are dropped. With only a name stored besides the version, the footer is the
        // version text, then "  ·  ", then the name.
        for (final String part : new String[]{
                getString(R.string.about_version, "0.3.3"),
                getSharedPreferences("dordelin", Context.MODE_PRIVATE)
                        .getString("company", null),
                getSharedPreferences("dordelin", Context.MODE_PRIVATE)
                        .getString("name", null),
                getSharedPreferences("dordelin", Context.MODE_PRIVATE)
                        .getString("phone", null)
        }) {
            if (part != null) {
                parts.add(part);
            }
        }
        subtitle.setText(String.join("  ·  ", parts));
        // Uses the same "available" default as HeartbeatWorker, so both agree when nothing was
        // stored.
        String presence = getSharedPreferences("dordelin", Context.MODE_PRIVATE)
                .getString("presence", "available");
        if (presence == null) {
            presence = "available";
        }
        updatePresenceUi(presence);
        // 15 minutes is the shortest interval WorkManager allows for periodic work. KEEP leaves an
        // already scheduled "heartbeat" untouched, so reopening this screen does not reset its
        // timing.
        final TimeUnit unit = TimeUnit.MINUTES;
        final PeriodicWorkRequest heartbeatRequest =
                new PeriodicWorkRequest.Builder(HeartbeatWorker.class, 15L, unit).build();
        final WorkManager workManager = WorkManager.getInstance(this);
        workManager.enqueueUniquePeriodicWork("heartbeat", ExistingPeriodicWorkPolicy.KEEP, heartbeatRequest);
        TextView versionLabel = findViewById(R.id.version_label);
        VersionCheckTask task = new VersionCheckTask(this, 2, versionLabel);
        new BackgroundThread(task).start();
    }

    @Override public final void onResume() {
        super.onResume();
        // Registration runs only while dev_reg is false. FcmService.registerToken sets it after a
        // 201, and until then this check repeats on every resume.
        if (getSharedPreferences("dordelin", Context.MODE_PRIVATE)
                .getString("cid", null) != null
                && !getSharedPreferences("dordelin", Context.MODE_PRIVATE).getBoolean("dev_reg", false)) {
            final String pk = getSharedPreferences("dordelin", Context.MODE_PRIVATE)
                    .getString("pk", null);
            if (pk != null) {
                final String cid = getSharedPreferences("dordelin", Context.MODE_PRIVATE)
                        .getString("cid", null);
                if (cid != null) {
                    final String fcmToken = getSharedPreferences("dordelin", Context.MODE_PRIVATE)
                            .getString("fcm", null);
                    if (fcmToken != null) {
                        DeviceTask task = new DeviceTask(this, pk, cid, fcmToken, 3);
                        new BackgroundThread(task).start();
                    } else {
                        // With no stored token, one is requested from Firebase. Both listeners run
                        // on the main thread: TokenSaveCallback receives the token and
                        // FailureListener any error.
                        final Task<String> tokenTask = FirebaseMessaging.getInstance().getToken();
                        tokenTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new ResultForwarder(0,
                                new TokenSaveCallback(this, pk, cid, 0)));
                        tokenTask.addOnFailureListener(TaskExecutors.MAIN_THREAD, new FailureListener(15, this));
                    }
                }
            }
        }
        TextView banner = findViewById(R.id.notif_banner);
        // The banner is looked up on every resume and skipped if it is not found. Its text and
        // colours follow the current permission state, so a permission granted in settings shows
        // when the user returns.
        if (banner != null) {
            boolean granted = NotificationPermission.isGranted(this);
            if (granted) {
                banner.setText(getString(R.string.menu_notifications_ok));
                banner.setTextColor(banner.getContext().getColor(R.color.banner_ok_text));
                banner.setBackgroundResource(R.drawable.bg_banner_ok);
            } else {
                banner.setText(getString(R.string.menu_permissions_desc));
                banner.setTextColor(banner.getContext().getColor(R.color.banner_error_text));
                banner.setBackgroundResource(R.drawable.bg_banner_error);
            }
        }
    }

    /**
     * "available" gives the available label and a green dot; any other value shows as busy with a
     * red dot. The colour tints the dot's existing background drawable.
     */
    public final void updatePresenceUi(final String presence) {
        final String text = presence.equals("available")
                ? getString(R.string.status_available)
                : getString(R.string.status_busy);
        ((TextView) findViewById(R.id.presence_status))
                .setText(getString(R.string.main_presence, text));
        final boolean isAvailable = presence.equals("available");
        final int color = isAvailable ? R.color.green_terminal : R.color.red_terminal;
        findViewById(R.id.presence_status_dot)
                .getBackground()
                .setTint(getColor(color));
    }
}
