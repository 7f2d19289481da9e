/*
 * Implements DrawCommand with a constructor that takes a Y value and keeps nothing.
 */
package com.google.a.a;

import com.calvovan.mahjongfans.DrawCommand;
import com.google.android.gms.internal.Y;

public class d implements DrawCommand {
    public d(Y value) {
    }
}
