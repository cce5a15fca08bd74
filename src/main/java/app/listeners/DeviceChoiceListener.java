/*
 * Handles a pick from a dialog list of devices on the pairing screen. Picking a listed device
 * starts pairing with that device's phone through the login button, and picking the extra entry
 * past the end of the list switches to manual entry.
 */
package app.listeners;

import android.content.DialogInterface;
import android.view.View;

import com.google.android.material.button.MaterialButton;

import java.util.List;

import app.schema.MultiFunction;
import pl.dordelin.app.PairActivity;

public final class DeviceChoiceListener implements DialogInterface.OnClickListener {
    public final List devices;
    public final PairActivity activity;

    public DeviceChoiceListener(List devices, PairActivity activity) {
        this.devices = devices;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The entry after the listed devices stands for manual choice.
        if (which == devices.size()) {
            activity.chooseManually();
        } else {
            // which is the position in the dialog list, so it indexes devices directly, and
            // MultiFunction mode 4 carries the chosen device into requestPairing.
            LoginConsultant device = (LoginConsultant) devices.get(which);
            View findViewById = activity.findViewById(2131230833);
            activity.requestPairing(
                (MaterialButton) findViewById,
                device.phone,
                new MultiFunction(4, device)
            );
        }
    }
}
