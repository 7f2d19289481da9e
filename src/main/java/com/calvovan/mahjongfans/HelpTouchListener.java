/*
 * Opens HelpActivity through startActivityForResult with request code 0 when the touch is a
 * press-down. Other actions return false and stay unconsumed. A failure is logged at debug level
 * if it has a message, and the touch still counts as consumed.
 */
package com.calvovan.mahjongfans;

import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

final class HelpTouchListener implements android.view.View.OnTouchListener {
	private MainActivity activity;
	
	HelpTouchListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		try {
			if (event.getAction() != MotionEvent.ACTION_DOWN) { //only react on press down
				return false;
			}

			Intent intent = new Intent();
			intent.setClass(this.activity, HelpActivity.class);
			this.activity.startActivityForResult(intent, 0);
		}
		catch (Exception ex) {
			if (ex.getMessage() != null) {
				Log.d("MainActivity", ex.getMessage());
			}
		}
		return true;
	}
}
