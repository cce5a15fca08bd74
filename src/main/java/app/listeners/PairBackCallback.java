/*
 * Installed as an always-enabled back handler for PairActivity; what a press does depends only on
 * whether the login section is visible.
 */
package app.listeners;

import android.view.View;

import androidx.activity.OnBackPressedCallback;

import pl.dordelin.app.PairActivity;

/**
 * Back on the pairing screen returns to the login section first, and leaves the screen from there.
 */
public final class PairBackCallback extends OnBackPressedCallback {
    public final PairActivity activity;

    public PairBackCallback(PairActivity activity) {
        // true enables the callback at once, so it receives every back press from the start.
        super(true);
        this.activity = activity;
    }

    @Override
    public void handleOnBackPressed() {
        if (activity.loginSection.getVisibility() == View.VISIBLE) {
            activity.finish();
        } else {
            activity.showLoginSection();
        }
    }
}
