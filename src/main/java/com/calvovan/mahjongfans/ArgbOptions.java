/*
 * Bitmap decode options asking for ARGB_8888 pixels, four bytes each.
 */
package com.calvovan.mahjongfans;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

final class ArgbOptions extends BitmapFactory.Options 
{
    ArgbOptions() {
        inPreferredConfig = Bitmap.Config.ARGB_8888;
    }
}
