/*
 * Robolectric tests of the main screen, push-token registration, the new-version notice,
 * disconnecting and the heartbeat worker, all run against the stub backend through TestSupport.
 * Each test starts from TestSupport.setUp, usually pairs, then opens a fresh MainActivity. Views
 * that change at once are checked at once, while background work is polled with TestSupport.await.
 * Results are read from the stored preferences and from the stub's state JSON. Stub behaviour such
 * as outages, resets and the offered version is switched through the /stub endpoints before the
 * screen opens.
 */
package pl.dordelin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.work.ListenableWorker;
import androidx.work.WorkManager;
import androidx.work.testing.TestWorkerBuilder;

import java.util.concurrent.Executors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Runs before every test and leaves the phone unpaired; unpairedPhoneGoesToPairing relies on
     * that.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
    }

    private MainActivity open() {
        // setup() drives create, start and resume, so work done on resume, such as token
        // registration, has already started when this returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String text(MainActivity a, int id) {
        // Assumes the view with this id is a TextView; any other type throws ClassCastException.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void unpairedPhoneGoesToPairing() {
        MainActivity a = open();
        // Without a pairing the main screen hands over to pairing and finishes itself.
        assertEquals(PairActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void screenShowsGreetingFooterBannerAndPresence() throws Exception {
        TestSupport.pair(true);
        MainActivity a = open();
        assertEquals("Hello, Anna Nowak", text(a, R.id.greeting));
        assertEquals("Version 0.3.3  ·  Acme Sp. z o.o.  ·  Anna Nowak  ·  +48500100200", text(a, R.id.info_footer));
        assertEquals("Notifications are on", text(a, R.id.notif_banner));
        assertEquals("Status: available", text(a, R.id.presence_status));
    }

    @Test
    public void firstStartWithoutNotificationsOffersThePermissionsScreenOnce() throws Exception {
        TestSupport.pair(true);
        // Turns notifications off in the shadow NotificationManager before the screen opens.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        MainActivity a = open();
        assertEquals(PermissionsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // A second instance opened in the same test starts nothing, so the offer is remembered
        // across activities and not just held in one instance.
        assertNull(shadowOf(open()).getNextStartedActivity());
    }

    @Test
    public void awayIsStoredAndSent() throws Exception {
        TestSupport.pair(true);
        MainActivity a = open();
        // In this test the btn_settings click is what switches presence to away.
        a.findViewById(R.id.btn_settings).performClick();
        assertEquals("away", TestSupport.prefs().getString("presence", null));
        assertEquals("Status: away", text(a, R.id.presence_status));
        // The preference and the label change during the click, but the backend update is
        // asynchronous and is therefore polled.
        TestSupport.await(() -> TestSupport.state().contains("\"presence\":{\"c1\":\"away\"}"));
    }

    @Test
    public void stalePairingOnPresenceReturnsToPairing() throws Exception {
        TestSupport.pair(true);
        MainActivity a = open();
        // Resetting the stub drops the pairing on the backend while the phone still holds it. The
        // history click is the action that then reaches the backend and finds the pairing gone.
        TestSupport.call("POST", "/stub/reset", "{}");
        a.findViewById(R.id.btn_history).performClick();
        TestSupport.await(a::isFinishing);
        assertNull(TestSupport.prefs().getString("pk", null));
        assertEquals(PairActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("This phone is no longer paired. Please pair again.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storedTokenIsRegisteredOnResume() throws Exception {
        // pair(false) is used where no push token should be stored yet, so the test puts the token
        // in by hand.
        TestSupport.pair(false);
        TestSupport.prefs().edit().putString("fcm", "token-7").commit();
        open();
        // dev_reg turns true only once the backend has taken the token, so it marks the end of
        // registration.
        TestSupport.await(() -> TestSupport.prefs().getBoolean("dev_reg", false));
        assertTrue(TestSupport.state().contains("\"devices\":{\"c1\":\"token-7\"}"));
    }

    @Test
    public void failedRegistrationLeavesDevRegUnset() throws Exception {
        TestSupport.pair(false);
        TestSupport.prefs().edit().putString("fcm", "token-7").commit();
        TestSupport.call("POST", "/stub/outage", "{\"on\":true}");
        open();
        // A failure has no state change to wait for, so a fixed 1500 ms pause gives the attempt
        // time to fail.
        Thread.sleep(1500);
        assertFalse(TestSupport.prefs().getBoolean("dev_reg", false));
        assertFalse(TestSupport.state().contains("token-7"));
    }

    @Test
    public void newTokenFromFcmIsRegisteredWhenPaired() throws Exception {
        TestSupport.pair(false);
        // onNewToken both stores the token and registers it, because the phone is already paired.
        Robolectric.setupService(FcmService.class).onNewToken("token-9");
        TestSupport.await(() -> TestSupport.prefs().getBoolean("dev_reg", false));
        assertEquals("token-9", TestSupport.prefs().getString("fcm", null));
    }

    @Test
    public void newerVersionShowsTheLabelThatOpensTheDownloadPage() throws Exception {
        TestSupport.pair(true);
        // The app's version is 0.3.3, as the footer shows. 0.3.10 must count as newer because 10 >
        // 3 in the last part, even though as plain text "0.3.10" sorts before "0.3.3".
        TestSupport.call("POST", "/stub/version", "{\"version\":\"0.3.10\"}");
        MainActivity a = open();
        TextView label = a.findViewById(R.id.version_label);
        // The version check is asynchronous, so the label is polled until it shows.
        TestSupport.await(() -> label.getVisibility() == View.VISIBLE);
        assertEquals("A new version 0.3.10 is available: tap to download", label.getText().toString());
        label.performClick();
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals("https://vendor.example/app/", view.getDataString());
    }

    @Test
    public void sameOrOlderVersionShowsNothing() throws Exception {
        TestSupport.pair(true);
        for (String version : new String[]{"0.3.3", "0.2.9"}) {
            TestSupport.call("POST", "/stub/version", "{\"version\":\"" + version + "\"}");
            MainActivity a = open();
            // The pause lets the version reply arrive, and idling the main looper delivers
            // anything it posted before the label is checked.
            Thread.sleep(700);
            ShadowLooper.idleMainLooper();
            assertEquals(View.GONE, a.findViewById(R.id.version_label).getVisibility());
        }
    }

    @Test
    public void disconnectClearsThePairingAndOpensPairing() throws Exception {
        TestSupport.pair(true);
        MainActivity a = open();
        a.findViewById(R.id.menu_disconnect).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Only the positive button confirms the disconnect.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.await(a::isFinishing);
        assertNull(TestSupport.prefs().getString("pk", null));
        assertEquals(PairActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Removing the pairing on the backend is asynchronous and is checked after the local pk is
        // already gone.
        TestSupport.await(() -> TestSupport.state().contains("\"pairings\":{}"));
    }

    @Test
    public void heartbeatIsEnqueuedOnce() throws Exception {
        TestSupport.pair(true);
        open();
        // A second open must not add another heartbeat, so enqueueing keeps the existing unique
        // work.
        open();
        assertEquals(1, WorkManager.getInstance(RuntimeEnvironment.getApplication())
                .getWorkInfosForUniqueWork("heartbeat").get().size());
    }

    /**
     * Runs the worker's doWork directly on a new single-thread executor, with no scheduling, and
     * returns its result.
     */
    private ListenableWorker.Result heartbeat() {
        return TestWorkerBuilder.from(RuntimeEnvironment.getApplication(), HeartbeatWorker.class,
                Executors.newSingleThreadExecutor()).build().doWork();
    }

    @Test
    public void heartbeatResendsPresenceAndClearsAStalePairing() throws Exception {
        // Without a pairing the heartbeat still reports success.
        assertEquals(ListenableWorker.Result.success(), heartbeat());
        TestSupport.pair(true);
        TestSupport.prefs().edit().putString("presence", "away").commit();
        assertEquals(ListenableWorker.Result.success(), heartbeat());
        assertTrue(TestSupport.state().contains("\"presence\":{\"c1\":\"away\"}"));
        TestSupport.call("POST", "/stub/reset", "{}");
        // A stale pairing ends in success rather than retry, and the stored pk is cleared.
        assertEquals(ListenableWorker.Result.success(), heartbeat());
        assertNull(TestSupport.prefs().getString("pk", null));
    }

    @Test
    public void heartbeatRetriesWhenTheBackendCannotBeReached() throws Exception {
        TestSupport.pair(true);
        // With drop on, the backend cannot be reached. The worker asks for a retry and keeps the
        // pairing, unlike the stale case above.
        TestSupport.call("POST", "/stub/outage", "{\"on\":true,\"drop\":true}");
        assertEquals(ListenableWorker.Result.retry(), heartbeat());
        assertEquals(TestSupport.PK, TestSupport.prefs().getString("pk", null));
    }
}
