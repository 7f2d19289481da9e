/*
 * Keeps an off-screen ARGB bitmap for the board and one daemon DrawThread that consumes commands
 * from incoming. The methods here that change the board only queue SpriteUpdate, MoveRequest or
 * TileAnimation commands. setup must run first: it creates the bitmap, canvas and thread, and it
 * wipes queues and sprites left from an earlier board. The thread stops when the surface is
 * destroyed or the next setup begins; its running flag is cleared and the view waits up to one
 * second for it.
 */
package com.calvovan.mahjongfans;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The board's drawing surface. Callers queue DrawCommands on incoming; DrawThread draws them onto
 * bitmap and copies it to the surface. sprites is written by the draw thread and read by the UI
 * thread.
 */
public class CXLDrawView extends SurfaceView implements SurfaceHolder.Callback
{
	static int maxPending = 16;
	final int frameMillis = 20;
	/**
	 * Keyed by sprite uuid. It is a concurrent map, so tests and touch code can look sprites up
	 * while the draw thread adds and removes them.
	 */
	final Map<UUID, TileSprite> sprites = new ConcurrentHashMap<UUID, TileSprite>();
	final LinkedBlockingQueue<DrawCommand> incoming = new LinkedBlockingQueue<DrawCommand>();
	/**
	 * Game.settle counts the board as idle only once both this queue and incoming are empty.
	 */
	final LinkedBlockingQueue<DrawCommand> pending = new LinkedBlockingQueue<DrawCommand>();
	/**
	 * Null until setup. Each setup replaces it rather than reusing it.
	 */
	Bitmap bitmap;
	Canvas canvas;
	TileOrderComparator order;
	// Erases a sprite's box to transparent, so the board's background shows through.
	final Paint boundsPaint = new Paint();
	final Paint bitmapPaint = new AntiAliasPaint();
	private DrawThread thread;

	public CXLDrawView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		boundsPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		getHolder().setFormat(PixelFormat.TRANSPARENT);
		getHolder().addCallback(this);
	}

	/**
	 * Starts drawing on a fresh bitmap of the given size, then runs the callback, which deals or
	 * restores the game. A thread from an earlier setup is stopped first.
	 */
	final void setup(int width, int height, Callback callback)
	{
		// The old thread must be told to stop before the queues and bitmap it drew from are
		// replaced.
		stopThread();
		incoming.clear();
		pending.clear();
		sprites.clear();
		// Bitmap.createBitmap throws for a width or height of zero or less, so setup needs the
		// laid-out size.
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bitmap);
		thread = new DrawThread(this, getHolder());
		thread.setDaemon(true);
		thread.start();
		// Runs after the thread has started, so anything the callback queues gets drawn.
		callback.invoke();
	}

	private void stopThread()
	{
		if (thread == null)
			return;
		thread.running = false;
		try
		{
			thread.join(1000);
		}
		catch (InterruptedException e)
		{
		}
		thread = null;
	}

	final void clearSprites()
	{
		// Copies the current keys first, so the queued removal covers exactly the sprites present
		// now, even as the draw thread changes the map.
		updateSprites(Arrays.asList(sprites.keySet().toArray(new UUID[0])), null, null);
	}

	final void updateSprites(List<UUID> remove, List<TileSprite> add, Trigger done)
	{
		incoming.add(new SpriteUpdate(this, remove, add, done));
	}

	/** Draws the sprite where it stands now, over the sprites below it. */
	final void updateSprite(TileSprite sprite, Trigger done)
	{
		updateSprites(null, Arrays.asList(sprite), done);
	}

	/** Takes the sprite with this id off the board. */
	final void updateSprite(UUID id, Trigger done)
	{
		updateSprites(Arrays.asList(id), null, done);
	}

	final void moveSprite(TileSprite sprite, float x, float y, Trigger done, Object payload)
	{
		incoming.add(new MoveRequest(this, x, y, sprite, done, payload));
	}

	/** Slides the sprite from one point to another over duration ms; done fires on arrival. */
	final void selectTile(float fromX, float fromY, float toX, float toY, int duration, TileSprite sprite, Trigger done, Object payload)
	{
		// The end time is fixed now, so time the command spends waiting in the queue counts
		// against the duration.
		incoming.add(new TileAnimation(this, fromX, fromY, toX, toY, System.currentTimeMillis() + duration, sprite, done, payload));
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		// Drawing resumes only through another setup; surfaceCreated starts nothing.
		stopThread();
	}
}
