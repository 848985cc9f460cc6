/*
 * Suspend function of two arguments that reports whether its h1_2 argument is h1_2.ShutDown.
 * invoke builds a fresh instance holding the argument through create and runs invokeSuspend with
 * ad.l_2.a. invokeSuspend passes that value to bd.p_2.Y, then compares, and returns without
 * suspending.
 */
package app.util;

import app.util.h1_2;

public final class ShutdownCheck extends hd.i_2 implements pd.e_2 {
    public Object state;

    @Override
    public final fd.d_2 create(Object obj, fd.d_2 completion) {
        ShutdownCheck shutdownCheck = new ShutdownCheck(2, completion);
        shutdownCheck.state = obj;
        return shutdownCheck;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ShutdownCheck) create((h1_2) obj, (fd.d_2) obj2)).invokeSuspend(ad.l_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        gd.a_2 suspended = gd.a_2.COROUTINE_SUSPENDED;
        bd.p_2.Y(obj);
        return (h1_2) this.state == h1_2.ShutDown;
    }

    public ShutdownCheck(int arity, fd.d_2 completion) {
        super(arity, completion);
    }
}
