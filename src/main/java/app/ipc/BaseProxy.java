/*
 * Base for binder client proxies that wrap a remote IBinder and an interface descriptor. A
 * subclass gets a request parcel stamped with the descriptor from obtainRequest, fills it, and
 * hands it to a transact helper, which recycles that request.
 */
package app.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class BaseProxy implements IInterface {

    private final String descriptor;
    private final IBinder binder;

    protected BaseProxy(IBinder remote, String descriptor) {
        this.binder = remote;
        this.descriptor = descriptor;
    }

    @Override
    public final IBinder asBinder() {
        return binder;
    }

    protected final Parcel obtainRequest() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        return data;
    }

    // always sends transaction 2, whatever code is passed
    protected final Parcel transactForReply(int code, Parcel data) throws RemoteException {
        // The caller owns the returned reply and must recycle it; if readException throws, the
        // reply is recycled before the exception propagates.
        Parcel reply = Parcel.obtain();
        try {
            binder.transact(2, data, reply, 0);
            reply.readException();
        } catch (RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
        return reply;
    }

    // always sends transaction 1, whatever code is passed
    protected final void transactOneway(int code, Parcel data) {
        try {
            // FLAG_ONEWAY returns without waiting, so no reply parcel is passed.
            binder.transact(1, data, null, IBinder.FLAG_ONEWAY);
        } catch (RemoteException e) {
            // Rethrown unchecked because this method declares no exceptions; rethrow never
            // returns, and the throw only satisfies the compiler.
            throw rethrow(e);
        } finally {
            data.recycle();
        }
    }

    protected final void transactCode(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            // Uses the caller's code, unlike the two helpers above; readException throws any error
            // the remote wrote, and the reply is freed either way.
            binder.transact(code, data, reply, 0);
            reply.readException();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    // passes a checked exception on without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the checked exception leaves as it is, without a
        // wrapper.
        throw (T) thrown;
    }
}
