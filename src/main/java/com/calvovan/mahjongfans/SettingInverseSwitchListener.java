package com.calvovan.mahjongfans;

import android.widget.CompoundButton;

final class SettingInverseSwitchListener implements CompoundButton.OnCheckedChangeListener
{
	SettingInverseSwitchListener(SettingActivity a)
	{
		activity = a;
	}
	
	@Override
	public final void onCheckedChanged(CompoundButton button, boolean isChecked)
	{
		// This is inverted: a checked switch clears soundOn, which silences the sounds,
		// and an unchecked one sets it.
		activity.settings.soundOn = !isChecked;
	}
	
	private SettingActivity activity = null;
}
