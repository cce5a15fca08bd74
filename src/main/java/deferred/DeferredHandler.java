/*
 * Local name for Firebase's Deferred.DeferredHandler, with nothing added.
 */
package deferred;

import com.google.firebase.inject.Deferred;

public interface DeferredHandler extends Deferred.DeferredHandler {
}
