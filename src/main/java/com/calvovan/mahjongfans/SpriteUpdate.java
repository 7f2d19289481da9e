package com.calvovan.mahjongfans;

import java.util.ArrayList;
import java.util.List;

/**
 * Null lists become empty lists, so uuids and sprites are never null on an instance built here.
 */
final class SpriteUpdate implements DrawCommand
{
	//
	// Sprites to remove (by uuid) and sprites to add or update, with an optional
	// callback fired once the update has been drawn.
	//
	List uuids;
	List sprites;
	public Trigger callback;
	
	public SpriteUpdate(CXLDrawView context, List uuids, List sprites, Trigger callback)
	{
		this.uuids = uuids;
		if (this.uuids == null)
			this.uuids = new ArrayList();
		
		this.sprites = sprites;
		if (this.sprites == null)
			this.sprites = new ArrayList();

		this.callback = callback;
	}
}
