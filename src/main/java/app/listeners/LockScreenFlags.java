package app.listeners;

import pl.dordelin.app.IncomingCallActivity;

// Lets the incoming call screen show over the lock screen and wake the display.
public abstract class LockScreenFlags {
    /**
     * setShowWhenLocked and setTurnScreenOn are Activity methods available only from API level 27.
     */
    public static void showOverLockScreen(IncomingCallActivity act) {
        act.setShowWhenLocked(true);
    }

    public static void turnScreenOn(IncomingCallActivity act) {
        act.setTurnScreenOn(true);
    }
}
