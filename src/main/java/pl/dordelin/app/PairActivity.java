/*
 * Pairing screen shown until a pk and cid are stored. onCreate forwards straight to MainActivity
 * when both are present; otherwise it inflates the layout and wires buttons to PairClickListener
 * variants 0 to 5 and the login button to ActionClickListener. The login, create and key sections
 * act as pages, one visible at a time through showOnlySection, and statusView is a shared message
 * line that each switch clears. requestPairing runs a NotificationTask on a BackgroundThread for
 * the held requestId, and savePairing persists the outcome, requests the messaging token and hands
 * over to MainActivity.
 */
package pl.dordelin.app;

import kotlin.jvm.functions.Function1;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.messaging.FirebaseMessaging;
import com.journeyapps.barcodescanner.ScanContract;
import com.journeyapps.barcodescanner.ScanOptions;

import java.util.List;

import kotlin.collections.CollectionsKt;

import app.listeners.ActionClickListener;
import app.listeners.PairBackCallback;
import app.listeners.PairClickListener;
import app.listeners.NotificationTask;
import app.listeners.ResultForwarder;
import app.listeners.ScanResultHandler;
import app.listeners.TokenSaveCallback;

import threads.BackgroundThread;

public final class PairActivity extends AppCompatActivity {
    public static final int NO_FLAGS = 0;

    /**
     * Shown in the create-section heading, where null becomes an empty string.
     */
    public String company;
    /**
     * requestPairing needs this; while it is null, a pairing request only returns to the login
     * section.
     */
    public String requestId;
    /**
     * Registered in the constructor because AndroidX requires registerForActivityResult before the
     * activity starts; scan results go to ScanResultHandler.
     */
    public final ActivityResultLauncher<ScanOptions> scanLauncher;
    public View createSection;
    public View keySection;
    public View loginSection;
    public TextView statusView;

    public PairActivity() {
        super();
        ScanContract scanContract = new ScanContract();
        ScanResultHandler scanResultHandler = new ScanResultHandler(this);
        ActivityResultLauncher<ScanOptions> scanLauncher = registerForActivityResult(scanContract, scanResultHandler);
        this.scanLauncher = scanLauncher;
    }

    /**
     * The prompt is set after showOnlySection because that call clears statusView.
     */
    public final void showLoginSection() {
        showOnlySection(this.loginSection);
        this.statusView.setText(getString(2131755273));
    }

    /**
     * Shows the given section, or the login section, with its prompt, when the given one is already
     * showing or is the login section.
     */
    public final void toggleSection(View section) {
        if (section == this.loginSection || section.getVisibility() == View.VISIBLE) {
            showLoginSection();
        } else {
            showOnlySection(section);
        }
    }

    /**
     * Having no consultants leads to the same create section as choosing manually.
     */
    public final void onNoConsultants() {
        showCreateSection();
    }

    public final void chooseManually() {
        showCreateSection();
    }

    /**
     * Fills the create heading with company, or an empty string when company is null, before
     * revealing the section.
     */
    public final void showCreateSection() {
        ((TextView) findViewById(2131230890)).setText(getString(2131755086, this.company == null ? "" : this.company));
        showOnlySection(this.createSection);
    }

    public final void showOnlySection(View sectionView) {
        // All three section fields must already be set by onCreate. A view outside this list
        // leaves all three hidden.
        List<View> sections = CollectionsKt.listOf(this.loginSection, this.createSection, this.keySection);
        for (View view : sections) {
            // 0 is VISIBLE and 8 is GONE, so the hidden sections take no layout space.
            view.setVisibility(view == sectionView ? 0 : 8);
        }
        // Any message must be set after this call, or it is wiped.
        this.statusView.setText("");
    }

    public final void requestPairing(MaterialButton button, String registrationState, Function1 statusUpdater) {
        String requestId = this.requestId;
        if (requestId == null) {
            showLoginSection();
            return;
        }
        // The button is disabled before the background work starts so a second tap cannot launch
        // another task; the task receives the button.
        button.setEnabled(false);
        this.statusView.setText(getString(2131755279));
        NotificationTask pairTask = new NotificationTask(this, statusUpdater, requestId, button, registrationState);
        new BackgroundThread(pairTask).start();
    }

    public final void savePairing(String pk, String cid, String mode, String displayName, String humanId) {
        // The five strings are stored under the keys shown, with dev_reg reset to false; apply
        // writes asynchronously.
        SharedPreferences sharedPrefs = getSharedPreferences("dordelin", MODE_PRIVATE);
        SharedPreferences.Editor sharedPrefsEditor = sharedPrefs.edit();
        sharedPrefsEditor.putString("pk", pk).putString("cid", cid).putString("name", mode).putString("phone", displayName).putString("company", humanId).putBoolean("dev_reg", false).apply();
        // The token arrives asynchronously, and its success and failure listeners run on the main
        // thread. This activity finishes right away, so those callbacks can run after it is gone.
        Task<String> task = FirebaseMessaging.getInstance().getToken();
        TokenSaveCallback getTokenHandler = new TokenSaveCallback(this, pk, cid, 1);
        ResultForwarder tokenResultHandlerForwarder = new ResultForwarder(1, getTokenHandler);
        task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, tokenResultHandlerForwarder);
        task.addOnFailureListener(TaskExecutors.MAIN_THREAD, new ScanResultHandler(this));
        Toast.makeText(this, getString(2131755286, mode), Toast.LENGTH_LONG).show();
        // Finishing keeps the pairing screen out of the back stack once credentials exist.
        startActivity(new Intent(this, (Class<?>) MainActivity.class));
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences sharedPrefs = getSharedPreferences("dordelin", MODE_PRIVATE);

        // Both values are needed; a pk without a cid still shows the pairing screen.
        boolean hasCredentials = sharedPrefs.getString("pk", null) != null &&
                                  sharedPrefs.getString("cid", null) != null;

        if (hasCredentials) {
            startActivity(new Intent(this, (Class<?>) MainActivity.class));
            finish();
            return;
        }

        // Inflation happens only on the path that stays on this screen.
        setContentView(2131427359);

        // Section fields are filled before any listener is attached, since the handlers switch
        // between them.
        statusView = (TextView)findViewById(2131231133);
        loginSection = findViewById(2131231020);
        createSection = findViewById(2131230895);
        keySection = findViewById(2131231004);

        ((MaterialButton)findViewById(2131230844)).setOnClickListener(new PairClickListener(this, 0));
        ((MaterialButton)findViewById(2131230845)).setOnClickListener(new PairClickListener(this, 1));
        ((MaterialButton)findViewById(2131230833)).setOnClickListener(new PairClickListener(this, 2));
        ((MaterialButton)findViewById(2131230830)).setOnClickListener(new PairClickListener(this, 3));
        ((MaterialButton)findViewById(2131230829)).setOnClickListener(new PairClickListener(this, 4));

        // Bound to this activity's lifecycle, so back presses reach PairBackCallback only while it
        // is alive.
        getOnBackPressedDispatcher().addCallback(this, new PairBackCallback(this));

        ((MaterialButton)findViewById(2131230843)).setOnClickListener(new PairClickListener(this, 5));

        TextInputEditText emailInput = (TextInputEditText)findViewById(2131231129);
        TextInputEditText codeInput = (TextInputEditText)findViewById(2131231131);

        MaterialButton loginBtn = (MaterialButton)findViewById(2131230836);

        // The login button gets both inputs and itself, so the listener can read the fields and
        // control the button.
        loginBtn.setOnClickListener(new ActionClickListener(emailInput, codeInput, this, loginBtn, 1));
    }
}
