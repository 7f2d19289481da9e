package com.calvovan.mahjongfans;

import android.util.SparseIntArray;

public final class HandScorer
{
	public HandScorer(BoardNode root)
	{
		node = root;
		info = com.google.android.gms.ads.a.a.a(node);
	}

	public final int getCount()
	{
		return info.a_3;
	}

	/**
	 * extra is added to getCount() and the sum must be exactly 4, e.g. a count of 3 with extra 1.
	 */
	public final boolean isWinningWith(int extra)
	{
		return info.b == 1
				&& info.a_3 + extra == 4
				&& info.c == info.d;
	}
	
	public final int getValue()
	{
		return info.c;
	}

	/**
	 * Copies the entries into a new array, so callers can change the result without touching the
	 * source array.
	 */
	public final SparseIntArray getCounts()
	{
		SparseIntArray counts = new SparseIntArray();
		SparseIntArray _counts = com.google.android.gms.ads.a.a.c(node);
		
		int k = _counts.size();
		
		for(int i = 0; i < k; i++)
		{
			counts.put(_counts.keyAt(i), _counts.valueAt(i));
		}
		
		return counts;
	}

	public BoardNode node = null;
	private com.google.android.gms.ads.a.a info = null;
}
