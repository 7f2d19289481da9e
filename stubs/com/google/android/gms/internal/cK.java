// Stand-in for the ad SDK: shows and loads no ads, and holds only what this app calls.
package com.google.android.gms.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/** Talks to the advertising id service through its binder: code 1 asks the id, 2 the flag. */
public final class cK {
    public static cJ a(final IBinder binder) {
        return new cJ() {
            private Parcel call(int code, boolean flag) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                data.writeInt(flag ? 1 : 0);
                binder.transact(code, data, reply, 0);
                data.recycle();
                reply.setDataPosition(0);
                return reply;
            }

            public String a() throws RemoteException {
                Parcel reply = call(1, false);
                String id = reply.readString();
                reply.recycle();
                return id;
            }

            public boolean a(boolean defaultValue) throws RemoteException {
                Parcel reply = call(2, defaultValue);
                boolean flag = reply.readInt() != 0;
                reply.recycle();
                return flag;
            }
        };
    }
}
