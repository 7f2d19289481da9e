/*
 * Sorts TileSprite objects by ascending order field; compareOrder returns 0 for equal orders and
 * also when the comparison throws, such as on a null sprite.
 */
package com.calvovan.mahjongfans;

import java.util.Comparator;

public final class TileOrderComparator implements Comparator
{
	private static int compareOrder(TileSprite o1, TileSprite o2)
	{
		try
		{
			if(o1.order > o2.order)
			{
				return 1;
			}
			else if(o1.order < o2.order)
			{
				return -1;
			}
		}
		catch(Exception ex)
		{
		}
		
		return 0;
	}

	@Override
	public final int compare(Object lhs, Object rhs)
	{
		return compareOrder((TileSprite)lhs, (TileSprite)rhs);
	}
}
