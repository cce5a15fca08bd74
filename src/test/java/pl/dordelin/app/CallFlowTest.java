/*
 * Drives the call flow end to end under Robolectric against the test backend: push messages into
 * FcmService, the incoming call screen, the decline receiver, the report screen, OutboxWorker and
 * CallReporter. setUp gets a fresh context from TestSupport. Most tests pair the device, start a
 * ring on the backend, act in the app, then wait with TestSupport.await until the backend state
 * lists the expected ack or decline for c1. The wait is needed because the app's requests finish
 * off the test thread.
 */
package pl.dordelin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.TestWorkerBuilder;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.listeners.ApiResult;
import app.listeners.CallTimer;
import reporting.CallReporter;

@RunWith(RobolectricTestRunner.class)
public class CallFlowTest {
    private Context ctx;

    @Before
    public void setUp() throws Exception {
        ctx = TestSupport.setUp();
    }

    /**
     * Builds a data message from alternating keys and values and hands it straight to a new
     * FcmService, as a delivered push would arrive. An odd number of strings throws on the missing
     * value.
     */
    private static void push(String... kv) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < kv.length; i += 2) {
            bundle.putString(kv[i], kv[i + 1]);
        }
        Robolectric.setupService(FcmService.class).onMessageReceived(new RemoteMessage(bundle));
    }

    private NotificationManager notifications() {
        return ctx.getSystemService(NotificationManager.class);
    }

    /**
     * Opens the call screen the way its notification does, with the request id and phone as
     * extras, and runs it through setup until it is resumed.
     */
    private IncomingCallActivity callScreen(String rid, String phone) {
        Intent intent = new Intent(ctx, IncomingCallActivity.class).putExtra("request_id", rid).putExtra("phone", phone);
        return Robolectric.buildActivity(IncomingCallActivity.class, intent).setup().get();
    }

    @Test
    public void ringPostsTheNotificationAndAcknowledges() throws Exception {
        TestSupport.pair(true);
        String rid = TestSupport.ring("+48221234567");
        push("type", "ring", "request_id", rid, "phone", "+48221234567");
        // The ring is looked up by the request id's hashCode, the id the service posts it under,
        // so each request id has its own notification.
        Notification n = shadowOf(notifications()).getNotification(rid.hashCode());
        assertNotNull(n);
        assertEquals("ring", n.getChannelId());
        // The full-screen intent lets the call screen appear over other apps; the content intent
        // must carry the caller's number to the screen.
        assertNotNull(n.fullScreenIntent);
        Intent screen = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals("+48221234567", screen.getStringExtra("phone"));
        // The acknowledgement is sent in the background, so the test polls until the backend lists
        // c1 among acks.
        TestSupport.await(() -> TestSupport.state().contains("\"acks\":[\"c1\"]"));
    }

    @Test
    public void messagesThatShowNothing() throws Exception {
        // Both messages arrive before pairing: a ring with no request id and a message of an
        // unknown type.
        push("type", "ring", "phone", "+48221234567");
        push("type", "other", "request_id", "r1");
        TestSupport.pair(true);
        push("type", "ring", "request_id", "r2");
        // Only the r2 ring was posted, so neither earlier message showed anything.
        assertEquals(1, shadowOf(notifications()).getAllNotifications().size());
        Intent screen = shadowOf(shadowOf(notifications()).getNotification("r2".hashCode()).contentIntent).getSavedIntent();
        // A ring without a phone reaches the screen as an empty string, not null.
        assertEquals("", screen.getStringExtra("phone"));
        // Clearing the stored pairing makes the next ring post nothing.
        TestSupport.prefs().edit().clear().commit();
        push("type", "ring", "request_id", "r3");
        assertNull(shadowOf(notifications()).getNotification("r3".hashCode()));
    }

    @Test
    public void cancelRingClosesOnlyTheMatchingScreen() throws Exception {
        TestSupport.pair(true);
        IncomingCallActivity first = callScreen("r1", "+481");
        IncomingCallActivity second = callScreen("r2", "+482");
        // Cancelling r1 must close only the screen opened for r1, while r2 stays open.
        push("type", "cancel_ring", "request_id", "r1");
        // The close runs through the main looper, so the looper is drained before the checks.
        ShadowLooper.idleMainLooper();
        assertTrue(first.isFinishing());
        assertFalse(second.isFinishing());
    }

    @Test
    public void declineFromTheNotificationReachesTheBackend() throws Exception {
        TestSupport.pair(true);
        String rid = TestSupport.ring("+48221234567");
        // The broadcast goes straight to DeclineReceiver with only the request id; idling the
        // looper lets the receiver run.
        ctx.sendBroadcast(new Intent(ctx, DeclineReceiver.class).putExtra("request_id", rid));
        ShadowLooper.idleMainLooper();
        TestSupport.await(() -> TestSupport.state().contains("\"declines\":[\"c1\"]"));
    }

    @Test
    public void acceptingAFreeCallDialsAndOpensTheReport() throws Exception {
        TestSupport.pair(true);
        String rid = TestSupport.ring("+48221234567");
        IncomingCallActivity a = callScreen(rid, "+48221234567");
        // Accept claims the call, and the test waits until the screen finishes.
        a.findViewById(R.id.btn_accept).performClick();
        TestSupport.await(a::isFinishing);
        List<Intent> started = new ArrayList<>();
        // Started intents come back newest first, and each one is put at the front, so the list
        // ends in start order.
        for (Intent i = shadowOf(a).getNextStartedActivity(); i != null; i = shadowOf(a).getNextStartedActivity()) {
            started.add(0, i);
        }
        // The dial intent is second to last, with ACTION_DIAL and the plus sign encoded as %2B;
        // the report screen is started after it.
        Intent dial = started.get(started.size() - 2);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:%2B48221234567", dial.getDataString());
        Intent report = started.get(started.size() - 1);
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(rid, report.getStringExtra("request_id"));
    }

    @Test
    public void acceptingATakenCallSaysSoAndCloses() throws Exception {
        TestSupport.pair(true);
        String rid = TestSupport.ring("+48221234567");
        // Logs in on the backend and keeps only the token, cutting everything else out of the JSON
        // answer with a regex.
        String token = TestSupport.call("POST", "/v1/app/login", "{\"company_key\":\"acme-key-2024\",\"email\":\"boss@acme.example\"}")
                .replaceAll(".*\"token\":\"([^\"]+)\".*", "$1");
        // Pairs a second consultant, c2, and takes its public key out of the answer the same way.
        String pk = TestSupport.call("POST", "/v1/app/pair-login", "{\"token\":\"" + token + "\",\"consultant_id\":\"c2\"}")
                .replaceAll(".*\"public_key\":\"([^\"]+)\".*", "$1");
        // c2 accepts first, so the app's own accept as c1 finds the call already taken.
        TestSupport.call("POST", "/v1/calls/" + rid + "/accept", "{\"public_key\":\"" + pk + "\",\"consultant_id\":\"c2\"}");
        IncomingCallActivity a = callScreen(rid, "+48221234567");
        TextView title = a.findViewById(R.id.call_title);
        assertEquals("Incoming call", title.getText().toString());
        a.findViewById(R.id.btn_accept).performClick();
        // The title changes to the taken message, and the accept button stays disabled.
        TestSupport.await(() -> title.getText().toString().equals("Another consultant took this call"));
        assertFalse(a.findViewById(R.id.btn_accept).isEnabled());
        // Advancing the main looper by 1.5 s lets the screen's delayed close run.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertTrue(a.isFinishing());
    }

    @Test
    public void declineOnTheScreenSendsAndCloses() throws Exception {
        TestSupport.pair(true);
        String rid = TestSupport.ring("+48221234567");
        IncomingCallActivity a = callScreen(rid, "+48221234567");
        a.findViewById(R.id.btn_decline).performClick();
        // The screen is already finishing right after the click, before the backend has the
        // decline, which is awaited after that.
        assertTrue(a.isFinishing());
        TestSupport.await(() -> TestSupport.state().contains("\"declines\":[\"c1\"]"));
    }

    @Test
    public void countdownRoundsUpAndTheScreenClosesAfterSixtySeconds() throws Exception {
        TestSupport.pair(true);
        IncomingCallActivity a = callScreen("r1", "+481");
        TextView text = a.findViewById(R.id.countdown_text);
        ProgressBar bar = a.findViewById(R.id.countdown_ring);
        // A separate CallTimer over the screen's text and progress ring is ticked by hand to check
        // how it formats.
        CallTimer timer = new CallTimer(text, a, bar);
        // 1001 ms left shows 2 s, because partial seconds round up.
        timer.onTick(1001);
        assertEquals("2 s", text.getText().toString());
        timer.onTick(30000);
        assertEquals("30 s", text.getText().toString());
        assertEquals(500, bar.getProgress());
        // Advancing the looper by sixty seconds lets the screen's own timer run out and close it.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertTrue(a.isFinishing());
    }

    @Test
    public void reportReachesTheBackendAndShowsInHistory() throws Exception {
        TestSupport.pair(true);
        String rid = TestSupport.ring("+48221234567");
        // The call is accepted for c1 directly on the backend before the report screen opens.
        TestSupport.call("POST", "/v1/calls/" + rid + "/accept", "{\"public_key\":\"" + TestSupport.PK + "\",\"consultant_id\":\"c1\"}");
        Intent intent = new Intent(ctx, ReportActivity.class).putExtra("request_id", rid).putExtra("phone", "+48221234567");
        ReportActivity a = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
        assertEquals("How did the call with +48221234567 go?", ((TextView) a.findViewById(R.id.report_prompt)).getText().toString());
        // Choosing wrong number sends the report; the test waits for the screen to finish and then
        // checks the toast.
        a.findViewById(R.id.btn_report_wrong_number).performClick();
        TestSupport.await(a::isFinishing);
        assertEquals("Report sent", ShadowToast.getTextOfLatestToast());
        // History is read back from the backend to confirm that the phone and the disposition were
        // stored.
        String history = TestSupport.call("POST", "/v1/app/history",
                "{\"public_key\":\"" + TestSupport.PK + "\",\"consultant_id\":\"c1\",\"fcm_token\":\"token-1\"}");
        assertTrue(history.contains("\"phone_e164\":\"+48221234567\"") && history.contains("\"disposition\":\"wrong_number\""));
    }

    /**
     * Runs OutboxWorker once, synchronously on the test thread, with string input from alternating
     * keys and values and the given attempt count.
     */
    private ListenableWorker.Result outbox(int attempt, String... kv) {
        Data.Builder data = new Data.Builder();
        for (int i = 0; i < kv.length; i += 2) {
            data.putString(kv[i], kv[i + 1]);
        }
        return TestWorkerBuilder.from(ctx, OutboxWorker.class, Executors.newSingleThreadExecutor())
                .setInputData(data.build()).setRunAttemptCount(attempt).build().doWork();
    }

    @Test
    public void outboxWorkerDeliversRetriesAndGivesUp() throws Exception {
        TestSupport.pair(true);
        String rid = TestSupport.ring("+481");
        String[] ack = {"kind", "ack", "request_id", rid, "pk", TestSupport.PK, "cid", "c1"};
        // An ack without cid fails at once, with no retry.
        assertEquals(ListenableWorker.Result.failure(), outbox(0, "kind", "ack", "request_id", rid, "pk", TestSupport.PK));
        String[] bogus = {"kind", "bogus", "request_id", rid, "pk", TestSupport.PK, "cid", "c1"};
        // An unknown kind is retried up to attempt 8 and fails from attempt 9.
        assertEquals(ListenableWorker.Result.retry(), outbox(0, bogus));
        assertEquals(ListenableWorker.Result.retry(), outbox(8, bogus));
        assertEquals(ListenableWorker.Result.failure(), outbox(9, bogus));
        // With the outage on, a valid ack is retried instead of failing.
        TestSupport.call("POST", "/stub/outage", "{\"on\":true}");
        assertEquals(ListenableWorker.Result.retry(), outbox(0, ack));
        TestSupport.call("POST", "/stub/outage", "{\"on\":false}");
        // An ack for a request id the backend does not know still counts as success, so it is not
        // retried.
        assertEquals(ListenableWorker.Result.success(), outbox(0, "kind", "ack", "request_id", "unknown", "pk", TestSupport.PK, "cid", "c1"));
        assertEquals(ListenableWorker.Result.success(), outbox(0, ack));
        assertTrue(TestSupport.state().contains("\"acks\":[\"c1\"]"));
    }

    @Test
    public void sendDeliversNowOrLeavesTheEntryForTheOutbox() throws Exception {
        TestSupport.pair(true);
        String rid = TestSupport.ring("+481");
        // Mask 96 sets both 32 and 64, so disposition and fcm are dropped; a 200 answer queues
        // nothing.
        ApiResult now = CallReporter.send(ctx, "ack", rid, TestSupport.PK, "c1", null, null, 96);
        assertEquals(200, now.code);
        // WorkManager tags each request with its worker's class name, so this tag finds the queued
        // outbox entries.
        assertTrue(WorkManager.getInstance(ctx).getWorkInfosByTag(OutboxWorker.class.getName()).get().isEmpty());
        TestSupport.call("POST", "/stub/outage", "{\"on\":true,\"drop\":true}");
        // With connections dropped, send returns null and leaves exactly one enqueued entry.
        assertNull(CallReporter.send(ctx, "decline", rid, TestSupport.PK, "c1", "x", "token-1", 96));
        List<WorkInfo> left = WorkManager.getInstance(ctx).getWorkInfosByTag(OutboxWorker.class.getName()).get();
        assertEquals(1, left.size());
        assertEquals(WorkInfo.State.ENQUEUED, left.get(0).getState());
        TestSupport.call("POST", "/stub/outage", "{\"on\":false}");
        // Marking the initial delay as met lets the test driver run the queued entry, now that the
        // outage is off.
        WorkManagerTestInitHelper.getTestDriver(ctx).setInitialDelayMet(left.get(0).getId());
        TestSupport.await(() -> TestSupport.state().contains("\"declines\":[\"c1\"]"));
        // The queued entry must end SUCCEEDED once the backend has recorded the decline.
        assertEquals(WorkInfo.State.SUCCEEDED, WorkManager.getInstance(ctx).getWorkInfoById(left.get(0).getId()).get().getState());
    }
}
