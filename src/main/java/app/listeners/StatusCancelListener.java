/*
 * When the pairing screen's dialog is cancelled, for example with the back button or an outside
 * tap, a status message is put on the screen; closing the dialog through one of its buttons does
 * not trigger this.
 */
package app.listeners;

import android.content.DialogInterface;

import pl.dordelin.app.PairActivity;

public final class StatusCancelListener implements DialogInterface.OnCancelListener {
    public final PairActivity activity;

    public StatusCancelListener(PairActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        activity.statusView.setText(activity.getString(2131755141));
    }
}
