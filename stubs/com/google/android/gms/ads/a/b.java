// Stand-in for the ad SDK: shows and loads no ads, and holds only what this app calls.
package com.google.android.gms.ads.a;

/** The advertising id info. */
public final class b {
    public final String a;
    public final boolean b;

    public b(String id, boolean limitAdTracking) {
        this.a = id;
        this.b = limitAdTracking;
    }
}
