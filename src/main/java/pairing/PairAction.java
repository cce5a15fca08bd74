/*
 * Sends a manual pairing request when applied as a Kotlin function to a login token. It posts a
 * JSON body with the token, phone and company key to the pair-manual endpoint and returns what
 * Api.post returns.
 */
package pairing;

import app.listeners.Api;
import kotlin.jvm.functions.Function1;
import kotlinx.serialization.json.JsonElementBuildersKt;
import kotlinx.serialization.json.JsonObjectBuilder;

/**
 * Pairs a consultant entered by hand: applied to the login token, it sends the phone number and
 * the company key.
 */
public final class PairAction implements Function1 {
    public final String phone;
    public final int kind;
    public final String key;

    public PairAction(String phone, int kind, String key) {
        this.phone = phone;
        this.kind = kind;
        this.key = key;
    }

    @Override
    public final Object invoke(Object token) {
        JsonObjectBuilder builder = new JsonObjectBuilder();
        // The argument is cast to String, so a token of any other type throws ClassCastException
        // before anything is sent.
        JsonElementBuildersKt.put(builder, "token", (String) token);
        JsonElementBuildersKt.put(builder, "phone", phone);
        JsonElementBuildersKt.put(builder, "company_key", key);
        return Api.post("/v1/app/pair-manual", builder.build());
    }
}
