/*
 * StateProducer whose merge sets the new value on a writable previous state and returns that
 * state. Otherwise it creates a new state through q_2.G using the p0_2.e equality policy.
 */
package app.util;

import app.util.n2_2;
import app.util.p0_2;
import app.util.q_2;
import app.util.w0;

public final class MutableStateProducer extends StateProducer {
    public final Equality policy;

    public MutableStateProducer(pd.a_2 defaultFactory) {
        super(defaultFactory);
        this.policy = p0_2.e;
    }

    @Override
    public final n2_2 merge(Object obj, n2_2 previous) {
        // a previous writable state is reused with the new value
        if (previous != null && previous instanceof w0) {
            ((w0) previous).setValue(obj);
            return previous;
        }
        return q_2.G(obj, this.policy);
    }
}
