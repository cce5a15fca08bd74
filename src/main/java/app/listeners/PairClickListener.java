/*
 * Click handler for the pairing screen, dispatching on the action code. Codes 0, 1 and 4 toggle
 * form sections, 2 checks the login form and starts a login task, 3 checks the key form and
 * requests pairing, and any other code opens a QR scanner. Failed checks only set the screen's
 * status text, while a passing login check disables the login button before its background task
 * starts.
 */
package app.listeners;

import android.view.View;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.journeyapps.barcodescanner.ScanOptions;

import kotlin.jvm.functions.Function0;
import pairing.PairAction;
import pl.dordelin.app.PairActivity;
import kotlin.text.StringsKt;
import threads.BackgroundThread;

public final class PairClickListener implements View.OnClickListener {
    public final int action;
    public final PairActivity activity;

    public PairClickListener(PairActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0 -> this.activity.toggleSection(this.activity.keySection);
            case 1 -> this.activity.toggleSection(this.activity.loginSection);
            case 2 -> {
                final PairActivity activity = this.activity;
                MaterialButton loginButton = (MaterialButton) activity.findViewById(2131230833);
                // The key is trimmed but the email is not, so an email of only spaces passes the
                // empty check and is sent as it is.
                String key = StringsKt.trim(String.valueOf(((TextInputEditText) activity.findViewById(2131231016)).getText())).toString();
                String email = String.valueOf(((TextInputEditText) activity.findViewById(2131231018)).getText());
                if (key.length() == 0 || email.length() == 0) {
                    activity.statusView.setText(activity.getString(2131755137));
                } else {
                    loginButton.setEnabled(false);
                    activity.statusView.setText(activity.getString(2131755138));
                    // PairRequestTask mode 1 performs the login, while ActionClickListener uses
                    // mode 0 of the same task for phone pairing.
                    Function0 loginTask = new PairRequestTask(activity, key, email, loginButton, 1);
                    new BackgroundThread(loginTask).start();
                }
            }
            case 3 -> {
                PairActivity activity = this.activity;
                String phone = StringsKt.trim(String.valueOf(((TextInputEditText) activity.findViewById(2131230891)).getText())).toString();
                String key = StringsKt.trim(String.valueOf(((TextInputEditText) activity.findViewById(2131230893)).getText())).toString();
                // Both inputs are trimmed first; the phone needs at least 3 characters and the key
                // at least 6, so a phone of "12" is rejected even with a valid key.
                if (phone.length() >= 3 && key.length() >= 6) {
                    View findViewById = activity.findViewById(2131230830);
                    final MaterialButton button = (MaterialButton) findViewById;
                    activity.requestPairing(button, key, new PairAction(phone, 3, key));
                } else {
                    activity.statusView.setText(activity.getString(2131755085));
                }
            }
            case 4 -> this.activity.toggleSection(this.activity.loginSection);
            // Only QR codes are scanned, with the beep off and the orientation fixed; the result
            // arrives through the callback registered with scanLauncher.
            default -> this.activity.scanLauncher.launch(
                    new ScanOptions()
                        .setDesiredBarcodeFormats(ScanOptions.QR_CODE)
                        .setPrompt(this.activity.getString(2131755284))
                        .setBeepEnabled(false)
                        .setOrientationLocked(true)
                );
        }
    }
}
