// Stand-in for the ad SDK: shows and loads no ads, and holds only what this app calls.
package com.google.android.gms.internal;

import android.os.RemoteException;

/** The advertising id service. */
public interface cJ {
    String a() throws RemoteException;

    boolean a(boolean defaultValue) throws RemoteException;
}
