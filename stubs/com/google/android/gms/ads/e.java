// Stand-in for the ad SDK: shows and loads no ads, and holds only what this app calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** The ad view: a plain empty view that keeps what it is given. */
public final class e extends View {
    public String b;
    public d c;
    public b_2 d;
    public a_2 e;

    public e(Context context) {
        super(context);
    }

    public final void a(String unitId) {
        this.b = unitId;
    }

    public final void a(d size) {
        this.c = size;
    }

    public final void a(b_2 request) {
        this.d = request;
    }

    public final void a(a_2 listener) {
        this.e = listener;
    }
}
