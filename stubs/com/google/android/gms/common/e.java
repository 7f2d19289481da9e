// Stand-in for the ad SDK: shows and loads no ads, and holds only what this app calls.
package com.google.android.gms.common;

/** The services are there but must be repaired first. */
public final class e extends Exception {
    public e() {
        super("Services need repair");
    }
}
