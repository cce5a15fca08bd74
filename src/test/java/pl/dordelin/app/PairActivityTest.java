package pl.dordelin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import dialog.PromptDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PairActivityTest {
    private PairActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
        activity = Robolectric.buildActivity(PairActivity.class).setup().get();
    }

    private void type(int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private String status() {
        return activity.statusView.getText().toString();
    }

    @Test
    public void loginThenChoosingAConsultantPairs() throws Exception {
        type(R.id.login_key, "acme-key-2024");
        type(R.id.login_email, "boss@acme.example");
        activity.findViewById(R.id.btn_login).performClick();
        TestSupport.await(() -> ShadowDialog.getLatestDialog() != null);
        ListView list = ((PromptDialog) ShadowDialog.getLatestDialog()).controller.listView;
        assertEquals(3, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        TestSupport.await(() -> TestSupport.prefs().getString("pk", null) != null);
        assertEquals("c1", TestSupport.prefs().getString("cid", null));
        assertEquals("Anna Nowak", TestSupport.prefs().getString("name", null));
        assertEquals("+48500100200", TestSupport.prefs().getString("phone", null));
        assertEquals("Acme Sp. z o.o.", TestSupport.prefs().getString("company", null));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
