package com.calvovan.mahjongfans;

import android.graphics.Paint;

final class AntiAliasPaint2 extends Paint
{
	/**
	 * The flags argument is ignored. The paint always filters bitmaps, anti-aliases and dithers.
	 */
	AntiAliasPaint2(int flags) 
	{
		super(Paint.FILTER_BITMAP_FLAG);

		this.setAntiAlias(true);
		this.setFilterBitmap(true);
		this.setDither(true);
	}

}
