// Stand-in for the ad SDK: shows and loads no ads, and holds only what this app calls.
package com.google.a;

public enum b { UNKNOWN, MALE, FEMALE }
