/*
 * Checks that the ring notification channel already exists once Robolectric has created the
 * application. It must have high importance, the default ringtone sound, a fixed vibration pattern
 * and the localized channel name.
 */
package pl.dordelin.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.media.RingtoneManager;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    @Test
    public void startCreatesTheRingChannel() {
        App app = (App) RuntimeEnvironment.getApplication();
        NotificationChannel channel = app.getSystemService(NotificationManager.class).getNotificationChannel("ring");
        assertNotNull(channel);
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.getImportance());
        assertEquals(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE), channel.getSound());
        // The pattern starts with 0, so vibration begins at once, then runs 600 ms on and 400 ms
        // off, ending on a third 600 ms buzz.
        assertArrayEquals(new long[]{0, 600, 400, 600, 400, 600}, channel.getVibrationPattern());
        assertEquals(app.getString(R.string.notification_channel_name), channel.getName());
    }
}
