/*
 * Shows whether four grants are in place: notifications, full-screen intents, battery optimisation
 * exemption and phone calls. onCreate wires five buttons to PermissionClickListener by index and
 * pairs each status TextView with a check method in rows. onResume runs every check again and
 * rewrites each line's text and colour, so the screen reflects changes made in system settings.
 */
package pl.dordelin.app;

import android.app.NotificationManager;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

import app.listeners.PermissionClickListener;
import permissions.NotificationPermission;

public final class PermissionsActivity extends AppCompatActivity {
    public static final int FLAGS = 0;

    /**
     * Each pair holds a status TextView and a check returning Boolean; their order must match the
     * labels list in onResume.
     */
    public List<Pair> rows;

    public final boolean hasNotifications() {
        return NotificationPermission.isGranted(this);
    }

    /**
     * Before Android 14 full-screen intents need no grant.
     */
    public final boolean hasFullScreenIntent() {
        // The || short-circuit means canUseFullScreenIntent, added in API 34, is never called on
        // older devices.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE || getSystemService(NotificationManager.class).canUseFullScreenIntent();
    }

    public final boolean hasBatteryExemption() {
        return getSystemService(PowerManager.class).isIgnoringBatteryOptimizations(getPackageName());
    }

    public final boolean hasCallPhone() {
        return checkSelfPermission("android.permission.CALL_PHONE") == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(2131427360);

        int[] buttonIds = {2131230841, 2131230840, 2131230837, 2131230838, 2131230839};
        // Each button's position in buttonIds, 0 to 4, becomes its listener's index.
        for (int i = 0; i < buttonIds.length; i++) {
            View button = findViewById(buttonIds[i]);
            button.setOnClickListener(new PermissionClickListener(this, i));
        }

        Pair notificationRow = new Pair(findViewById(2131231147), (Function0<Boolean>) this::hasNotifications);
        Pair fullScreenRow = new Pair(findViewById(2131231146), (Function0<Boolean>) this::hasFullScreenIntent);
        Pair batteryRow = new Pair(findViewById(2131231144), (Function0<Boolean>) this::hasBatteryExemption);
        Pair callPhoneRow = new Pair(findViewById(2131231145), (Function0<Boolean>) this::hasCallPhone);

        rows = CollectionsKt.listOf(notificationRow, fullScreenRow, batteryRow, callPhoneRow);
    }

    @Override
    public final void onResume() {
        // Checks are repeated on every resume because a grant may change while the user is away in
        // system settings.
        super.onResume();

        List<String> labels = CollectionsKt.listOf(getString(2131755301), getString(2131755300), getString(2131755298), getString(2131755299));

        int index = 0;
        for (Pair row : rows) {
            // index pairs each row with its label; rows and labels both have four entries in the
            // same order.
            boolean granted = (Boolean) ((Function0) row.getSecond()).invoke();
            TextView statusView = (TextView) row.getFirst();

            statusView.setText(getString(granted ? 2131755305 : 2131755304, labels.get(index++)));
            // The granted state picks both the message and its colour.
            statusView.setTextColor(getColor(granted ? 2131035074 : 2131035088));
        }
    }
}
