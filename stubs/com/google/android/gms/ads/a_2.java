// Stand-in for the ad SDK: shows and loads no ads, and holds only what this app calls.
package com.google.android.gms.ads;

/** The ad listener: every event is ignored unless a subclass says otherwise. */
public abstract class a_2 {
    public a_2() {
    }
}
