// Stand-in for the ad SDK: shows and loads no ads, and holds only what this app calls.
package com.google.android.gms.internal;

import java.util.List;

/** The user info of an ad request. */
public final class z {
    public long b;
    public int d;
    public List e;
    public boolean f;
}
