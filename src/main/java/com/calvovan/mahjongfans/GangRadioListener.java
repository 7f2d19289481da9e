/*
 * Stores the radio chosen in the chow/pong group into activity.settings.chowPongRule: 1 for
 * noChowPongRadio, 2 for canPongNoChowRadio and 0 for any other checked button.
 */
package com.calvovan.mahjongfans;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

final class GangRadioListener implements android.widget.RadioGroup.OnCheckedChangeListener {
	private SettingActivity activity;
	
	GangRadioListener(SettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		// The group reports -1 when its check is cleared, and the rule keeps its value then.
		if (checkedId == -1)
			return;
			
		View radioButton = activity.findViewById(checkedId);
    	// Only a RadioButton that is checked changes the rule.
    	if (radioButton instanceof RadioButton && ((RadioButton) radioButton).isChecked()) {
    		switch (radioButton.getId()) {
    			case R.id.noChowPongRadio:
    				activity.settings.chowPongRule = 1;
    				break;
    			case R.id.canPongNoChowRadio:
    				activity.settings.chowPongRule = 2;
    				break;
    			default:
    				activity.settings.chowPongRule = 0;
    				break;
    		}
    	}
	}
}
