// Stand-in for the ad SDK: shows and loads no ads, and holds only what this app calls.
package com.google.android.gms.ads;

/** An ad size. */
public final class d {
    public static final d a = new d(320, 50, "320x50_mb");
    public final int b;
    public final int c;
    public final String d;

    public d(int width, int height, String name) {
        this.b = width;
        this.c = height;
        this.d = name;
    }
}
