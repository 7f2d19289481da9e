/*
 * Data holder for one tile move: it starts at the from coordinates and keeps the target point, an
 * end time, the TileSprite, a Trigger and a payload object.
 */
package com.calvovan.mahjongfans;

final class TileAnimation implements DrawCommand
{
	public TileAnimation(CXLDrawView owner, float fromX, float fromY, float toX, float toY, long endTime, TileSprite tile, Trigger done, Object payload)
	{
		posX = fromX;
		posY = fromY;
		
		this.endTime = endTime;
		this.toX = toX;
		this.toY = toY;
		
		this.tile = tile;
		this.done = done;
		this.payload = payload;
	}
	
	public float posX = 0, posY = 0;
	public long endTime = 0;
	
	public float toX = 0, toY = 0;
	public TileSprite tile = null;
	public Trigger done = null;
	public Object payload = null;
}
