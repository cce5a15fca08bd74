/*
 * Receives QR scan results for the pairing screen and pulls a pk_ key from them. It then fills the
 * key field, moves focus to the next field and sets a status message, or reports that no key was
 * found. The text may be a bare key, or a string carrying the key in a pk query parameter, which
 * is read through Uri first and through a regular expression as a fallback. Scanner failures are
 * shown as a long toast.
 */
package app.listeners;

import android.net.Uri;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;

import com.google.android.material.textfield.TextInputEditText;
import com.journeyapps.barcodescanner.ScanIntentResult;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pl.dordelin.app.PairActivity;
import kotlin.Result.Failure;
import kotlin.ResultKt;
import com.google.android.gms.tasks.OnFailureListener;
import text.MatchGroups;
import text.StringHelpers;
import kotlin.text.StringsKt;
import kotlin.text.CharsKt;
import util.MatchHolder;

public final class ScanResultHandler implements OnFailureListener, ActivityResultCallback {
    public final PairActivity activity;

    public ScanResultHandler(PairActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(Object result) {
        ScanIntentResult scanResult = (ScanIntentResult) result;
        String contents = scanResult.getContents();
        // A null content means the scan was cancelled, so the screen is left unchanged.
        if (contents == null) return;
        final PairActivity activity = this.activity;
        String value = StringsKt.trim(contents).toString();
        // A bare key (pk_ prefix, no whitespace) is used as is; otherwise the key is taken from a pk URL parameter.
        parse: {
            if (StringHelpers.startsWith(value, "pk_", false)) {
                int index = 0;
                // Looks for whitespace: a pk_ value with none leaves the labelled block and is
                // accepted as it is, while one containing whitespace falls through to URL parsing.
                while (true) {
                    if (index >= value.length()) {
                        break parse;
                    }
                    if (CharsKt.isWhitespace(value.charAt(index))) {
                        break;
                    }
                    index++;
                }
            }
            Object parsed;
            try {
                // getQueryParameter throws for opaque URIs, so the call is wrapped and any failure
                // becomes a null.
                parsed = Uri.parse(value).getQueryParameter("pk");
            } catch (Throwable th) {
                parsed = ResultKt.createFailure(th);
            }
            String fromUrl = (String) (parsed instanceof Failure ? null : parsed);
            String candidate;
            if (fromUrl != null) {
                candidate = StringsKt.trim(fromUrl).toString();
            } else {
                candidate = null;
            }
            // A pk parameter is used only if, after trimming, it also starts with pk_.
            if (candidate != null && StringHelpers.startsWith(candidate, "pk_", false)) {
                value = candidate;
            } else {
                // The fallback needs the parameter after ? or & and ends the key at the first
                // character that is not a letter or digit, so "?x=1&pk=pk_A1-B" yields pk_A1.
                Matcher m = Pattern.compile("[?&]pk=(pk_[A-Za-z0-9]+)").matcher(value);
                MatchHolder mr;
                if (!m.find(0)) {
                    mr = null;
                } else {
                    mr = new MatchHolder();
                    mr.matcher = m;
                }
                if (mr != null) {
                    if (mr.groups == null) {
                        mr.groups = new MatchGroups(mr);
                    }
                    MatchGroups groups = (MatchGroups) mr.groups;
                    value = (String) groups.get(1);
                } else {
                    value = null;
                }
            }
        }
        // value is null only when the bare-key test and both URL lookups all failed to produce a
        // key.
        if (value != null) {
            ((TextInputEditText) activity.findViewById(2131231129)).setText(value);
            ((TextInputEditText) activity.findViewById(2131231131)).requestFocus();
            activity.statusView.setText(activity.getString(2131755283));
        } else {
            activity.statusView.setText(activity.getString(2131755282));
        }
    }

    @Override
    public void onFailure(Exception scanError) {
        Toast.makeText(activity.getApplicationContext(), 2131755101, 1)
                .show();
    }
}
