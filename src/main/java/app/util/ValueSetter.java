/*
 * Collector-style callback that writes each received value into the target DelegatingState, and so
 * into its wrapped state, then returns ad.l_2.a. Both mode branches behave the same.
 */
package app.util;

public final class ValueSetter implements ce.e_2 {
    public final int mode;
    public final DelegatingState target;

    public ValueSetter(DelegatingState target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final Object a(Object obj, fd.d_2 continuation) {
        switch (this.mode) {
            case 0:
                this.target.setValue(obj);
                break;
            default:
                this.target.setValue(obj);
                break;
        }
        return ad.l_2.a;
    }
}
