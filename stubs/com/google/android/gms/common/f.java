// Stand-in for the ad SDK: shows and loads no ads, and holds only what this app calls.
package com.google.android.gms.common;

import android.content.Context;

/** Service availability: these machines have no such services. */
public final class f {
    /** Status 1: the services are missing. */
    public static final int a = 1;

    public static int a(Context context) {
        return a;
    }

    public static void b(Context context) throws d, e {
        throw new d(a(context));
    }
}
