/*
 * Thin static wrappers around platform builders. Each one passes a fixed true, or the given
 * argument, straight to the builder. createPerson and setImportant return builders, so their calls
 * can be chained.
 */
package app.listeners;

import android.app.Person;
import android.app.job.JobInfo;
import android.net.NetworkRequest;

public abstract class PlatformBuilders {
    public static Person.Builder createPerson() {
        return new Person.Builder();
    }

    public static Person.Builder setImportant(Person.Builder builder) {
        return builder.setImportant(true);
    }

    public static void setImportantWhileForeground(JobInfo.Builder builder) {
        builder.setImportantWhileForeground(true);
    }

    public static void setRequiredNetwork(JobInfo.Builder builder, NetworkRequest networkRequest) {
        builder.setRequiredNetwork(networkRequest);
    }
}
