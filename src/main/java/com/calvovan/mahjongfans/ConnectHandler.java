/*
 * For a message whose obj text is a UUID, drops queued what-0 messages, sleeps
 * MainActivity.turnLimit ms on the handler's thread, then updates that sprite with null; any
 * failure is ignored.
 */
package com.calvovan.mahjongfans;

import android.os.Handler;
import android.os.Message;

import java.util.UUID;

final class ConnectHandler extends Handler {
	private MainActivity activity;
	
	ConnectHandler(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		try {
			final UUID id = UUID.fromString(msg.obj.toString());
			removeMessages(0);
			Thread.sleep(MainActivity.turnLimit);
			activity.drawView.updateSprite(id, null);
		}
		catch (Exception ex) {}
	}
}
