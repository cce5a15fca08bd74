/*
 * Maps one outbox entry to one backend request and returns that request's ApiResult.
 * Acknowledgements and declines go through Api.updateCall. Reports and unpairing post JSON bodies
 * built here. It holds no state, so CallReporter can call it directly and OutboxWorker can call it
 * again later with the same strings.
 */
package net;

import app.listeners.Api;
import app.listeners.ApiResult;
import kotlinx.serialization.json.JsonElementBuildersKt;
import kotlinx.serialization.json.JsonObjectBuilder;

/**
 * Turns one outbox entry into its backend call.
 */
public final class OutboxDelivery {
    private OutboxDelivery() {
    }

    public static ApiResult send(String kind, String requestId, String pk, String cid, String disposition, String fcm) {
        switch (kind) {
            // The kind string itself is passed to updateCall, so ack and decline differ only in
            // what updateCall does with it; disposition and fcm are not sent for them.
            case "ack", "decline" -> {
                return Api.updateCall(kind, requestId, pk, cid);
            }
            case "report" -> {
                JsonObjectBuilder builder = new JsonObjectBuilder();
                JsonElementBuildersKt.put(builder, "public_key", pk);
                JsonElementBuildersKt.put(builder, "consultant_id", cid);
                JsonElementBuildersKt.put(builder, "disposition", disposition);
                // requestId is joined into the path as given, so it must already be safe to use as
                // one path segment.
                return Api.post("/v1/calls/" + requestId + "/report", builder.build());
            }
            case "unpair" -> {
                JsonObjectBuilder builder = new JsonObjectBuilder();
                JsonElementBuildersKt.put(builder, "public_key", pk);
                JsonElementBuildersKt.put(builder, "consultant_id", cid);
                JsonElementBuildersKt.put(builder, "fcm_token", fcm);
                return Api.post("/v1/devices/unpair", builder.build());
            }
            // In CallReporter this throw is caught like a network error, so an entry of unknown
            // kind is queued for OutboxWorker rather than lost; a null kind throws
            // NullPointerException from the switch itself.
            default -> throw new IllegalArgumentException("unknown outbox kind " + kind);
        }
    }
}
