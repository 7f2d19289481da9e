// Stand-in for the ad SDK: shows and loads no ads, and holds only what this app calls.
package com.google.android.gms.internal;

/** The ad session. */
public final class ba {
    public static String a = java.util.UUID.randomUUID().toString();
}
