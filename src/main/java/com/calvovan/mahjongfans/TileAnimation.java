package com.calvovan.mahjongfans;

/**
 * A plain data holder whose constructor only copies arguments into public fields.
 */
final class TileAnimation implements DrawCommand
{
	public TileAnimation(CXLDrawView owner_, float fromX_, float fromY_, float stepX_, float stepY_, long duration_, TileSprite tile_, Trigger trigger_, Object data_)
	{
		posX = fromX_;
		posY = fromY_;
		
		startTime = duration_;
		velocityX = stepX_;
		velocityY = stepY_;
		
		tile = tile_;
		owner = trigger_;
		payload = data_;
	}
	
	public float posX = 0, posY = 0;
	public long startTime = 0;
	
	public float velocityX = 0, velocityY = 0;
	public TileSprite tile = null;
	public Trigger owner = null;
	public Object payload = null;
}
