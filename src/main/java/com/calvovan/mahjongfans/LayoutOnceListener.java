/*
 * Calls activity.loadBoard on a global layout pass, then removes itself from drawView's tree
 * observer so each registration loads the board once. JELLY_BEAN and later use
 * removeOnGlobalLayoutListener; older releases use the older method name.
 */
package com.calvovan.mahjongfans;

import android.os.Build;
import android.view.ViewTreeObserver;

final class LayoutOnceListener implements ViewTreeObserver.OnGlobalLayoutListener {
	private MainActivity activity;

	LayoutOnceListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onGlobalLayout() {
		activity.loadBoard();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
			activity.drawView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		else
			activity.drawView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
