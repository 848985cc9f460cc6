/*
 * Implements o1 by running effect against q_2.h in c() and keeping the d0_2 handle it returns. b()
 * disposes that handle and clears it, and a() does nothing.
 */
package app.util;

import app.util.d0_2;
import app.util.e0_2;
import app.util.o1;
import app.util.q_2;

public final class ScopedEffect implements o1 {
    public d0_2 handle;
    public final pd.c_2 effect;

    public ScopedEffect(pd.c_2 effect) {
        this.effect = effect;
    }

    @Override
    public final void a() {
    }

    @Override
    public final void b() {
        d0_2 handle = this.handle;
        if (handle != null) {
            handle.dispose();
        }
        // Because the field is cleared, a second b() finds null and disposes nothing again.
        this.handle = null;
    }

    @Override
    public final void c() {
        e0_2 scope = q_2.h;
        this.handle = (d0_2) this.effect.invoke(scope);
    }
}
