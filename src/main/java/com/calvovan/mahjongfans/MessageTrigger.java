/*
 * When fired, queues a new message with what 0 and the sprite's uuid as obj on the activity's
 * timerHandler, so it is handled later on that handler's thread.
 */
package com.calvovan.mahjongfans;

import android.os.Message;

final class MessageTrigger implements Trigger
{
	private MainActivity	activity;
	private final TileSprite payload;

	MessageTrigger(MainActivity activity, TileSprite sprite)
	{
		this.activity = activity;
		this.payload = sprite;
	}
	
	@Override
	public final void fire()
	{
		final Message msg = new Message();
		msg.obj = payload.uuid;
		msg.what = 0;
		activity.timerHandler.sendMessage(msg);
	}
}
