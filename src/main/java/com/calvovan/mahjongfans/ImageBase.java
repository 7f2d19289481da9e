/*
 * Offers one static helper that resizes a bitmap with filtering, or hands it back unchanged while
 * no layout size is known.
 */
package com.calvovan.mahjongfans;

import android.graphics.Bitmap;

public class ImageBase
{
	/**
	 * Scales the bitmap to the given size; with no size yet (0 before layout) it is returned as it
	 * is.
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height)
	{
		if(width <= 0 || height <= 0)
			return bitmap;
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
}
