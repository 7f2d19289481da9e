/*
 * Defers HomeActivity.refreshSettings until the scroll view has been laid out. It must be
 * registered on activity.scrollView's observer, since that is the one it removes itself from.
 */
package com.calvovan.mahjongfans;

import android.view.ViewTreeObserver;

/**
 * Runs refreshSettings after the first global layout only, then removes itself.
 */
final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	private HomeActivity activity;

	GlobalLayoutListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onGlobalLayout() {
		activity.refreshSettings();
		activity.scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
	}
}
