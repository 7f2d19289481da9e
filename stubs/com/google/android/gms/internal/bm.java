// Stand-in for the ad SDK: shows and loads no ads, and holds only what this app calls.
package com.google.android.gms.internal;

import android.content.Context;
import android.util.Log;

/** A tracking ping; there is no network to send it to, so e() only logs the url. */
public final class bm extends be {
    public final String a;
    public final String b;

    public bm(Context context, String sdkVersion, String url) {
        this.a = sdkVersion;
        this.b = url;
    }

    @Override
    public void e() {
        Log.i("Ads", "Pinging URL: " + b);
    }
}
