/*
 * Immutable apart from its array. The chooser argument is not kept, and tiles is stored by
 * reference, so changing that array after construction changes this state too.
 */
package com.calvovan.mahjongfans;

/**
 * One pending step of TileChooser's searches: the tiles still to place, the node they hang under,
 * whether the pair is still to be chosen, the lowest value a new wait may ask for and the pair
 * rule.
 */
final class SearchState
{
	final int[] tiles;
	final BoardNode node;
	final boolean pairPhase;
	final boolean pairDone;
	final int minValue;
	final int type;

	SearchState(TileChooser chooser, int[] tiles, BoardNode node, boolean pairPhase, boolean pairDone, int minValue, int type)
	{
		this.tiles = tiles;
		this.node = node;
		this.pairPhase = pairPhase;
		this.pairDone = pairDone;
		this.minValue = minValue;
		this.type = type;
	}
}
