/*
 * Scales an 800 by 400 design grid of seven x and seven y breakpoints to the screen with one
 * uniform factor, the smaller of width/800 and height/400. Any room left over on the other axis is
 * spread between the breakpoints so the grid still reaches the screen edge. The getters build the
 * board regions from these breakpoints.
 */
package com.calvovan.mahjongfans;

import android.graphics.RectF;

public final class ScreenLayout
{
	public ScreenLayout(float width, float height)
	{
		float scale = width / 800.0f;
		float scaleVertical = height / 400.0f;
		
		// The aspect is 2:1 within 0.001, so plain scaling fills the screen on both axes.
		if(Math.abs(scale - scaleVertical) < 0.001)
		{
			this.scale = scale;
			
			for(int i = 0; i < 7; i++)
			{
				xs[i] = baseXs[i] * scale;
				ys[i] = baseYs[i] * scale;
			}
		}
		else if(scale > scaleVertical)
		{
			// The screen is wider than 2:1, so height sets the scale and the spare width is shared
			// out below.
			scale = scaleVertical;
			this.scale = scale;
			
			for(int i = 0; i < 7; i++)
			{
				xs[i] = baseXs[i] * scale;
				ys[i] = baseYs[i] * scale;
			}
			
			// Example: 1600 by 400 gives scale 1 and xs[6] 800, so h is 40; xs[0] becomes 42,
			// xs[5] 1558 and xs[6] 1600.
			float h = (width - xs[6]) / 20.0f;
			
			xs[0] += h;
			xs[1] += h * 4.0f;
			xs[2] += h * 6.0f;
			xs[3] += h * 14.0f;
			xs[4] += h * 16.0f;
			xs[5] += h * 19.0f;
			xs[6] += h * 20.0f;
		}
		else
		{
			// The screen is taller than 2:1, so width sets the scale and the spare height goes to
			// the y breakpoints.
			this.scale = scale;
			
			for(int i = 0; i < 7; i++)
			{
				xs[i] = baseXs[i] * scale;
				ys[i] = baseYs[i] * scale;
			}
			
			// Example: 800 by 800 gives scale 1 and ys[6] 400, so v is about 57.1; breakpoint i
			// gains v*(i+1), so ys[6] reaches 800.
			float v = (height - ys[6]) / 7.0f;
			
			for(int i = 0; i < 7; i++)
			{
				ys[i] += v * (i + 1);
			}
		}
	}
	
	public final RectF getBottomRect()
	{
		return new RectF(xs[0], ys[4], xs[5], ys[5]);
	}
	
	public final RectF getLeftRect()
	{
		return new RectF(xs[0], ys[0], xs[1], ys[3]);
	}
	
	public final RectF getTopRect()
	{
		return new RectF(xs[2], ys[0], xs[3], ys[1]);
	}
	
	public final RectF getRightRect()
	{
		return new RectF(xs[4], ys[0], xs[5], ys[3]);
	}
	
	public final RectF getCenterRect()
	{
		return new RectF(xs[2], ys[2], xs[3], ys[3]);
	}
	
	public float scale = 1.0f;
	
	/**
	 * Breakpoints in the 800 by 400 design space; index 6 is the full extent on each axis.
	 */
	private static float baseXs[] = new float[]{2.0f, 120.0f, 130.0f, 670.0f, 680.0f, 798.0f, 800.0f};
	private static float baseYs[] = new float[]{2.0f, 62.0f, 82.0f, 302.0f, 307.0f, 398.0f, 400.0f};
	
	private float xs[] = new float[7];
	private float ys[] = new float[7];
}
