// Stand-in for the ad SDK: shows and loads no ads, and holds only what this app calls.
package com.google.android.gms.internal;

/** A background ad task; e() starts it, and here it has nothing to do. */
public class be {
    public void e() {
    }
}
