/*
 * Abstract FontRequestLoader subclass that only forwards its integer upward.
 */
package app.schema;

import kinds.FontRequestLoader;

public abstract class SizeValueBase extends FontRequestLoader {
    public SizeValueBase(int i) {
        super(i);
    }
}
