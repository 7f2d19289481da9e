/*
 * Touch handler that starts MainActivity with request code 0 when the view is pressed.
 */
package com.calvovan.mahjongfans;

import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

final class PlayListener implements View.OnTouchListener {
	
    private HomeActivity activity;
    
    PlayListener(HomeActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        try
        {
            // Other actions return false. A press is always reported as handled, and a failed
            // launch is only logged when its exception carries a message.
            if (event.getAction() != MotionEvent.ACTION_DOWN)
                return false;
        
            Intent intent = new Intent();
            intent.setClass(activity, MainActivity.class);
            activity.startActivityForResult(intent, 0);
        }
        catch(Exception ex)
        {
            if (ex.getMessage() != null)
                Log.d("HomeActivity", ex.getMessage());
        }
        
        return true;
    }
}
