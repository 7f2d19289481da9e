/*
 * Touch handler that opens SettingActivity with request code 0 when the view is pressed.
 */
package com.calvovan.mahjongfans;

import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

final class SettingsListener implements View.OnTouchListener {
    private HomeActivity activity;
    
    SettingsListener(HomeActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        try
        {
            // Any action but a press returns false. A press returns true even if the launch
            // throws, and that exception is logged under the HomeActivity tag when it has a
            // message.
            if (event.getAction() != MotionEvent.ACTION_DOWN)
                return false;
        
            Intent intent = new Intent();
            intent.setClass(activity, SettingActivity.class);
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
