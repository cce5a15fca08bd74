/*
 * Registers the high-importance "ring" notification channel each time the process starts;
 * FcmService posts incoming-call notifications to it, with the default ringtone played as a
 * ringtone and a pulsed vibration.
 */
package pl.dordelin.app;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;

/**
 * Zadania:
 * • definiuje własny Application
 * • tworzy kanał powiadomień o wysokiej ważności
 * • rejestruje go w NotificationManager
 */
public final class App extends Application {
    @Override public void onCreate() {
        super.onCreate();
        final NotificationManager nm = getSystemService(NotificationManager.class);
        // The id "ring" must match the channel id given to Notification.Builder in FcmService. If
        // the channel already exists, Android keeps its sound, vibration and importance, so
        // changes below reach only a newly created channel.
        final NotificationChannel channel = new NotificationChannel(
            "ring",
            getString(R.string.notification_channel_name),
            NotificationManager.IMPORTANCE_HIGH
        );
        
        channel.setDescription(getString(R.string.notification_channel_desc));
        
        // Domyślny dzwonek telefonu, odtwarzany jak dzwonek połączenia
        final Uri sound = RingtoneManager.getDefaultUri(
            RingtoneManager.TYPE_RINGTONE
        );
        
        final AudioAttributes attributes = new AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .build();
            
        channel.setSound(sound, attributes);
        
        // Ustawiamy niestandardowy, przerywany rytm wibracji
        channel.enableVibration(true);
        // Values alternate off and on durations in milliseconds: wait 0, buzz 600, pause 400,
        // three buzzes in 2600 ms in total.
        channel.setVibrationPattern(new long[]{0, 600, 400, 600, 400, 600});
        
        nm.createNotificationChannel(channel);
    }
}
