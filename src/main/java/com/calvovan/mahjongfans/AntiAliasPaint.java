/*
 * Paint set up for smooth bitmap drawing: both constructors turn on antialiasing, bitmap filtering
 * and dithering, and only the no-argument one also sets the SRC_OVER transfer mode.
 */
package com.calvovan.mahjongfans;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

class AntiAliasPaint extends Paint
{
	AntiAliasPaint()
	{
		setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
		setAntiAlias(true);
		setFilterBitmap(true);
		setDither(true);
	}
	
	AntiAliasPaint(int flags)
	{
		super(Paint.FILTER_BITMAP_FLAG);
		setAntiAlias(true);
		setFilterBitmap(true);
		setDither(true);
	}
}
