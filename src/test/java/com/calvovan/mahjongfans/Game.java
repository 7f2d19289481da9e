/*
 * Static helpers shared by the board tests. They build running records, open MainActivity on them,
 * wait for the draw thread and main looper to go quiet, and send touches at sprite positions.
 * Every action that can start computer turns ends in settle, so tests read state only after the
 * board has stopped moving.
 */
package com.calvovan.mahjongfans;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Drives the board as a player would: starts it from a running record, waits for it, touches it. */
final class Game
{
	static MyApp app()
	{
		return (MyApp) RuntimeEnvironment.getApplication();
	}

	/**
	 * A running record as saveState writes it: a pending discard of pileTile by pileSeat, the
	 * discards, the deck and each seat's "hand#exposed#concealed".
	 */
	static String record(int dealer, int pileSeat, int pileTile, String discards, String deck, String... seats)
	{
		// For example, record(1, 1, 5, ",28,29", DECK, a, b, c, d) gives 1,1,5,false,0,1,5/,28,29/
		// followed by DECK, then /a^b^c^d/. The pile seat and tile are written twice.
		return dealer + "," + pileSeat + "," + pileTile + ",false,0," + pileSeat + "," + pileTile + "/" + discards + "/"
			+ deck + "/" + String.join("^", seats) + "/";
	}

	/** Opens the board the way Play does, with the given running record, and lets it play on. */
	static ActivityController<MainActivity> open(String record) throws Exception
	{
		// Stored before the activity is built, so its startup reads this record.
		app().recordStore.setText(record);
		final ActivityController<MainActivity> board = Robolectric.buildActivity(MainActivity.class).setup();
		settle(board.get());
		return board;
	}

	/**
	 * Waits until the draw thread has drawn everything queued and the main looper has run every
	 * message it was sent, so computer turns run to where the player must act.
	 */
	static void settle(MainActivity board) throws Exception
	{
		// Up to 400 passes of at least 200 ms each, so a board that never settles fails after 80 s
		// or more.
		for (int pass = 0; pass < 400; pass++)
		{
			long quietSince = System.currentTimeMillis();
			while (System.currentTimeMillis() - quietSince < 200)
			{
				// A missing drawView or any queued command restarts the 200 ms quiet window.
				if (board.drawView == null || !board.drawView.incoming.isEmpty() || !board.drawView.pending.isEmpty())
					quietSince = System.currentTimeMillis();
				Thread.sleep(5);
			}
			if (shadowOf(Looper.getMainLooper()).isIdle())
				return;
			// Running the looper's messages can queue more drawing, so the loop checks the queues
			// again.
			shadowOf(Looper.getMainLooper()).idle();
		}
		throw new AssertionError("the board did not settle");
	}

	static void touch(View view, int action, float x, float y)
	{
		final long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/** Taps the player's tile of this value (down, then up), then waits for the board. */
	static void tapTile(MainActivity board, int value) throws Exception
	{
		for (TileSprite tile : board.hands[0].tilesById.values())
		{
			// Tiles in any state other than InPlay are skipped.
			if (tile.resourceKey == value && board.hands[0].idToState.get(tile.uuid) == MoveType.InPlay)
			{
				// Aims at the middle of the tile's slot (tile width plus gap) and the middle of
				// its height.
				final float x = tile.left + (board.hands[0].tileWidth + board.hands[0].tileGap) / 2;
				final float y = tile.top + board.hands[0].tileHeight / 2;
				touch(board.drawView, MotionEvent.ACTION_DOWN, x, y);
				touch(board.drawView, MotionEvent.ACTION_UP, x, y);
				settle(board);
				return;
			}
		}
		throw new AssertionError("no tile " + value + " in " + board.hands[0].hand);
	}

	/** Touches the sprite of the given selection or action pile, moving by dy before release. */
	static void press(MainActivity board, TileSprite sprite, float dy) throws Exception
	{
		final float x = (sprite.left + sprite.right) / 2;
		final float y = (sprite.top + sprite.bottom) / 2;
		touch(board.drawView, MotionEvent.ACTION_DOWN, x, y);
		// Screen y grows downward, so a positive dy is a downward swipe and a negative one an
		// upward swipe.
		touch(board.drawView, MotionEvent.ACTION_UP, x, y + dy);
		settle(board);
	}

	/** The sprite drawn for the action panel with this key (7000 pass, 7001 claim), or null. */
	static TileSprite panel(MainActivity board, int key)
	{
		for (java.util.UUID id : board.actionPile.idToState.keySet())
		{
			// Only sprites the draw thread has already added count, so callers settle first.
			final TileSprite sprite = board.drawView.sprites.get(id);
			if (sprite != null && sprite.resourceKey == key)
				return sprite;
		}
		return null;
	}

	static MahjongHandModel discards(MainActivity board) throws Exception
	{
		// discardPile is private, so it is read by reflection.
		final java.lang.reflect.Field pile = MainActivity.class.getDeclaredField("discardPile");
		pile.setAccessible(true);
		return (MahjongHandModel) pile.get(board);
	}

	static TileSprite pileTile(MainActivity board)
	{
		// Takes the first id in selectPile; an empty pile throws NoSuchElementException.
		return board.drawView.sprites.get(board.selectPile.idToState.keySet().iterator().next());
	}
}
