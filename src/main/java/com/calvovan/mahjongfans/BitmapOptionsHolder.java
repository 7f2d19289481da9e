/*
 * Shares one mutable ARGB_8888 options object through a static field.
 */
package com.calvovan.mahjongfans;

import android.graphics.BitmapFactory;

public final class BitmapOptionsHolder extends ImageBase 
{
    public static BitmapFactory.Options options = new ArgbOptions();
}
