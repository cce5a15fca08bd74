/*
 * Click handler for the buttons of the permissions screen. The action number given at construction
 * selects which system permission or settings screen to open. The highest action leaves for
 * MainActivity.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import androidx.core.app.ActivityCompat;
import pl.dordelin.app.MainActivity;
import pl.dordelin.app.PermissionsActivity;

public final class PermissionClickListener implements View.OnClickListener {
    public final int action;
    public final PermissionsActivity activity;

    public PermissionClickListener(PermissionsActivity permissionsActivity, int action) {
        this.action = action;
        this.activity = permissionsActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PermissionsActivity permissionsActivity = this.activity;
        switch (this.action) {
            case 0:
                int i = PermissionsActivity.FLAGS;
                // POST_NOTIFICATIONS is a runtime permission only from API 33. Older versions open
                // the app's notification settings instead. Request code 2 comes back in the
                // activity's permission result callback.
                if (Build.VERSION.SDK_INT >= 33) {
                    ActivityCompat.requestPermissions(permissionsActivity, new String[]{"android.permission.POST_NOTIFICATIONS"}, 2);
                    return;
                } else {
                    permissionsActivity.startActivity(new Intent("android.settings.APP_NOTIFICATION_SETTINGS").putExtra("android.provider.extra.APP_PACKAGE", permissionsActivity.getPackageName()));
                    return;
                }
            case 1:
                int i2 = PermissionsActivity.FLAGS;
                // Below API 34 this action does nothing, because that settings screen is not
                // available there.
                if (Build.VERSION.SDK_INT >= 34) {
                    permissionsActivity.startActivity(new Intent("android.settings.MANAGE_APP_USE_FULL_SCREEN_INTENT", Uri.parse("package:" + permissionsActivity.getPackageName())));
                    return;
                }
                return;
            case 2:
                int i3 = PermissionsActivity.FLAGS;
                // Asks the system to exempt this package from battery optimizations through its
                // confirmation dialog.
                permissionsActivity.startActivity(new Intent("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS", Uri.parse("package:" + permissionsActivity.getPackageName())));
                return;
            case 3:
                int i4 = PermissionsActivity.FLAGS;
                // Request code 3 lets the activity's result callback tell this request apart from
                // the notification request.
                ActivityCompat.requestPermissions(permissionsActivity, new String[]{"android.permission.CALL_PHONE"}, 3);
                return;
            default:
                int i5 = PermissionsActivity.FLAGS;
                // Any other action leaves the permission flow: it starts MainActivity and closes
                // this screen.
                permissionsActivity.startActivity(new Intent(permissionsActivity, MainActivity.class));
                permissionsActivity.finish();
                return;
        }
    }
}
