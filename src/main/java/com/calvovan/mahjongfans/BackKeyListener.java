/*
 * Dialog key listener that dismisses the dialog given at construction when Back is pressed,
 * ignoring any failure to dismiss. It returns true for every key, so no key event reaches the
 * dialog's default handling.
 */
package com.calvovan.mahjongfans;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener implements DialogInterface.OnKeyListener
{
	private final Dialog dialog;
	BackKeyListener(MainActivity activity, final Dialog dialog)
	{
		this.dialog = dialog;
	}
	@Override
	public final boolean onKey(final DialogInterface dialog, final int keyCode,
			final KeyEvent event)
	{
		if(keyCode == android.view.KeyEvent.KEYCODE_BACK)
		{
			try
			{
				this.dialog.dismiss();
			}
			catch(Exception exc)
			{
			}
		}
		return true;
	}
}
