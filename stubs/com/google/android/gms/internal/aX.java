// Stand-in for the ad SDK: shows and loads no ads, and holds only what this app calls.
package com.google.android.gms.internal;

/** The data of an ad response that tracking urls are filled from. */
public final class aX {
    public static final class Query {
        public String f;
    }

    public static final class Network {
        public String b;
        public String d;
    }

    public Query n = new Query();
    public String i;
    public Network k;
}
