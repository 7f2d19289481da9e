// Stand-in for the ad SDK: shows and loads no ads, and holds only what this app calls.
package com.google.android.gms.ads;

/** Builds ad requests and ad sizes. */
public final class c_2 {
    public final b_2 a() {
        return new b_2();
    }

    public static d a(int width, int height, String name) {
        return new d(width, height, name);
    }
}
