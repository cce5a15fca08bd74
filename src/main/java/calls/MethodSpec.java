/*
 * Immutable record that describes one remote method. It stores the values as given and checks none
 * of them, so payload and minVersion are not validated here.
 */
package calls;

/**
 * One remote method: what it needs (payload), whether missing features resolve themselves, the
 * lowest service version, and the wrapped spec whose payload invokes it.
 */
public final class MethodSpec {
    public final Object payload;
    public final boolean autoResolve;
    public final int minVersion;
    public final Object inner;

    public MethodSpec(Object payload, boolean autoResolve, int minVersion, Object inner) {
        this.payload = payload;
        this.autoResolve = autoResolve;
        this.minVersion = minVersion;
        this.inner = inner;
    }
}
