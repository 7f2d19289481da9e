/*
 * States kept per tile in a hand's idToState map; Game.tapTile only taps tiles marked InPlay.
 */
package com.calvovan.mahjongfans;

public enum MoveType
{
	ChiPengMingGang(0), AnGang(1), InPlay(2), ThrowInCenter(3), 
	Unkonwn(100);

	/**
	 * The number is not stored; ordinal() gives 0 to 4, so Unkonwn is 4, not 100.
	 */
	private MoveType(int p)
	{
	}
}
