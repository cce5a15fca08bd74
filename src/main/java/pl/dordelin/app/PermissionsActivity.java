package pl.dordelin.app;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.activity.u_2;
import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

import app.listeners.PermissionClickListener;

public final class PermissionsActivity extends AppCompatActivity {
    public List<Pair> rows;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(2131427360);

        // Each listener gets the button's index in this array. Reordering the ids changes which
        // action each button triggers.
        int[] buttonIds = {2131230841, 2131230840, 2131230837, 2131230838, 2131230839};
        for (int i = 0; i < buttonIds.length; i++) {
            View button = findViewById(buttonIds[i]);
            button.setOnClickListener(new PermissionClickListener(this, i));
        }

        Pair notificationRow = new Pair(findViewById(2131231147), new u_2(0, this, PermissionsActivity.class, "hasNotifications", "hasNotifications()Z", 0, 2));
        Pair fullScreenRow = new Pair(findViewById(2131231146), new u_2(0, this, PermissionsActivity.class, "hasFullScreenIntent", "hasFullScreenIntent()Z", 0, 3));
        Pair batteryRow = new Pair(findViewById(2131231144), new u_2(0, this, PermissionsActivity.class, "hasBatteryExemption", "hasBatteryExemption()Z", 0, 4));
        Pair callPhoneRow = new Pair(findViewById(2131231145), new u_2(0, this, PermissionsActivity.class, "hasCallPhone", "hasCallPhone()Z", 0, 5));

        // The row order must match the label order built in onResume, because rows and labels are
        // paired by position.
        rows = CollectionsKt.listOf(notificationRow, fullScreenRow, batteryRow, callPhoneRow);
    }

    @Override
    public final void onResume() {
        // Each check runs again on every resume, so permission changes made while the activity was
        // paused are shown.
        super.onResume();

        List<String> labels = CollectionsKt.listOf(getString(2131755301), getString(2131755300), getString(2131755298), getString(2131755299));

        int index = 0;
        for (Pair row : rows) {
            // The second element of each pair must be a Function0 returning Boolean, or this cast
            // throws.
            boolean granted = (Boolean) ((Function0) row.getSecond()).invoke();
            TextView statusView = (TextView) row.getFirst();

            statusView.setText(getString(granted ? 2131755305 : 2131755304, labels.get(index++)));
            statusView.setTextColor(getColor(granted ? 2131035074 : 2131035088));
        }
    }
}
