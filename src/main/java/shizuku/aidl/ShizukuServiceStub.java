/*
 * Abstract Binder base for ShizukuService whose static defaultValue is fixed at zero.
 */
package shizuku.aidl;

import android.os.Binder;

public abstract class ShizukuServiceStub extends Binder implements ShizukuService {
    public static final int defaultValue;
    static {
        defaultValue = 0;
    }
}
