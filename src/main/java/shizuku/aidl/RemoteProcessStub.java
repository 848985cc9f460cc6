/*
 * Abstract Binder base for RemoteProcess whose static defaultValue is fixed at zero.
 */
package shizuku.aidl;

import android.os.Binder;

public abstract class RemoteProcessStub extends Binder implements RemoteProcess {
    public static final int defaultValue;
    static {
        defaultValue = 0;
    }
}
