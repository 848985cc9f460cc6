/*
 * Client proxy for the Shizuku service interface over Binder. Each call writes the IShizukuService
 * token and any arguments into a request Parcel and makes a blocking transaction. It then rethrows
 * a remote exception from the reply, reads the result, and recycles both parcels. Codes used: 3
 * version, 12 and 13 process requests, 15 exit, 16 root mode, 17 enabled.
 */
package shizuku.aidl;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import service.ServiceBinderHolder;

public final class ShizukuServiceProxy implements ShizukuService {
    /**
     * Set before use; every method dereferences it without a null check.
     */
    public IBinder remote;

    @Override
    public final IBinder asBinder() {
        return remote;
    }

    public final int getVersion() throws RemoteException {
        Parcel pIn = Parcel.obtain();
        Parcel pOut = Parcel.obtain();
        try {
            pIn.writeInterfaceToken("moe.shizuku.server.IShizukuService");
            if (!remote.transact(3, pIn, pOut, 0)) {
                int defaultValue = ShizukuServiceStub.defaultValue;
            }
            pOut.readException();
            return pOut.readInt();
        } finally {
            pOut.recycle();
            pIn.recycle();
        }
    }

    public final boolean isRootMode() throws RemoteException {
        Parcel pIn = Parcel.obtain();
        Parcel pOut = Parcel.obtain();
        try {
            pIn.writeInterfaceToken("moe.shizuku.server.IShizukuService");
            if (!remote.transact(16, pIn, pOut, 0)) {
                int defaultValue = ShizukuServiceStub.defaultValue;
            }
            pOut.readException();
            // Booleans travel as ints: 0 is false and any other value is true.
            return pOut.readInt() != 0;
        } finally {
            pOut.recycle();
            pIn.recycle();
        }
    }

    public final boolean isEnabled() throws RemoteException {
        Parcel pIn = Parcel.obtain();
        Parcel pOut = Parcel.obtain();
        try {
            pIn.writeInterfaceToken("moe.shizuku.server.IShizukuService");
            if (!remote.transact(17, pIn, pOut, 0)) {
                int defaultValue = ShizukuServiceStub.defaultValue;
            }
            pOut.readException();
            return pOut.readInt() != 0;
        } finally {
            pOut.recycle();
            pIn.recycle();
        }
    }

    public final void exit() throws RemoteException {
        Parcel pIn = Parcel.obtain();
        Parcel pOut = Parcel.obtain();
        try {
            pIn.writeInterfaceToken("moe.shizuku.server.IShizukuService");
            // A fixed int argument goes with the exit request; the call returns nothing but still
            // waits for the reply to check for an exception.
            pIn.writeInt(2901);
            if (!remote.transact(15, pIn, pOut, 0)) {
                int defaultValue = ShizukuServiceStub.defaultValue;
            }
            pOut.readException();
        } finally {
            pOut.recycle();
            pIn.recycle();
        }
    }

    public final int newProcess(ServiceBinderHolder request, Bundle params) throws RemoteException {
        Parcel pIn = Parcel.obtain();
        Parcel pOut = Parcel.obtain();
        try {
            pIn.writeInterfaceToken("moe.shizuku.server.IShizukuService");
            // The holder goes across as a strong binder, so the server receives a live reference
            // it can transact on.
            pIn.writeStrongBinder(request);
            // 1 is written as a presence marker before the Bundle contents; params must not be
            // null, since writeToParcel is called on it directly.
            pIn.writeInt(1);
            params.writeToParcel(pIn, 0);
            if (!remote.transact(12, pIn, pOut, 0)) {
                int defaultValue = ShizukuServiceStub.defaultValue;
            }
            pOut.readException();
            return pOut.readInt();
        } finally {
            pOut.recycle();
            pIn.recycle();
        }
    }

    public final int newProcessRequest(ServiceBinderHolder request, Bundle params) throws RemoteException {
        Parcel pIn = Parcel.obtain();
        Parcel pOut = Parcel.obtain();
        try {
            pIn.writeInterfaceToken("moe.shizuku.server.IShizukuService");
            pIn.writeStrongBinder(request);
            pIn.writeInt(1);
            params.writeToParcel(pIn, 0);
            // Same parcel layout as newProcess, differing only in code 13, and returns the int
            // reply.
            if (!remote.transact(13, pIn, pOut, 0)) {
                int defaultValue = ShizukuServiceStub.defaultValue;
            }
            pOut.readException();
            return pOut.readInt();
        } finally {
            pOut.recycle();
            pIn.recycle();
        }
    }
}
