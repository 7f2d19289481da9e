package com.calvovan.mahjongfans;

//
// Moves one sprite to a new position. The callback and payload are not kept.
// 
final class MoveRequest implements DrawCommand
{
	/**
	 * The context argument is dropped as well; only position and sprite are stored.
	 */
	public MoveRequest(CXLDrawView context, float posX, float posY, TileSprite sprite, Trigger callback, Object payload)
	{
		this.posX = posX;
		this.posY = posY;
		this.sprite = sprite;
	}
	
	public float posX;
	public float posY;
	public TileSprite sprite;
}
