/*
 * Click listener that dismisses the dialog given at construction, whichever view it is attached
 * to.
 */
package com.calvovan.mahjongfans;

import android.app.Dialog;
import android.view.View;

final class DismissClickListener implements View.OnClickListener
{
	private final Dialog	dialog;

	DismissClickListener(MainActivity activity, final Dialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View clickedView)
	{
		this.dialog.dismiss();
	}
}
