package com.calvovan.mahjongfans;

final class RefreshAction implements Callback {
	private MainActivity activity;
	
	RefreshAction(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void invoke() {
        // resetGame runs first, then resumeGame continues on the newly set-up game.
        activity.resetGame();
        activity.resumeGame();
	}
}
