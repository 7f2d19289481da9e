// Stand-in for the ad SDK: shows and loads no ads, and holds only what this app calls.
package com.google.android.gms.internal;

/** A banner size in an ad request. */
public final class ab {
    public int f;
    public int c;
    public String b_3;
}
