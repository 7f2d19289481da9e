/*
 * Closes the activity it was built with, by calling finish, on any click.
 */
package com.calvovan.mahjongfans;

import android.view.View;

final class FinishClickListener implements android.view.View.OnClickListener {
	private MainActivity activity;
	
	FinishClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		this.activity.finish();
	}
}
