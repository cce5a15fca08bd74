/*
 * Adapts a Play services Task success callback to a Kotlin function: on success the result is
 * passed unchanged to the callback, and both mode values behave the same way.
 */
package app.listeners;

import kotlin.jvm.functions.Function1;
import com.google.android.gms.tasks.OnSuccessListener;

public final class ResultForwarder implements OnSuccessListener {
    public final int mode;
    public final Function1 callback;

    public ResultForwarder(int mode, Function1 callback) {
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Object forwarded) {
        switch (mode) {
            case 0 -> callback.invoke(forwarded);
            default -> callback.invoke(forwarded);
        }
    }
}
