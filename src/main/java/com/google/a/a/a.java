/*
 * Constructor takes a date, an option, a set and a flag, and keeps none of them.
 */
package com.google.a.a;

import java.util.Date;
import java.util.Set;

public final class a {
    public a(Date date, com.google.a.b option, Set set, boolean flag) {
    }
}
