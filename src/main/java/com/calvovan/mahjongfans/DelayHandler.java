package com.calvovan.mahjongfans;

import android.os.Handler;
import android.os.Message;

final class DelayHandler extends Handler
{
	private MainActivity	activity;
	
	DelayHandler(MainActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(final Message msg)
	{
		// Any message cancels queued what-0 messages and runs the next turn.
		this.removeMessages(0);
		activity.runAiTurn(false);
	}
}
