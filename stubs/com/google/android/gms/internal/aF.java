// Stand-in for the ad SDK: shows and loads no ads, and holds only what this app calls.
package com.google.android.gms.internal;

import android.content.Context;

/** Fetches an ad response for a request. */
public class aF extends be {
    public final Context a;
    public final cd b;
    public final aE c;

    public aF(Context context, cd request, aE callback) {
        this.a = context;
        this.b = request;
        this.c = callback;
    }
}
