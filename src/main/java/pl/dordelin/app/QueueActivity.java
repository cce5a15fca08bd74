/*
 * Loads the device's queue in the background. loadQueue reads pk, cid and fcm from the "dordelin"
 * preferences, shows a loading text and runs DeviceTask variant 5 on a BackgroundThread, passing
 * this activity so results can reach list and emptyView. It runs on every resume and from the
 * refresh button.
 */
package pl.dordelin.app;

import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import clicks.RetryClickListener;

import app.background.DeviceTask;

import threads.BackgroundThread;

public final class QueueActivity extends AppCompatActivity {
    public Button refreshButton;
    public TextView emptyView;
    public LinearLayout list;

    public final void loadQueue() {
        String pk = getSharedPreferences("dordelin", MODE_PRIVATE).getString("pk", null);
        // A missing pk or cid ends the load silently; a missing fcm shows a message in emptyView
        // instead.
        if (pk == null) return;
        String cid = getSharedPreferences("dordelin", MODE_PRIVATE).getString("cid", null);
        if (cid == null) return;
        String fcm = getSharedPreferences("dordelin", MODE_PRIVATE).getString("fcm", null);
        if (fcm == null) {
            this.emptyView.setText(getString(2131755314));
            return;
        }
        // Status texts are set before the task starts, so the user sees the load is in progress.
        this.emptyView.setText(getString(2131755133));
        this.refreshButton.setText(getString(2131755315));
        DeviceTask task = new DeviceTask(this, pk, cid, fcm, 5);
        new BackgroundThread(task).start();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427361);
        this.list = (LinearLayout) findViewById(2131231156);
        this.emptyView = (TextView) findViewById(2131231155);
        this.refreshButton = (Button) findViewById(2131230842);
        // Refresh uses RetryClickListener variant 5 with this activity.
        this.refreshButton.setOnClickListener(new RetryClickListener(5, this));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reloading on every resume keeps the list current after returning to this screen.
        loadQueue();
    }
}
