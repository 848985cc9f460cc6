/*
 * Client proxy that calls a remote process object over Binder. Every getter obtains a request and
 * a reply Parcel, writes the IRemoteProcess interface token, and sends one transaction. It then
 * rethrows any exception the remote side wrote, reads the result, and recycles both parcels in a
 * finally block. Transaction codes: 1 error stream, 2 input stream, 3 output stream, 4 status, 5
 * exit code.
 */
package shizuku.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

public final class RemoteProcessProxy implements RemoteProcess {
    /**
     * Must be set before any call; a null binder makes each method throw NullPointerException.
     */
    public IBinder remote;

    public final ParcelFileDescriptor getOutputFd() throws RemoteException {
        Parcel pIn = Parcel.obtain();
        Parcel pOut = Parcel.obtain();
        try {
            pIn.writeInterfaceToken("moe.shizuku.server.IRemoteProcess");
            // Flag 0 makes the call block until the remote side has written the reply.
            if (!remote.transact(3, pIn, pOut, 0)) {
                int defaultValue = RemoteProcessStub.defaultValue;
            }
            // Reads the exception header first, so a remote exception is rethrown here before any
            // result is read.
            pOut.readException();
            // An int flag precedes the descriptor: 0 returns null, and any other value means a
            // descriptor follows in the reply.
            return pOut.readInt() != 0 ? ParcelFileDescriptor.CREATOR.createFromParcel(pOut) : null;
        } finally {
            // The finally block returns both parcels to the pool even when transact or
            // readException throws.
            pOut.recycle();
            pIn.recycle();
        }
    }

    public final ParcelFileDescriptor getInputFd() throws RemoteException {
        Parcel pIn = Parcel.obtain();
        Parcel pOut = Parcel.obtain();
        try {
            pIn.writeInterfaceToken("moe.shizuku.server.IRemoteProcess");
            if (!remote.transact(2, pIn, pOut, 0)) {
                int defaultValue = RemoteProcessStub.defaultValue;
            }
            pOut.readException();
            return pOut.readInt() != 0 ? ParcelFileDescriptor.CREATOR.createFromParcel(pOut) : null;
        } finally {
            pOut.recycle();
            pIn.recycle();
        }
    }

    public final int getExitCode() throws RemoteException {
        Parcel pIn = Parcel.obtain();
        Parcel pOut = Parcel.obtain();
        try {
            pIn.writeInterfaceToken("moe.shizuku.server.IRemoteProcess");
            if (!remote.transact(5, pIn, pOut, 0)) {
                int defaultValue = RemoteProcessStub.defaultValue;
            }
            pOut.readException();
            // Returns the raw int written by the remote side, with no translation.
            return pOut.readInt();
        } finally {
            pOut.recycle();
            pIn.recycle();
        }
    }

    public final ParcelFileDescriptor getErrorFd() throws RemoteException {
        Parcel pIn = Parcel.obtain();
        Parcel pOut = Parcel.obtain();
        try {
            pIn.writeInterfaceToken("moe.shizuku.server.IRemoteProcess");
            if (!remote.transact(1, pIn, pOut, 0)) {
                int defaultValue = RemoteProcessStub.defaultValue;
            }
            pOut.readException();
            return pOut.readInt() != 0 ? ParcelFileDescriptor.CREATOR.createFromParcel(pOut) : null;
        } finally {
            pOut.recycle();
            pIn.recycle();
        }
    }

    public final int getStatus() throws RemoteException {
        Parcel pIn = Parcel.obtain();
        Parcel pOut = Parcel.obtain();
        try {
            pIn.writeInterfaceToken("moe.shizuku.server.IRemoteProcess");
            if (!remote.transact(4, pIn, pOut, 0)) {
                int defaultValue = RemoteProcessStub.defaultValue;
            }
            pOut.readException();
            return pOut.readInt();
        } finally {
            pOut.recycle();
            pIn.recycle();
        }
    }

    @Override
    public final IBinder asBinder() {
        return remote;
    }
}
