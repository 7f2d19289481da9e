/*
 * Builds and deals a 136-tile deck held in a shared static Vector: 34 tile values with four copies
 * each. shuffleDeck must run first because it creates the deck. drawHand then removes 13 random
 * tiles and drawTile takes the front tile. All three methods share one lock, so dealing never
 * interleaves with a reshuffle.
 */
package com.calvovan.mahjongfans;

import java.util.Random;
import java.util.Vector;

public final class TileDeck
{
	public static Vector deck;
	/**
	 * Three runs of nine values followed by seven single values. isValidTile searches this array,
	 * so 10 is rejected and 21 accepted.
	 */
	private static int[] tileValues = {
			1, 2, 3, 4, 5, 6, 7, 8, 9,
			21, 22, 23, 24, 25, 26, 27, 28, 29,
			41, 42, 43, 44, 45, 46, 47, 48, 49,
			101, 111, 121, 131,
			141, 151, 161
			};
	
	public static int startTile = 101;
	public static int handSize = 5;
	private static int copiesPerTile = 4;
	
	private static Object lock = new Object();
	
	public static void shuffleDeck()
	{
		synchronized (lock)
		{
			//
			// Shuffle efficiently. For each shuffle, remove each element
			// from one vector and add it to another randomly.
			//

			// Prepare the tiles.
			Vector tiles = new Vector();
			for (int i : tileValues)
			{
				for (int j = 0; j < copiesPerTile; j++)
					tiles.add(new Integer(i));
			}

			// Do the randomized shuffle.
			Random rng = new Random();
			Vector shuffled = new Vector();
			int idx = 0;

			// Double shuffle.
			while (tiles.size() > 0)
			{
				// Moves one tile at a time from a random position into shuffled; after 136 picks,
				// tiles is empty.
				idx = rng.nextInt(tiles.size());
				if (idx < 0 || idx >= tiles.size())
					idx = 0;

				shuffled.add(tiles.get(idx));
				tiles.removeElementAt(idx);
			}

			// Move around some tiles...
			rng = new Random();
			// Swaps a random tile with the last one, then another random tile with the first,
			// before the final pass.
			idx = rng.nextInt(shuffled.size());
			if (idx < 0 || idx >= shuffled.size())
				idx = 0;

			Integer temp = (Integer) shuffled.get(idx);
			shuffled.set(idx, shuffled.get(shuffled.size() - 1));
			shuffled.set(shuffled.size() - 1, temp);

			idx = rng.nextInt(shuffled.size());
			if (idx < 0 || idx >= shuffled.size())
				idx = 0;

			temp = (Integer) shuffled.get(idx);
			shuffled.set(idx, shuffled.get(0));
			shuffled.set(0, temp);

			// The final pass uses a time-seeded generator to redraw every tile at random into a
			// new deck, replacing any earlier deck.
			long seed = System.currentTimeMillis();
			rng = new Random(seed);
			
			deck = new Vector();
			
			while (shuffled.size() > 0)
			{
				idx = rng.nextInt(shuffled.size());
				if (idx < 0 || idx >= shuffled.size())
					idx = 0;
				
				deck.add(shuffled.get(idx));
				shuffled.removeElementAt(idx);
			}
		}
	}
	
	public static boolean isValidTile(int value)
	{
		boolean found = false;
		for (int tile : tileValues)
		{
			if (tile == value)
			{
				found = true;
				break;
			}
		}
		
		return found;
	}
	
	public static Vector drawHand()
	{
		synchronized (lock)
		{
			Random rng = new Random();
			int idx = 0;
			Vector tiles = new Vector();
			// The deck needs at least 13 tiles, because nextInt throws once the deck size reaches
			// zero.
			for (int i = 0; i < 13; i++)
			{
				idx = rng.nextInt(deck.size());

				if (idx < 0 || idx >= deck.size())
					idx = 0;

				tiles.add(deck.get(idx));
				deck.removeElementAt(idx);
			}
			
			return tiles;
		}
	}
	
	public static int drawTile()
	{
		synchronized (lock)
		{
			// Returns -1 when the deck is empty; an exception such as a deck not yet created is
			// caught and also gives -1.
			int tile = -1;
			try
			{
				if (deck.size() > 0)
				{
					tile = (Integer)deck.get(0);
					deck.removeElementAt(0);
				}
			}
			catch (Exception ex)
			{
				tile = -1;
			}
			
			return tile;
		}
	}
}
