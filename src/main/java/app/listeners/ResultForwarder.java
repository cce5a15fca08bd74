package app.listeners;

import functions.TokenCallback;
import tasks.ResultListener;

public final class ResultForwarder implements ResultListener {
    public final int mode;
    public final TokenCallback callback;

    public ResultForwarder(int mode, TokenCallback callback) {
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public final void onResult(Object forwarded) {
        // Both modes pass the result unchanged to the callback, so mode does not alter behavior.
        switch (mode) {
            case 0 -> callback.onToken(forwarded);
            default -> callback.onToken(forwarded);
        }
    }
}
