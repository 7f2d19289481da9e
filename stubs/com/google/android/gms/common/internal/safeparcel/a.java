// Stand-in for the ad SDK: shows and loads no ads, and holds only what this app calls.
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcel;

/** A parcel that does not hold what its reader expects. */
public final class a extends RuntimeException {
    public a(String message, Parcel parcel) {
        super(message + " Parcel: pos=" + parcel.dataPosition() + " size=" + parcel.dataSize());
    }
}
