/*
 * Wraps a call into FcmService as a no-argument function, so it can be handed to code that runs a
 * Function0 later. All inputs are captured at construction, and the class keeps no other state.
 */
package app.listeners;

import kotlin.jvm.functions.Function0;
import pl.dordelin.app.FcmService;

/**
 * Mode 0 sends the ring acknowledgement; any other mode registers the FCM token. invoke() returns
 * FcmService's result unchanged.
 */
public final class FcmTask implements Function0 {
    public final String phone;
    public final FcmService service;
    public final String requestId;
    public final int mode;
    public final String token;

    /**
     * The constructor's argument order, with the service first and mode last, differs from the
     * field order. Callers must pass arguments by this signature.
     */
    public FcmTask(FcmService fcmService, String requestId, String phone, String token, int mode) {
        this.mode = mode;
        this.service = fcmService;
        this.requestId = requestId;
        this.phone = phone;
        this.token = token;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                return FcmService.sendAck(this.service, this.requestId, this.phone, this.token);
            default:
                return FcmService.registerToken(this.service, this.requestId, this.phone, this.token);
        }
    }
}
