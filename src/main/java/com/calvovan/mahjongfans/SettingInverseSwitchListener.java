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
		// This is inverted: a checked switch hides the pickup button, and an unchecked one shows
		// it.
		activity.settings.pickupButtonShown = !isChecked;
	}
	
	private SettingActivity activity = null;
}
