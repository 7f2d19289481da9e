/*
 * A Trigger that shifts a sprite 12 units toward the top of the screen, queues its redraw with no
 * follow-up trigger and calls confirmPendingPicks. LowerTileAction mirrors it with +12.
 */
package com.calvovan.mahjongfans;

final class RaiseTileAction implements Trigger {
	private MainActivity activity;
	private final TileSprite sprite;
	
	RaiseTileAction(MainActivity activity, TileSprite sprite) {
		this.activity = activity;
		this.sprite = sprite;
	}
	
	@Override
	public final void fire() {
		// Changes top by -12 and leaves left as it is, so the sprite moves vertically; then it
		// redraws and refreshes.
		sprite.setPosition(this.sprite.left, this.sprite.top - 12);
        activity.drawView.updateSprite(sprite, null);
        activity.confirmPendingPicks();
	}
}
