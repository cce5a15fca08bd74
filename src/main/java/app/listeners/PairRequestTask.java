/*
 * Builds the pairing screen's JSON request, posts it, and hands the outcome to the UI thread
 * together with the button that started it. Each invocation sends exactly one request: mode 0
 * calls the pair-key endpoint and any other mode calls the login endpoint. Any failure, including
 * errors, is caught and passed on as a null result, so the UI step always runs.
 */
package app.listeners;

import com.google.android.material.button.MaterialButton;

import app.background.BackgroundTask;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.serialization.json.JsonElementBuildersKt;
import kotlinx.serialization.json.JsonObjectBuilder;
import pl.dordelin.app.PairActivity;
import ui.ButtonResultRunnable;

/**
 * Background half of the pairing screen's requests: mode 0 pairs with a pk_ key and a phone number,
 * mode 1 logs in with the company key and e-mail. A failed request reaches the UI as null.
 */
public final class PairRequestTask implements Function0 {
    public final PairActivity activity;
    public final String first, second;
    public final MaterialButton button;
    public final int mode;

    public PairRequestTask(PairActivity activity, String first, String second, MaterialButton button, int mode) {
        this.activity = activity;
        this.first = first;
        this.second = second;
        this.button = button;
        this.mode = mode;
    }

    @Override
    public final Object invoke() {
        // A new builder is made on each invocation, so the request body holds only this call's two
        // fields.
        JsonObjectBuilder builder = new JsonObjectBuilder();
        ApiResult result;
        switch (mode) {
            case 0 -> {
                JsonElementBuildersKt.put(builder, "public_key", first);
                JsonElementBuildersKt.put(builder, "phone", second);
                try {
                    result = Api.post("/v1/app/pair-key", builder.build());
                } catch (Throwable th) {
                    result = null;
                }
                // The phone number (second) also goes to the UI step; the login branch passes no
                // entered value on.
                activity.runOnUiThread(new ButtonResultRunnable(button, result, activity, second, 0));
            }
            // Any mode other than 0 logs in, reading first as the company key and second as the
            // e-mail.
            default -> {
                JsonElementBuildersKt.put(builder, "company_key", first);
                JsonElementBuildersKt.put(builder, "email", second);
                try {
                    result = Api.post("/v1/app/login", builder.build());
                } catch (Throwable th) {
                    result = null;
                }
                activity.runOnUiThread(new BackgroundTask(button, result, activity, 6));
            }
        }
        return Unit.INSTANCE;
    }
}
