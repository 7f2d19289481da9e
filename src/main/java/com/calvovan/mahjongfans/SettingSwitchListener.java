package com.calvovan.mahjongfans;

import android.widget.CompoundButton;

final class SettingSwitchListener implements CompoundButton.OnCheckedChangeListener
{
	SettingSwitchListener(SettingActivity a)
	{
		activity = a;
	}
	
	@Override
	public final void onCheckedChanged(CompoundButton v, boolean isChecked)
	{
		// The quick animation setting follows the switch directly: checked means quick.
		activity.settings.quickAnimation = isChecked;
	}
	
	private SettingActivity activity = null;
}
