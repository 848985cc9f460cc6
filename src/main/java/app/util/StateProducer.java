/*
 * Base for producers of n2_2 states. It keeps an o0_2 built from the default factory, wraps values
 * as StateBindings, and leaves merging to subclasses.
 */
package app.util;

import app.util.n2_2;
import app.util.o0_2;

public abstract class StateProducer {
    public final o0_2 defaultHolder;

    public StateProducer(pd.a_2 defaultFactory) {
        this.defaultHolder = new o0_2(defaultFactory);
    }

    public final StateBinding withValue(Object obj) {
        return new StateBinding(this, obj, true);
    }

    public abstract n2_2 merge(Object obj, n2_2 previous);
}
