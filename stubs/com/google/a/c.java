// Stand-in for the ad SDK: shows and loads no ads, and holds only what this app calls.
package com.google.a;

import com.google.android.gms.ads.d;

public final class c {
    public final d a;

    public c(d size) {
        this.a = size;
    }
}
