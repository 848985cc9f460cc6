/*
 * Ties a coroutine job to the o1 lifecycle callbacks, using a scope built once from the given
 * context. c() cancels any job still running with a CancellationException and then launches task
 * again through zd.y_2.o. a() and b() both cancel the current job through u with a new c1.g0_2 and
 * drop the reference, so a later c() has nothing old to cancel.
 */
package app.util;

import java.util.concurrent.CancellationException;

import app.util.o1;

public final class ScopedJob implements o1 {
    public zd.j1_2 job;
    public final pd.e_2 task;
    public final ee.d_2 scope;

    public ScopedJob(fd.i_2 context, pd.e_2 task) {
        this.task = task;
        this.scope = zd.y_2.a(context);
    }

    @Override
    public final void a() {
        zd.d1_2 job = this.job;
        if (job != null) {
            job.u(new c1.g0_2());
        }
        this.job = null;
    }

    @Override
    public final void b() {
        zd.d1_2 job = this.job;
        if (job != null) {
            job.u(new c1.g0_2());
        }
        this.job = null;
    }

    @Override
    public final void c() {
        zd.d1_2 job = this.job;
        if (job != null) {
            CancellationException cause = new CancellationException("Old job was still running!");
            cause.initCause(null);
            job.b(cause);
        }
        pd.e_2 task = this.task;
        this.job = zd.y_2.o(this.scope, null, task, 3);
    }
}
