/*
 * When the dialog appears, reads the size of its roundLinearLayout and decodes the
 * dialogbackground drawable with the shared BitmapOptionsHolder options. It scales that bitmap to
 * the layout's size and sets it as the dialog window's background. The work is done on show so
 * that the size read is that of the dialog as displayed.
 */
package com.calvovan.mahjongfans;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.LinearLayout;

final class BackgroundShowListener implements DialogInterface.OnShowListener
{
	private MainActivity	activity;
	private final Dialog	dialog;
	
	BackgroundShowListener(MainActivity activity, final Dialog dialog)
	{
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public final void onShow(final DialogInterface dialog)
	{
		final LinearLayout layout = (LinearLayout) this.dialog.findViewById(R.id.roundLinearLayout);
		final int dialogWidth = layout.getWidth();
		final int dialogHeight = layout.getHeight();
		final Bitmap dialogBitmap = BitmapOptionsHolder.scaleBitmap(BitmapFactory.decodeResource(
			activity.getResources(), R.drawable.dialogbackground, BitmapOptionsHolder.options), dialogWidth,
			dialogHeight);
		BitmapDrawable sourceBgDrawable = new BitmapDrawable(activity.getResources(), dialogBitmap);
		this.dialog.getWindow().setBackgroundDrawable(sourceBgDrawable);
	}
}
