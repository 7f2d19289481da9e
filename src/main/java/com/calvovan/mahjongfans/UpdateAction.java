/*
 * Sends empty message 0 to the activity's uiHandler each time it fires.
 */
package com.calvovan.mahjongfans;

final class UpdateAction implements Trigger {
	private MainActivity activity;
	
	UpdateAction(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void fire() {
        activity.uiHandler.sendEmptyMessage(0);
	}
}
