/*
 * Turns touches on the board view into calls on MainActivity, sharing its touchActive and
 * touchPoint state. A live tile in the current seat's hand row is raised on drag and tapped on
 * release. Otherwise the first selectPile tile is pressed and released through onTileTouchDown and
 * onTileTouchUp, or a release over an action sprite dispatches a swipe. Events are reported
 * consumed except while a dialog shows.
 */
package com.calvovan.mahjongfans;

import android.view.MotionEvent;
import android.view.View;

import java.util.Map;

final class BoardTouchListener implements android.view.View.OnTouchListener {
	private MainActivity activity;
	
	BoardTouchListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		try {
			// Left unconsumed while a dialog shows, so this listener takes no part in the gesture.
			if (activity.dialogShowing)
				return false;
			
			float x = event.getX();
			float y = event.getY();
			
			// A move within 4 px of the last recorded touchPoint on both axes is swallowed. For
			// example, with touchPoint at (100,200), a move to (102.5,203) does nothing.
			if (event.getAction() == MotionEvent.ACTION_MOVE
		    	&& Math.abs(activity.touchPoint.x - x) < 4f
		    	&& Math.abs(activity.touchPoint.y - y) < 4f)
				return true;
			
			TileSprite target1 = null;	//target for drag n drop operation
			// Hand tiles are hit-tested only when no pile press is in progress, on the current
			// seat's turn, and at or below that hand's top edge.
			if (!activity.touchActive
				&& activity.currentSeat == activity.getCounter()
				&& y >= activity.hands[activity.getCounter()].top) {
				
				//if in my turn
				int index = (int) ((x
					- activity.hands[activity.getCounter()].left
					- activity.hands[activity.getCounter()].margin)
					/(activity.hands[activity.getCounter()].tileWidth
					+ activity.hands[activity.getCounter()].tileGap));
				
				//fetch tile clicked
				target1 = (TileSprite) activity.hands[activity.getCounter()].tilesById.get(index);
				// A tile counts only if its sprite is still in drawView.sprites and its hand state
				// is MoveType.InPlay.
				if (target1 != null) {
					//validate sprite from collection
					if (!activity.drawView.sprites.containsKey(target1.uuid))
						target1 = null;
					
					//validate if sprite active now
					else if (!activity.hands[activity.getCounter()].idToState.containsKey(target1.uuid)
					|| activity.hands[activity.getCounter()].idToState.get(target1.uuid) != MoveType.InPlay)
						target1 = null;
				}
			}
		    if (target1 != null) {
		    	// Process if tap on hand tile
		    	switch (event.getAction()) {
		    		case MotionEvent.ACTION_DOWN:
		    			break;
		    		case MotionEvent.ACTION_MOVE:
		    			if (Math.abs(activity.touchPoint.x - x) < 4f
		    				&& Math.abs(activity.touchPoint.y - y) < 4f)
		    				break;
		    			activity.touchPoint.x = (int)x;
		    			activity.touchPoint.y = (int)y;
		    			activity.raiseTappedTile(target1);
		    			break;
		    		case MotionEvent.ACTION_UP:
		    			activity.onTileTapped(target1);
		    			break;
		  		}
		    }
		    else if (activity.selectPile.idToState != null
		    	&& !activity.selectPile.idToState.entrySet().isEmpty()) {
		    	Map.Entry entry = (Map.Entry) activity.selectPile.idToState.entrySet().iterator().next();
		    	TileSprite target2 = null;	//target for click n drop operation
		    	target2 = (TileSprite) activity.drawView.sprites.get(entry.getKey());
		    	// The pile tile is handled only while its disabled flag is set. This early return
		    	// also skips the touchActive reset at the end.
		    	if (target2 == null || !target2.disabled)
		    		return true;
		    	// With no press active, a point on or outside the pile tile's edges goes to the
		    	// action sprites. Once touchActive is set, later events reach the press branch
		    	// below while the tile stays disabled, so a release anywhere ends the press.
		    	if (!activity.touchActive
		    	&& (target2.left >= x || target2.right <= x
		    	|| target2.top >= y || target2.bottom <= y)) {
		    		if (activity.actionPile.idToState != null
		    			&& activity.actionPile.idToState.size() > 0) {
		    			for (Object item : activity.actionPile.idToState.entrySet()) {
		    				Map.Entry actionEntry = (Map.Entry) item;
		    				TileSprite target3 = null;	//target for click and drop operation
		    				target3 = (TileSprite) activity.drawView.sprites.get(actionEntry.getKey());
		    				if (target3 == null
		    				|| target3.left >= x || target3.right <= x
		    				|| target3.top >= y || target3.bottom <= y)
		    					continue;
		    				
		    				switch (event.getAction()) {
		    					case MotionEvent.ACTION_DOWN:
		    						break;
		    					case MotionEvent.ACTION_MOVE:
		    						break;
		    					case MotionEvent.ACTION_UP:
		    						// The swipe uses the pile tile's key and its index in
		    						// selectPile. Mode 1 is sent for an action sprite with
		    						// resourceKey 7001 and mode 2 for 7000; other sprites do
		    						// nothing.
		    						int key = target2.resourceKey;
		    						int index = activity.selectPile.tileIndex(target2);
		    						if (target3.resourceKey == 7001) {
		    							activity.dispatchSwipe(key, index, 1);
		    						}
		    						else if (target3.resourceKey == 7000) {
		    							activity.dispatchSwipe(key, index, 2);
		    						}
		    						break;
		    				}
		    			}
		    		}
		    	}
		    	else {
		    		switch (event.getAction()) {
		    			case MotionEvent.ACTION_DOWN:
		    				// touchActive marks a pile press in progress. It blocks hand-tile handling
		    				// and the action-button branch until release.
		    				activity.touchActive = true;
		    				activity.onTileTouchDown(target2, event);
		    				break;
		    			case MotionEvent.ACTION_MOVE:
		    				break;
		    			case MotionEvent.ACTION_UP:
		    				activity.onTileTouchUp(target2, event);
		    				activity.touchActive = false;
		    				break;
		    		}
		    	}
		    }
			
			// Every up event clears touchActive, even when the release lands outside every target.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				activity.touchActive = false;
			}
		}
		catch (Exception ex) {
			activity.touchActive = false; //reset for exception
		}
		return true;
	}
}
