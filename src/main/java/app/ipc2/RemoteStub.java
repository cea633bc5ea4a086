/*
 * Base for the service-side Binder object: the constructor registers this object under the
 * descriptor, so a lookup in the same process gets it directly. onTransact routes each incoming
 * call. Codes above LAST_CALL_TRANSACTION go to Binder's built-in handling first, app-defined
 * codes must carry the matching interface token, and any call left unhandled reaches
 * handleTransact, which subclasses override and which returns false by default.
 */
package app.ipc2;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class RemoteStub extends Binder implements IInterface {

    protected RemoteStub(String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    protected boolean handleTransact(int code, Parcel data, Parcel reply, int flag)
            throws RemoteException {
        return false;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flag)
            throws RemoteException {
        if (code > LAST_CALL_TRANSACTION) { // Delegate to the super class for system calls
            if (super.onTransact(code, data, reply, flag)) {
                return true;
            }
        } else { // Only enforce for transactions that we define
            data.enforceInterface(getInterfaceDescriptor());
        }
        return handleTransact(code, data, reply, flag);
    }
}
