package com.calvovan.mahjongfans;

final class HandTrigger implements Trigger {
	private MainActivity activity;
	private final TileSprite hand;
	
	HandTrigger(MainActivity activity, TileSprite hand) {
		this.activity = activity;
		this.hand = hand;
	}
	
	@Override
	public final void fire() {
		activity.drawView.updateSprite(this.hand.uuid, null);
		// The click sound plays only while sound is on in the settings.
		if (activity.gameSettings.soundOn)
			activity.playSound(MainActivity.soundClickId);
	}
}
