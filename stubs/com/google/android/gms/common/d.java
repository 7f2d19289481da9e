// Stand-in for the ad SDK: shows and loads no ads, and holds only what this app calls.
package com.google.android.gms.common;

/** The services are missing or unusable; a is the status code. */
public final class d extends Exception {
    public final int a;

    public d(int status) {
        super("Services not available: " + status);
        this.a = status;
    }
}
