/*
 * Stores the win-rule radio into activity.settings.selfDrawOnly: 1 for onlySelfDrawRadio and 0 for
 * any other checked button.
 */
package com.calvovan.mahjongfans;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

final class HandRadioListener implements android.widget.RadioGroup.OnCheckedChangeListener {
	private SettingActivity activity;
	
	HandRadioListener(SettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		// -1 arrives when the group's check is cleared, and leaves selfDrawOnly unchanged.
		if (checkedId == -1)
			return;
			
		View radioButton = activity.findViewById(checkedId);
    	// A view that is not a checked RadioButton changes nothing.
    	if (radioButton instanceof RadioButton && ((RadioButton) radioButton).isChecked()) {
    		switch (radioButton.getId()) {
    			case R.id.onlySelfDrawRadio:
    				activity.settings.selfDrawOnly = 1;
    				break;
    			default:
    				activity.settings.selfDrawOnly = 0;
    				break;
    		}
    	}
	}
}
