/*
 * Shows the answer to a pairing request on the pairing screen. It reads the public key, the
 * consultant id and optional profile fields from the answer body through Api.extractString. A
 * complete answer goes to savePairing. Any other answer re-enables the button and writes one
 * message to the status view. kind only chooses which message a 401 shows.
 */
package ui;

import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

import app.listeners.Api;
import app.listeners.ApiResult;
import pl.dordelin.app.PairActivity;
import pl.dordelin.app.R;

/**
 * Shows a pairing answer on the pairing screen: a 200 with a public key and consultant id saves
 * the pairing, anything else re-enables the button and says why. Kind 0 answers a pk_ key pairing,
 * kind 2 a pairing after the login.
 */
public final class ButtonResultRunnable implements Runnable {
    public final MaterialButton button;
    public final ApiResult result;
    public final PairActivity activity;
    public final String phone;
    public final int kind;

    public ButtonResultRunnable(MaterialButton button, ApiResult result, PairActivity activity, String phone, int kind) {
        this.button = button;
        this.result = result;
        this.activity = activity;
        this.phone = phone;
        this.kind = kind;
    }

    @Override
    public final void run() {
        TextView status = activity.statusView;
        // Both ids are read before the code is checked, but a pairing is saved only on exactly
        // 200. A 201 carrying both ids still counts as a failure.
        String pk = result == null ? null : Api.extractString("public_key", result.body);
        String cid = result == null ? null : Api.extractString("consultant_id", result.body);
        if (result != null && result.code == 200 && pk != null && cid != null) {
            // When the answer has no phone, the number the user typed is saved instead.
            String phone = Api.extractString("phone", result.body);
            activity.savePairing(pk, cid, Api.extractString("name", result.body), phone != null ? phone : this.phone,
                    Api.extractString("company", result.body));
            return;
        }
        // Every failure re-enables the button before its message is chosen, including a 200 that
        // lacks either id.
        button.setEnabled(true);
        if (result == null) {
            status.setText(activity.getString(R.string.error_network));
        } else if (result.code == 401) {
            // Kind 0 shows the key message; every other kind, not only 2, shows the pairing
            // message.
            status.setText(activity.getString(kind == 0 ? R.string.key_unauthorized : R.string.pair_unauthorized));
        } else if (result.code == 403) {
            status.setText(activity.getString(R.string.login_limit));
        } else if (result.code == 429) {
            status.setText(activity.getString(R.string.login_too_many));
        } else {
            // The code is shown as text, so a 500 passes "500" to the format. A 200 with a missing
            // id also ends here and shows 200.
            status.setText(activity.getString(R.string.login_error_code, String.valueOf(result.code)));
        }
    }
}
