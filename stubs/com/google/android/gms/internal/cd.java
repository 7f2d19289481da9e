// Stand-in for the ad SDK: shows and loads no ads, and holds only what this app calls.
package com.google.android.gms.internal;

/** An ad request parcel; k.e picks the local request service. */
public final class cd {
    public static final class Options {
        public boolean e;
    }

    public Options k = new Options();
}
