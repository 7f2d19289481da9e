/*
 * Wraps a BoardNode with a summary that a.tally computes once in the constructor; the accessors
 * read fields of that summary.
 */
package com.calvovan.mahjongfans;

import android.util.SparseIntArray;

public final class HandScorer
{
	public HandScorer(BoardNode root)
	{
		node = root;
		info = com.google.android.gms.ads.a.a.tally(node);
	}

	public final int getCount()
	{
		return info.sets;
	}

	/**
	 * True only when pairs is exactly 1, sets plus extra is 4 (for example 3 sets with extra 1),
	 * and added equals discards.
	 */
	public final boolean isWinningWith(int extra)
	{
		return info.pairs == 1
				&& info.sets + extra == 4
				&& info.added == info.discards;
	}
	
	public final int getValue()
	{
		return info.added;
	}

	public final SparseIntArray getCounts()
	{
		// Entries go into a new array, so changes the caller makes never reach the array that
		// countNaturalMelds returned.
		SparseIntArray counts = new SparseIntArray();
		SparseIntArray source = com.google.android.gms.ads.a.a.countNaturalMelds(node);
		
		int k = source.size();
		
		for(int i = 0; i < k; i++)
		{
			counts.put(source.keyAt(i), source.valueAt(i));
		}
		
		return counts;
	}

	public BoardNode node = null;
	private com.google.android.gms.ads.a.a info = null;
}
