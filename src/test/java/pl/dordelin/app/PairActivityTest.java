/*
 * Robolectric tests of the pairing screen: login by company key and e-mail, then choosing an
 * existing consultant or creating one, pairing by a typed or scanned key, switching sections, and
 * input checks. Each test resets the stub through TestSupport.setUp and builds a new PairActivity,
 * so no state carries over. Requests run in the background. Tests wait either for a dialog to
 * appear, for a button to be re-enabled once a reply is handled, or for pk to appear in the
 * preferences. The shown status message and the stub's state JSON tell which path was taken and
 * whether anything reached the backend.
 */
package pl.dordelin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import dialog.PromptDialog;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PairActivityTest {
    /**
     * Rebuilt before every test, after the stub has been reset.
     */
    private PairActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
        activity = Robolectric.buildActivity(PairActivity.class).setup().get();
    }

    /**
     * Pairing asks Firebase for a token, which fails here. The init executor runs one request at
     * a time, so once a new request completes the earlier failure is posted, and it is shown now
     * rather than while the next test sets up.
     */
    @After
    public void tearDown() throws Exception {
        Task<String> token = FirebaseMessaging.getInstance().getToken();
        TestSupport.await(token::isComplete);
        ShadowLooper.idleMainLooper();
    }

    private void type(int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private String status() {
        // Reads the activity's statusView field directly rather than looking it up by id.
        return activity.statusView.getText().toString();
    }

    @Test
    public void loginThenChoosingAConsultantPairs() throws Exception {
        type(R.id.login_key, "acme-key-2024");
        type(R.id.login_email, "boss@acme.example");
        activity.findViewById(R.id.btn_login).performClick();
        // The consultant dialog appears only after the login reply, so it is polled.
        TestSupport.await(() -> ShadowDialog.getLatestDialog() != null);
        // Three rows appear for this login. Row 0 pairs as c1, and row 2 opens the create section,
        // as manualEntryPairsByPhoneAndKey shows.
        ListView list = ((PromptDialog) ShadowDialog.getLatestDialog()).controller.listView;
        assertEquals(3, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        // Only pk is polled, so cid, name, phone and company must already be stored by the time pk
        // appears.
        TestSupport.await(() -> TestSupport.prefs().getString("pk", null) != null);
        assertEquals("c1", TestSupport.prefs().getString("cid", null));
        assertEquals("Anna Nowak", TestSupport.prefs().getString("name", null));
        assertEquals("+48500100200", TestSupport.prefs().getString("phone", null));
        assertEquals("Acme Sp. z o.o.", TestSupport.prefs().getString("company", null));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * Same steps as the first test, stopping once the consultant dialog is up.
     */
    private void login() throws Exception {
        type(R.id.login_key, "acme-key-2024");
        type(R.id.login_email, "boss@acme.example");
        activity.findViewById(R.id.btn_login).performClick();
        TestSupport.await(() -> ShadowDialog.getLatestDialog() != null);
    }

    @Test
    public void manualEntryPairsByPhoneAndKey() throws Exception {
        login();
        // Row 2 opens the create section instead of pairing at once.
        shadowOf(((PromptDialog) ShadowDialog.getLatestDialog()).controller.listView).performItemClick(2);
        assertEquals(View.VISIBLE, activity.createSection.getVisibility());
        assertEquals("New consultant at Acme Sp. z o.o.", ((TextView) activity.findViewById(R.id.create_title)).getText().toString());
        type(R.id.create_phone, "+48600700800");
        type(R.id.create_key, "wrong-key");
        activity.findViewById(R.id.btn_create_pair).performClick();
        // The button is disabled while the request runs and enabled again once the reply is
        // handled, so polling it waits for the outcome.
        TestSupport.await(() -> activity.findViewById(R.id.btn_create_pair).isEnabled());
        assertEquals("The company key was not accepted", status());
        type(R.id.create_key, "acme-key-2024");
        activity.findViewById(R.id.btn_create_pair).performClick();
        TestSupport.await(() -> TestSupport.prefs().getString("pk", null) != null);
        // The new consultant gets id c3 from the stub.
        assertEquals("c3", TestSupport.prefs().getString("cid", null));
        assertEquals("+48600700800", TestSupport.prefs().getString("phone", null));
    }

    @Test
    public void noConsultantsLeadToTheCreateSection() throws Exception {
        // With an empty consultant list, the login goes straight to the create section with no
        // dialog, and the first consultant created gets id c1.
        TestSupport.call("POST", "/stub/consultants", "{\"consultants\":[]}");
        type(R.id.login_key, "acme-key-2024");
        type(R.id.login_email, "boss@acme.example");
        activity.findViewById(R.id.btn_login).performClick();
        TestSupport.await(() -> activity.createSection.getVisibility() == View.VISIBLE);
        type(R.id.create_phone, "+48600700800");
        type(R.id.create_key, "acme-key-2024");
        activity.findViewById(R.id.btn_create_pair).performClick();
        TestSupport.await(() -> "c1".equals(TestSupport.prefs().getString("cid", null)));
    }

    @Test
    public void keyPairingAndAScannedKey() throws Exception {
        activity.findViewById(R.id.btn_show_key).performClick();
        assertEquals(View.VISIBLE, activity.keySection.getVisibility());
        activity.findViewById(R.id.btn_key_scan).performClick();
        // The scan is started for a result, and its intent is kept so the result can be delivered
        // to it.
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The key is taken from the pk query parameter, and the other parameter is ignored.
        Intent result = new Intent().putExtra("SCAN_RESULT", "https://vendor.example/pair?pk=" + TestSupport.PK + "&x=1");
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, result);
        assertEquals(TestSupport.PK, ((TextView) activity.findViewById(R.id.key_pk)).getText().toString());
        // A phone number that does not match the key is refused by the backend; the next attempt
        // uses the paired phone.
        type(R.id.key_phone, "+48500100300");
        activity.findViewById(R.id.btn_key_pair).performClick();
        TestSupport.await(() -> activity.findViewById(R.id.btn_key_pair).isEnabled());
        assertEquals("Wrong pairing key or phone number", status());
        type(R.id.key_phone, TestSupport.PHONE);
        activity.findViewById(R.id.btn_key_pair).performClick();
        TestSupport.await(() -> TestSupport.PK.equals(TestSupport.prefs().getString("pk", null)));
        assertEquals("c1", TestSupport.prefs().getString("cid", null));
    }

    @Test
    public void aScanWithoutAKeySaysSo() {
        activity.findViewById(R.id.btn_key_scan).performClick();
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A scan with no pk parameter leaves the key field unchanged and reports it in the status.
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "hello world"));
        assertEquals("No pairing key found in the QR code", status());
    }

    @Test
    public void sectionTogglesAndBack() {
        // The sections are shown one at a time, and both going back by button and the system back
        // return to login with its prompt.
        activity.findViewById(R.id.btn_show_key).performClick();
        assertEquals(View.GONE, activity.loginSection.getVisibility());
        activity.findViewById(R.id.btn_key_back).performClick();
        assertEquals(View.VISIBLE, activity.loginSection.getVisibility());
        assertEquals("Log in with your company key and e-mail", status());
        activity.findViewById(R.id.btn_show_key).performClick();
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(View.VISIBLE, activity.loginSection.getVisibility());
        assertEquals(View.GONE, activity.keySection.getVisibility());
        assertEquals("Log in with your company key and e-mail", status());
        // Back pressed on the login section closes the screen.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shortInputShowsItsMessageAndSendsNothing() throws Exception {
        // Empty fields are caught before any request is sent.
        activity.findViewById(R.id.btn_login).performClick();
        assertEquals("Enter the company key and e-mail", status());
        activity.findViewById(R.id.btn_show_key).performClick();
        // "pk_1" has only 4 characters, below the 6 required, so pairing is refused locally even
        // with a valid phone.
        type(R.id.key_pk, "pk_1");
        type(R.id.key_phone, TestSupport.PHONE);
        activity.findViewById(R.id.btn_key_pair).performClick();
        assertEquals("Enter the pairing key and phone number (6+ characters each)", status());
        // The button stays enabled because no request was started.
        assertTrue(activity.findViewById(R.id.btn_key_pair).isEnabled());
        // No pairing and zero failed logins in the stub show that neither attempt reached the
        // backend.
        assertTrue(TestSupport.state().contains("\"pairings\":{}") && TestSupport.state().contains("\"failed_logins\":0"));
    }

    @Test
    public void wrongLoginsThenTooManyAttempts() throws Exception {
        type(R.id.login_key, "wrong-key");
        type(R.id.login_email, "boss@acme.example");
        // Three wrong logins are each reported as wrong and counted by the stub. The fourth
        // attempt is refused even with the right key, so the lockout holds whatever key is sent.
        for (int i = 0; i < 3; i++) {
            activity.findViewById(R.id.btn_login).performClick();
            TestSupport.await(() -> activity.findViewById(R.id.btn_login).isEnabled());
            assertEquals("Wrong company key or e-mail", status());
        }
        type(R.id.login_key, "acme-key-2024");
        activity.findViewById(R.id.btn_login).performClick();
        TestSupport.await(() -> activity.findViewById(R.id.btn_login).isEnabled());
        assertEquals("Too many attempts. Try again later.", status());
    }
}
