/*
 * Touch handler that, on a press, runs the app's stored record text through
 * XorStore.migrateRecord, stores the result back in recordStore, and then opens MainActivity.
 */
package com.calvovan.mahjongfans;

import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

final class ContinueListener implements View.OnTouchListener {
    private HomeActivity activity;
    
    ContinueListener(HomeActivity activity)
    {
        this.activity = activity;
    }
    
	@Override
	public final boolean onTouch(View view, MotionEvent event) 
	{
        try
        {
            // Only ACTION_DOWN acts; any other action returns false and is left to the view.
            if (event.getAction() != MotionEvent.ACTION_DOWN)
                return false;
            
            String record = ((MyApp) activity.getApplication()).recordStore.getText();
			record = XorStore.migrateRecord(record);
            ((MyApp)activity.getApplication()).recordStore.setText(record);
            
            Intent intent = new Intent();
            intent.setClass(activity, MainActivity.class);
            // The record is written back before the activity starts. Any failure is logged only
            // when it has a message, and the touch is still reported as handled.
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
