/*
 * Callback that does nothing when invoked; the activity argument is ignored.
 */
package com.calvovan.mahjongfans;

final class NoOpAction implements Callback {
	@SuppressWarnings("unused")
	NoOpAction(MainActivity activity) {}
	
	@Override
	public final void invoke() {
	}
}
