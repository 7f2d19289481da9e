/*
 * Stores the pair-rule radio into activity.settings.pairRule: 1 for onlyTwoFiveEightRadio, 2 for
 * onlyHonorRadio and 0 for any other checked button.
 */
package com.calvovan.mahjongfans;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

final class ScoringRadioListener implements android.widget.RadioGroup.OnCheckedChangeListener {
	private SettingActivity activity;
	
	ScoringRadioListener(SettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		// -1 comes from a cleared group and leaves pairRule as it was.
		if (checkedId == -1)
			return;
		
		View radioButton = activity.findViewById(checkedId);
    	// Nothing is stored unless the view is a checked RadioButton.
    	if (radioButton instanceof RadioButton && ((RadioButton) radioButton).isChecked()) {
    		switch (radioButton.getId()) {
    			case R.id.onlyTwoFiveEightRadio:
    				activity.settings.pairRule = 1;
    				break;
    			case R.id.onlyHonorRadio:
    				activity.settings.pairRule = 2;
    				break;
    			default:
    				activity.settings.pairRule = 0;
    				break;
    		}
    	}
	}
}
