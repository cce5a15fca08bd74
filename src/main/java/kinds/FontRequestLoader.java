/*
 * Serves as the base for kind objects that carry only a number; with no equals override, two
 * instances with the same value are still different kinds.
 */
package kinds;

/**
 * The kind of a described element, told apart by identity; value is the kind's number.
 */
public abstract class FontRequestLoader {
    public final int value;

    public FontRequestLoader(int value) {
        this.value = value;
    }
}
