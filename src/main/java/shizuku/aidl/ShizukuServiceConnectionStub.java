/*
 * Receives connection callbacks from the Shizuku server on the Binder side. Code 1 delivers a
 * service binder, which is posted to the holder's handler and watched for death. Code 2 reports a
 * disconnect, posted once. The interface transaction answers with the descriptor, and other codes
 * fall through to Binder.
 */
package shizuku.aidl;

import app.dispatch.TaskRunnable;

import app.dispatch.TaskDispatcher;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import service.DeathRecipientImpl;
import service.ServiceBinderHolder;

public abstract class ShizukuServiceConnectionStub extends Binder implements IInterface {
    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        if (code != 1) {
            if (code != 2) {
                // IBinder.INTERFACE_TRANSACTION
                if (code != 1598968902) {
                    return super.onTransact(code, data, reply, flags);
                } else {
                    reply.writeString("moe.shizuku.server.IShizukuServiceConnection");
                    return true;
                }
            } else {
                data.enforceInterface("moe.shizuku.server.IShizukuServiceConnection");
                // The cast succeeds only when the concrete subclass is ServiceBinderHolder; other
                // subclasses get ClassCastException.
                ServiceBinderHolder obj = (ServiceBinderHolder) this;
                // The flag makes repeated disconnect calls post the task only once.
                if (!obj.disconnected) {
                    obj.disconnected = true;
                    ServiceBinderHolder.handler.post(new TaskDispatcher(obj, 10));
                }
                return true;
            }
        } else {
            data.enforceInterface("moe.shizuku.server.IShizukuServiceConnection");
            IBinder binder = data.readStrongBinder();
            ServiceBinderHolder obj = (ServiceBinderHolder) this;
            ServiceBinderHolder.handler.post(new TaskRunnable(8, obj, binder));
            try {
                binder.linkToDeath(new DeathRecipientImpl(obj), 0);
            } catch (RemoteException ignore) {}
            return true;
        }
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }
}
