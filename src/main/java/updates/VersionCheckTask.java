/*
 * Checks for a newer release and shows it on the main screen. invoke fetches the latest version
 * text, compares it with CURRENT through isNewer, and only for a newer version posts a
 * BackgroundTask to the UI thread with the label and that text. It returns Unit so it can be used
 * as a Function0, for example by BackgroundThread.
 */
package updates;

import android.widget.TextView;

import app.background.BackgroundTask;
import app.listeners.Api;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import pl.dordelin.app.MainActivity;

/**
 * Asks for the latest app version and, when it is newer than this one, shows it in the label.
 * A failed check shows nothing.
 */
public final class VersionCheckTask implements Function0 {
    public static final String CURRENT = "0.3.3";

    public final MainActivity activity;
    public final int kind;
    public final TextView label;

    public VersionCheckTask(MainActivity activity, int kind, TextView label) {
        this.activity = activity;
        this.kind = kind;
        this.label = label;
    }

    @Override
    public final Object invoke() {
        String latest;
        try {
            latest = Api.fetchLatestVersion();
        } catch (Throwable th) {
            // Any throwable during the fetch is treated as no version, so the check fails quietly.
            latest = null;
        }
        if (latest != null && isNewer(latest, CURRENT)) {
            // Only this step touches views, so it is the only part sent to the UI thread.
            activity.runOnUiThread(new BackgroundTask(label, activity, latest));
        }
        return Unit.INSTANCE;
    }

    /**
     * Compares dot-separated numbers part by part; a missing part counts as 0 and a part that is
     * not a number makes the version not newer.
     */
    public static boolean isNewer(String latest, String current) {
        // Only the fetched text is trimmed, so spaces or a trailing newline around it do not break
        // parsing.
        String[] a = latest.trim().split("\\.");
        String[] b = current.split("\\.");
        try {
            // Worked example: 1.10 against 1.9 compares 1 with 1, then 10 with 9, so it is newer.
            // 1.0 against 1 pads the missing part with 0, ends equal, and is not newer.
            for (int i = 0; i < Math.max(a.length, b.length); i++) {
                int x = i < a.length ? Integer.parseInt(a[i]) : 0;
                int y = i < b.length ? Integer.parseInt(b[i]) : 0;
                if (x != y) {
                    return x > y;
                }
            }
        } catch (NumberFormatException e) {
            // The loop returns at the first unequal part, so a part that is not a number causes
            // this false only when every earlier part was equal.
            return false;
        }
        return false;
    }
}
