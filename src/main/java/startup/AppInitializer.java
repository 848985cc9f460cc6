/*
 * On class load, registers an a0_2 adapter that wraps a c_2(4) binding with the a member of
 * w1_2.c, using a direct executor.
 */
package startup;

import app.dispatch.a0_2;

import android.support.v4.media.session.MiscHelpers;

import app.media.c_2;

import app.camera.w1_2;
import app.camera.x1_2;

public abstract class AppInitializer {
    public static volatile x1_2 instance;

    static {
        w1_2 registry = w1_2.c;
        g0.a_2 source = MiscHelpers.directExecutor();
        c_2 binding = new c_2(4);
        a0_2 adapter = new a0_2(binding, 12);
        registry.a.a(source, adapter);
    }
}
