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
		// The audio setting follows the switch directly: checked means audio on.
		activity.settings.audioOn = isChecked;
	}
	
	private SettingActivity activity = null;
}
