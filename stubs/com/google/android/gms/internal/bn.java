// Stand-in for the ad SDK: shows and loads no ads, and holds only what this app calls.
package com.google.android.gms.internal;

/** The data of an open message: url, mime type, package and component. */
public final class bn {
    public String c;
    public String d;
    public String e;
    public String f;
}
