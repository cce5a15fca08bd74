/*
 * Shows the paired device's call history. onCreate binds the status text, list container and retry
 * button, then calls refreshHistory. refreshHistory checks the stored pairing and token and starts
 * a DeviceTask in the background to load the entries. Without pk or cid the screen closes; without
 * a token it shows a message and loads nothing.
 */
package pl.dordelin.app;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.background.DeviceTask;

import clicks.RetryClickListener;

import core.DataLoader;

import app.schema.MultiTask;

import threads.BackgroundThread;

public final class HistoryActivity extends AppCompatActivity {
    public static final int NO_FLAGS = 0;

    /**
     * Must run after onCreate has bound statusView, listLayout and retryButton, since each branch
     * past the pairing checks writes to them.
     */
    public final void refreshHistory() {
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
        final String fcmToken = getSharedPreferences("dordelin", Context.MODE_PRIVATE)
                .getString("fcm", null);
        // With a pairing but no FCM token, the screen stays open with a message and the retry
        // button keeps its current visibility.
        if (fcmToken == null) {
            statusView.setText(getString(R.string.history_no_fcm));
            return;
        }
        // Hiding retry and removing old rows before the task starts keeps a repeated refresh from
        // showing stale entries.
        retryButton.setVisibility(View.GONE);
        statusView.setText(getString(R.string.history_loading));
        listLayout.removeAllViews();
        // Uses DeviceTask mode 1 here; MainActivity uses mode 3 for device registration.
        final DeviceTask historyTask =
                new DeviceTask(this, pk, cid, fcmToken, 1);
        new BackgroundThread(historyTask).start();
    }

    public final DataLoader loader =
            new DataLoader(new MultiTask(4, this));

    public TextView statusView;
    public LinearLayout listLayout;
    public Button retryButton;

    @Override public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        statusView = findViewById(R.id.status);
        listLayout = findViewById(R.id.list_layout);
        retryButton = findViewById(R.id.retry_btn);
        retryButton.setOnClickListener(
                new RetryClickListener(4, this));
        refreshHistory();
    }
}
