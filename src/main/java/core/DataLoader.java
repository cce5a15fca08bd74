/*
 * Wraps Kotlin's lazy. Its default mode synchronizes the first computation, so the loader runs
 * once even when several threads read the value first at the same time.
 */
package core;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

/**
 * A value computed once, on first use, by the given task.
 */
public final class DataLoader implements Lazy {
    private final Lazy value;

    public DataLoader(Function0 loader) {
        this.value = LazyKt.lazy(loader);
    }

    @Override
    public Object getValue() {
        // If the loader throws, nothing is cached and the next call runs the loader again.
        return value.getValue();
    }

    @Override
    public boolean isInitialized() {
        return value.isInitialized();
    }
}
