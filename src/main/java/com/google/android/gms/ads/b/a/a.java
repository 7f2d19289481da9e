/*
 * Implements DrawCommand by holding a private Bundle, which a() hands back as is, without a copy.
 */
package com.google.android.gms.ads.b.a;

import android.os.Bundle;

import com.calvovan.mahjongfans.DrawCommand;

public final class a implements DrawCommand {
    private Bundle a;
    
    /** Returns the stored bundle. */
    public final Bundle a() {
      return a;
    }
}
