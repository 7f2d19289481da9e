/*
 * When the dialog closes, starts a new round on the activity, then resets the current seat to the
 * dealer, zeroes the discard count and clears dialogShowing. These assignments come after
 * startNewRound, so they override any values it set for those fields.
 */
package com.calvovan.mahjongfans;

import android.content.DialogInterface;

final class ResetOnDismissListener implements DialogInterface.OnDismissListener
{
	private MainActivity	activity;

	ResetOnDismissListener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onDismiss(final DialogInterface dialog)
	{
		activity.startNewRound();
		activity.currentSeat = activity.dealer;
		activity.discardCount = 0;
		activity.dialogShowing = false;
	}
}
