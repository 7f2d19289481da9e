/*
 * Touch handler that resets the app's scores to a new Scores object, saves its serialized form to
 * the score file, and refreshes the home screen's score views.
 */
package com.calvovan.mahjongfans;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

final class NewGameListener implements View.OnTouchListener 
{
    private HomeActivity activity;
    
    NewGameListener(HomeActivity activity)
    {
        this.activity = activity;
    }

	@Override
	public final boolean onTouch(View view, MotionEvent event) 
	{
        try
        {
            // Only a press acts; other actions return false.
            if (event.getAction() != MotionEvent.ACTION_DOWN)
                return false;
            
            ((MyApp)activity.getApplication()).scores = new Scores();
            // writeFile catches its own errors, so the views refresh even if saving fails.
            activity.storage.writeFile(FileStore.scoreFile, ((MyApp)activity.getApplication()).scores.serialize());
            activity.updateScoreViews();
        }
        catch(Exception ex)
        {
            if (ex.getMessage() != null)
                Log.d("HomeActivity", ex.getMessage());
        }
        
        return true;
	}
	
}
