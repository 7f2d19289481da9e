/*
 * Sends empty message 0 to the activity's uiHandler when fired, and does nothing once the activity
 * is marked destroyed.
 */
package com.calvovan.mahjongfans;

final class PingAction implements Trigger {
	private MainActivity activity;
	
	PingAction(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void fire() {
		if (activity.destroyed)
			return;
		
		activity.uiHandler.sendEmptyMessage(0);
	}
}
