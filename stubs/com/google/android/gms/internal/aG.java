// Stand-in for the ad SDK: shows and loads no ads, and holds only what this app calls.
package com.google.android.gms.internal;

import android.content.Context;

public final class aG extends aF {
    public aG(Context context, cd request, aE callback) {
        super(context, request, callback);
    }
}
