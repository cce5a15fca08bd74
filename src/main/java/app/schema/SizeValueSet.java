/*
 * Nine separate shared instances, each passing 8 to the base constructor. Because the argument is
 * the same for all, it does not tell them apart.
 */
package app.schema;

public final class SizeValueSet extends SizeValueBase {
    public static final SizeValueSet valueB = new SizeValueSet(8);
    public static final SizeValueSet valueC = new SizeValueSet(8);
    public static final SizeValueSet valueD = new SizeValueSet(8);
    public static final SizeValueSet valueE = new SizeValueSet(8);
    public static final SizeValueSet valueF = new SizeValueSet(8);
    public static final SizeValueSet valueG = new SizeValueSet(8);
    public static final SizeValueSet valueH = new SizeValueSet(8);
    public static final SizeValueSet valueI = new SizeValueSet(8);
    public static final SizeValueSet valueJ = new SizeValueSet(8);

    public SizeValueSet(int i) {
        super(i);
    }
}
