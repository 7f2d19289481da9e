package com.calvovan.mahjongfans;

import android.os.Message;

final class PingAction implements Trigger {
	private MainActivity activity;
	
	PingAction(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void fire() {
		// Once the activity is destroyed, nothing is sent to its handler.
		if (activity.destroyed)
			return;
		
		// Only what, 0, is sent; this Message object is never posted.
		Message message = new Message();
		message.what = 0;
		activity.uiHandler.sendEmptyMessage(message.what);
	}
}
