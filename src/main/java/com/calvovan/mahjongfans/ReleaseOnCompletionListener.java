/*
 * Releases whichever MediaPlayer finishes playback, printing the stack trace if release throws.
 */
package com.calvovan.mahjongfans;

import android.media.MediaPlayer;

final class ReleaseOnCompletionListener implements MediaPlayer.OnCompletionListener
{
	ReleaseOnCompletionListener(MainActivity activity)
	{
	}
	
	@Override
	public final void onCompletion(MediaPlayer player)
	{
		try
		{
			player.release();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
