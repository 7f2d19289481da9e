package com.calvovan.mahjongfans;

import android.widget.CompoundButton;

final class SettingCheckListener implements CompoundButton.OnCheckedChangeListener
{
	SettingCheckListener(SettingActivity a)
	{
		activity = a;
	}
	
	@Override
	public final void onCheckedChanged(CompoundButton v, boolean isChecked)
	{
		// The checked state is stored as animationOn with no other side effect.
		activity.settings.animationOn = isChecked;
	}
	
	private SettingActivity activity = null;
}
