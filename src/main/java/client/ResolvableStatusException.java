/*
 * Play services exception that carries a Status the caller can start a resolution for; it adds
 * nothing to its parent.
 */
package client;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;

public class ResolvableStatusException extends ResolvableApiException {
    public ResolvableStatusException(Status status) {
        super(status);
    }
}
