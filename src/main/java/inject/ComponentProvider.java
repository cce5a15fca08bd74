/*
 * Local name for Firebase's Provider interface, with nothing added.
 */
package inject;

import com.google.firebase.inject.Provider;

public interface ComponentProvider extends Provider {
}
