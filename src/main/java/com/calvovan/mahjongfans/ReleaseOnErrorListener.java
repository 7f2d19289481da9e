/*
 * On a playback error, releases the player given at construction rather than the one passed in.
 */
package com.calvovan.mahjongfans;

import android.media.MediaPlayer;

final class ReleaseOnErrorListener implements MediaPlayer.OnErrorListener
{
	private final MediaPlayer player;
	ReleaseOnErrorListener(MainActivity activity, MediaPlayer player)
	{
		this.player = player;
	}
	@Override
	public final boolean onError(MediaPlayer mp, int what, int extra)
	{
		try
		{
			this.player.release();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		// Returning false reports the error as unhandled, so MediaPlayer then calls its completion
		// listener.
		return false;
	}
}
