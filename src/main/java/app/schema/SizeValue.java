/*
 * FontRequestLoader subclass with one shared instance built from 8.
 */
package app.schema;

import kinds.FontRequestLoader;

public final class SizeValue extends FontRequestLoader {
    public static final SizeValue valueA = new SizeValue(8);

    public SizeValue(int i) {
        super(i);
    }
}
