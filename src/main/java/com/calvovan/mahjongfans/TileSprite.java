/*
 * Draws one tile as a face bitmap, optionally skewed, squashed and rotated, with a symbol bitmap
 * laid over it, placing both with a Matrix. loadTileBitmaps chooses the shared face bitmaps by
 * skin, and loadAllBitmaps fills bitmapCache from TileResourceMap, so both must run before draw
 * shows anything. The constructor works out the footprint drawWidth and drawHeight, and
 * setPosition turns the anchor point into the left, top, right and bottom box that drawBounds
 * outlines.
 */
package com.calvovan.mahjongfans;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.SparseArray;
import android.util.SparseIntArray;

import java.util.UUID;

public final class TileSprite implements DrawCommand
{
	/**
	 * Decodes every drawable in resourceIds up front and stores it under the same key, which draw
	 * later looks up by resourceKey.
	 */
	public static void loadAllBitmaps(Resources res)
	{
		for(int i = 0; i < resourceIds.size(); i++)
		{
			Bitmap bitmap = BitmapFactory.decodeResource(res, resourceIds.valueAt(i), BitmapOptionsHolder.options);
			bitmapCache.put(resourceIds.keyAt(i), bitmap);
		}
	}
	
	/**
	 * Replaces the shared front, back and side face bitmaps with skin 2's set, skin 3's set or,
	 * for any other value, the default set. An error is printed, and the bitmaps not yet assigned
	 * keep their earlier value.
	 */
	public static void loadTileBitmaps(Resources res, int skin)
	{
		try
		{
			switch(skin)
			{
				case 2:
					frontBitmap = BitmapFactory.decodeResource(res, R.drawable.ms_101090_a2_l2m00_theme_a2, BitmapOptionsHolder.options);
					backBitmap = BitmapFactory.decodeResource(res, R.drawable.ms_101090_a2_l2m01_theme_a2, BitmapOptionsHolder.options);
					sideBitmap = BitmapFactory.decodeResource(res, R.drawable.ms_101090_a2_l2m02_theme_a2, BitmapOptionsHolder.options);
					break;
				case 3:
					frontBitmap = BitmapFactory.decodeResource(res, R.drawable.ms_101090_a2_l2m00_theme_a3, BitmapOptionsHolder.options);
					backBitmap = BitmapFactory.decodeResource(res, R.drawable.ms_101090_a2_l2m01_theme_a3, BitmapOptionsHolder.options);
					sideBitmap = BitmapFactory.decodeResource(res, R.drawable.ms_101090_a2_l2m02_theme_a3, BitmapOptionsHolder.options);
					break;
				default:
					frontBitmap = BitmapFactory.decodeResource(res, R.drawable.ms_101090_a2_l2m00_theme_a1, BitmapOptionsHolder.options);
					backBitmap = BitmapFactory.decodeResource(res, R.drawable.ms_101090_a2_l2m01_theme_a1, BitmapOptionsHolder.options);
					sideBitmap = BitmapFactory.decodeResource(res, R.drawable.ms_101090_a2_l2m02_theme_a1, BitmapOptionsHolder.options);
					break;
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	/**
	 * The sprite starts at 0, 0, and callers place it with setPosition.
	 */
	public TileSprite(float x, float y, float width, float height, int order, int resourceKey, int code, int type, int rotation, float skew, float squash, int ps)
	{
		this.order = order;
		this.code = code;
		this.resourceKey = resourceKey;
		this.type = type;
		this.rotation = rotation;
		this.skew = skew;
		this.squash = squash;
		posX = 0;
		posY = 0;
		this.width = width;
		this.height = height;
		
		// Skew narrows the footprint: width 100 with skew 0.2 gives 80. Squash shrinks the height
		// only when skew is also set; height 120 with squash 0.5 and skew 0.2 gives 60, while skew
		// 0 keeps 120.
		float skewedWidth = (1.f - skew) * width;
		float squashedHeight = height;
		
		if(Math.abs(skew) > 0.01)
		{
			squashedHeight = height * squash;
		}
		
		// A quarter turn swaps the footprint axes, and every other rotation keeps them.
		switch(rotation)
		{
			case 90:
			case -90:
				drawWidth = squashedHeight;
				drawHeight = skewedWidth;
				break;
			default:
				drawWidth = skewedWidth;
				drawHeight = squashedHeight;
				break;
		}
		
		setPosition(posX, posY);
	}
	
	/**
	 * posX and posY are where the bitmap's origin lands after rotation, so the box extends left
	 * and below for 90, right and above for -90, left and above for 180, and right and below
	 * otherwise.
	 */
	public final void setPosition(float x, float y)
    {
		posX = x;
		posY = y;
		
		switch(rotation)
		{
			case -90:
				left = posX;
				top = posY - drawHeight;
				right = posX + drawWidth;
				bottom = posY;
				break;
			case 90:
				left = posX - drawWidth;
				top = posY;
				right = posX;
				bottom = posY + drawHeight;
				break;
			case 180:
			case -180:
				left = posX - drawWidth;
				top = posY - drawHeight;
				right = posX;
				bottom = posY;
				break;
			default:
				left = posX;
				top = posY;
				right = posX + drawWidth;
				bottom = posY + drawHeight;
				break;
		}
    }
	
	public final void draw(Canvas canvas)
	{
		// Edge tiles have no face; side and front use their own bitmap, and any other type uses
		// the back bitmap.
		Bitmap face = (type == TILE_EDGE) ? null : ((type == TILE_SIDE) ? sideBitmap : ( (type == TILE_FRONT) ? frontBitmap : backBitmap));
		
		if(face != null)
		{
			// The transforms apply in call order: skew, then scale, then rotation about the
			// origin, then translation to posX, posY.
			matrix.reset();
			
			float fscaleX = width / (float)face.getWidth();
			float fscaleY = height / (float)face.getHeight();
			
			if(Math.abs(skew) > 0.01)
			{
				matrix.postSkew(skew, 0, 0, height);
			}
			
			// A squash under 0.01 means no vertical shrink; otherwise it multiplies the height
			// scale, so 0.5 halves it.
			if(Math.abs(squash) > 0.01)
			{
				fscaleY *= squash;
			}
			
			matrix.postScale(fscaleX, fscaleY, 0, 0);

			if(rotation != 0)
			{
				matrix.postRotate(rotation);
			}
			
			matrix.postTranslate(posX, posY);
			
			canvas.drawBitmap(face, matrix, paint);
		}
	
		// Side tiles draw no symbol, and a resourceKey with no cached bitmap draws nothing here
		// either.
		Bitmap bitmap = (type == TILE_SIDE) ? null : (Bitmap) bitmapCache.get(resourceKey);
		
		if(bitmap != null)
		{
			float drawWidth = 0, drawHeight = 0;
			float offsetX = 0, offsetY = 0;
			// Ratios of the tile size to the 180 by 240 base; a 90 by 120 tile gives 0.5, so a
			// front symbol is 74 by 98.5 at offsets 1.5 and 19.
			float fscaleX = width / baseWidth;
			float fscaleY = height / baseHeight;
	
			if(type == TILE_FRONT)
			{
				drawWidth = sideWidth * fscaleX;
				drawHeight = sideHeight * fscaleY;
				offsetX = TileSprite.offsetX * fscaleX;
				offsetY = TileSprite.offsetY * fscaleY;
			}
			else if(type == TILE_SIDE)
			{
				drawWidth = sideWidth * fscaleX;
				drawHeight = sideHeight * fscaleY;
				offsetX = TileSprite.offsetX * fscaleX;
				offsetY = TileSprite.offsetY * fscaleY;
			}
			else if(type == TILE_EDGE)
			{
				// Edge tiles stretch the symbol over the whole tile with no offset.
				drawWidth = this.width;
				drawHeight = this.height;
				offsetX = 0;
				offsetY = 0;
			}
			else
			{
				// Back tiles, and any type not matched above, use the edge area and offsets.
				drawWidth = edgeWidth * fscaleX;
				drawHeight = edgeHeight * fscaleY;
				offsetX = edgeOffsetX * fscaleX;
				offsetY = edgeOffsetY * fscaleY;
			}
			
			matrix.reset();
			
			fscaleX = drawWidth / (float)bitmap.getWidth();
			fscaleY = drawHeight / (float)bitmap.getHeight();
			
			if(Math.abs(skew) > 0.01)
			{
				matrix.postSkew(skew, 0, 0, this.height);
			}
			
			if(Math.abs(squash) > 0.01)
			{
				fscaleY *= squash; 
				// The offset shrinks with the face so the symbol keeps its place on the shortened
				// tile.
				offsetY *= squash;
			}

			matrix.postScale(fscaleX, fscaleY, 0, 0);

			if(rotation != 0)
			{
				matrix.postRotate(rotation);
			}
	
			// Turns the shift with the tile: base offsets 3 and 38 give 3 right and 38 down at 0,
			// 38 left and 3 down at 90, 38 right and 3 up at -90, and 3 left and 38 up at 180.
			switch(rotation)
			{
				case 90:
					offsetY = -offsetY;
					break;
				case -90:
					offsetX = -offsetX;
					break;
				case 180:
				case -180:
					float temp = -offsetX;
					offsetX = -offsetY;
					offsetY = temp;
					break;
				default:
					float temp2 = offsetX;
					offsetX = offsetY;
					offsetY = temp2;
					break;
			}
			
			// offsetY moves along x and offsetX along y after the switch above
			matrix.postTranslate(offsetY + posX, offsetX + posY);
			
			canvas.drawBitmap(bitmap, matrix, paint);
		}
	}
	
	/**
	 * Outlines the box from setPosition, grown by half a pixel on each side.
	 */
	public final void drawBounds(Canvas canvas, Paint paint)
	{
		canvas.drawRect(left - 0.5f, top - 0.5f, right + 0.5f, bottom + 0.5f, paint);
	}
	
	/**
	 * Any type other than front, side or edge is drawn as a back.
	 */
	public final static int TILE_BACK = 2;
	public final static int TILE_FRONT = 1;
	public final static int TILE_SIDE = 3;
	public final static int TILE_EDGE = 4;
	
	public final static int ROTATION_NORMAL = 0;
	
	public float posX = 0;
	public float posY = 0;
	public float left = 0;
	public float top = 0;
	public float right = 0;
	public float bottom = 0;
	
	public float drawWidth = 0;
	public float drawHeight = 0;
	
	/**
	 * Random per sprite, so two sprites with equal fields still differ by uuid.
	 */
	public UUID uuid = UUID.randomUUID();
	public int resourceKey = 0;
	public int code = 0;
	public int order = 0;
	public boolean selected = false;
	public boolean disabled = false;
	
	private int type = TILE_BACK;
	private int rotation = ROTATION_NORMAL;
	private float width = 0;
	private float height = 0;
	private float skew = 0;
	private float squash = 0;
    /**
     * Each sprite has its own matrix, reset before each of its two bitmaps is drawn.
     */
    private Matrix matrix = new Matrix();
	private static Bitmap frontBitmap = null;
	private static Bitmap backBitmap = null;
	private static Bitmap sideBitmap = null;
	
	/**
	 * A single paint shared by all sprites.
	 */
	private static Paint paint = new AntiAliasPaint(Paint.FILTER_BITMAP_FLAG);
	private static SparseIntArray resourceIds = new TileResourceMap();
	public static SparseArray bitmapCache = new SparseArray();
	
	/**
	 * Base tile size in pixels, against which the offsets and areas below are given; draw scales
	 * them by width/180 and height/240.
	 */
	private static float baseWidth = 180.0f;
	private static float baseHeight = 240.0f;
	private static float offsetX = 3.0f;
	private static float offsetY = 38.0f;
	private static float sideWidth = 148.0f;
	private static float sideHeight = 197.0f;
	/**
	 * Used by draw's last branch, which covers back tiles.
	 */
	private static float edgeOffsetX = 6.0f;
	private static float edgeOffsetY = 16.0f;
	private static float edgeWidth = 148.0f;
	private static float edgeHeight = 197.0f;
}
