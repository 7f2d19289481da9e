// Stand-in for the ad SDK: shows and loads no ads, and holds only what this app calls.
package com.google.android.gms.internal;

import android.content.Context;

/** The ad manager task. */
public final class az extends be {
    public final Context a;

    public az(Context context, aJ requestData, cD adInfo, br listener, S config, ay chi) {
        this.a = context;
    }
}
