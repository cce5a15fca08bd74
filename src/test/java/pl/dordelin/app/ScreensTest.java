/*
 * Robolectric tests of the queue, history and permissions screens against the stub backend. Each
 * test resets the stub through TestSupport.setUp, pairs where needed, builds the activity, then
 * polls until the rows it loads in the background appear. Claims made straight to the stub through
 * TestSupport.call set up contested or extra history entries. Results are read from row texts,
 * status views, toasts and the activities each screen starts.
 */
package pl.dordelin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
    }

    /**
     * Reads text from a view inside one list row; the view must be a TextView.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void queueListsEntriesAndClaimingOneDialsIt() throws Exception {
        TestSupport.pair(true);
        QueueActivity a = Robolectric.buildActivity(QueueActivity.class).setup().get();
        LinearLayout list = a.findViewById(R.id.queue_list);
        // Rows arrive in the background. The status reports 3 waiting while only 2 rows are
        // listed.
        TestSupport.await(() -> list.getChildCount() == 2);
        assertEquals("3 numbers waiting", ((TextView) a.findViewById(R.id.queue_status)).getText().toString());
        assertEquals("Refresh", ((TextView) a.findViewById(R.id.btn_queue_refresh)).getText().toString());
        // A row for an entry with a name shows name · number; one without a name shows the number
        // alone.
        assertEquals("Firma XYZ · +48221112233", text(list.getChildAt(0), R.id.item_number));
        assertEquals("+48221114455", text(list.getChildAt(1), R.id.item_number));
        list.getChildAt(0).findViewById(R.id.item_call).performClick();
        // The claim sent to the backend carries the entry id, its number and the consultant id.
        TestSupport.await(() -> TestSupport.state().contains("\"id\":\"q1\",\"phone_e164\":\"+48221112233\",\"consultant_id\":\"c1\""));
        // peek waits without taking the activity, so the two reads that follow see the report
        // screen first and then the dialer.
        TestSupport.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent report = shadowOf(a).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("q1", report.getStringExtra("request_id"));
        assertEquals(Intent.ACTION_DIAL, shadowOf(a).getNextStartedActivity().getAction());
    }

    @Test
    public void aSecondClaimOfOneEntrySaysTaken() throws Exception {
        TestSupport.pair(true);
        QueueActivity a = Robolectric.buildActivity(QueueActivity.class).setup().get();
        LinearLayout list = a.findViewById(R.id.queue_list);
        TestSupport.await(() -> list.getChildCount() == 2);
        // Claiming q1 straight to the stub first makes the app's own claim lose. The app shows a
        // toast and drops that row, leaving 1.
        TestSupport.call("POST", "/v1/app/queue/q1/claim", "{\"public_key\":\"" + TestSupport.PK + "\",\"consultant_id\":\"c1\"}");
        list.getChildAt(0).findViewById(R.id.item_call).performClick();
        TestSupport.await(() -> "Someone else claimed this number".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        TestSupport.await(() -> list.getChildCount() == 1);
    }

    @Test
    public void historyListsCallsWithOutcomeLabels() throws Exception {
        TestSupport.pair(true);
        // This claim is what gives history its second row; without it the stub returns one call.
        TestSupport.call("POST", "/v1/app/queue/q1/claim", "{\"public_key\":\"" + TestSupport.PK + "\",\"consultant_id\":\"c1\"}");
        HistoryActivity a = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        LinearLayout list = a.findViewById(R.id.list_layout);
        TestSupport.await(() -> list.getChildCount() == 2);
        assertEquals("2 calls", a.statusView.getText().toString());
        assertEquals("+48229998877 · 2026-12-01 10:15", text(list.getChildAt(0), R.id.item_details));
        assertEquals("Connected", text(list.getChildAt(0), R.id.item_disposition));
        // The claimed call has no outcome yet, so its label is empty.
        assertEquals("", text(list.getChildAt(1), R.id.item_disposition));
    }

    @Test
    public void historyOverTheLimitShowsTheLimitWithoutRetry() throws Exception {
        TestSupport.pair(true);
        // In the plan-limit case the error is shown with no retry button, unlike the outage case
        // below.
        TestSupport.call("POST", "/stub/limit", "{\"on\":true}");
        HistoryActivity a = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        TestSupport.await(() -> a.statusView.getText().toString().equals("Your company has reached its plan limit"));
        assertEquals(View.GONE, a.retryButton.getVisibility());
    }

    @Test
    public void historyErrorOffersRetryWhichReloads() throws Exception {
        TestSupport.pair(true);
        TestSupport.call("POST", "/stub/outage", "{\"on\":true}");
        HistoryActivity a = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        TestSupport.await(() -> a.retryButton.getVisibility() == View.VISIBLE);
        assertEquals("Could not load history", a.statusView.getText().toString());
        // Retry reloads after the outage ends and shows the one stored call.
        TestSupport.call("POST", "/stub/outage", "{\"on\":false}");
        a.retryButton.performClick();
        TestSupport.await(() -> a.listLayout.getChildCount() == 1);
    }

    @Test
    public void noStoredTokenShowsTheNoTokenTextAndFetchesNothing() throws Exception {
        // pair(false) leaves no push token stored, so neither screen requests anything.
        TestSupport.pair(false);
        HistoryActivity h = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        // History shows the message at once, with no waiting, so the check happens before any
        // request.
        assertEquals("No push token yet: open the main screen first", h.statusView.getText().toString());
        QueueActivity q = Robolectric.buildActivity(QueueActivity.class).setup().get();
        // The pause and looper idle give the queue time to load anything, so the empty list really
        // means nothing was fetched.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertEquals("No push token yet: open the main screen first", q.emptyView.getText().toString());
        assertEquals(0, q.list.getChildCount());
        assertEquals(0, h.listLayout.getChildCount());
    }

    @Test
    public void permissionRowsShowTheirStateAndTheLastButtonLeaves() {
        // Only the call permission is granted, and notifications show as on without any setup.
        // Battery optimisation stays marked missing and uses the missing colour.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CALL_PHONE");
        PermissionsActivity a = Robolectric.buildActivity(PermissionsActivity.class).setup().get();
        assertEquals("✓ Notifications", ((TextView) a.findViewById(R.id.perm_status_notifications)).getText().toString());
        assertEquals("✓ Placing calls", ((TextView) a.findViewById(R.id.perm_status_call)).getText().toString());
        TextView battery = a.findViewById(R.id.perm_status_battery);
        assertEquals("✗ Battery optimisation off", battery.getText().toString());
        assertEquals(a.getColor(R.color.perm_missing_text), battery.getCurrentTextColor());
        // Continue opens the main screen and closes this one.
        a.findViewById(R.id.btn_perm_continue).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
