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
		// The checked state is stored as pickupButtonShown with no other side effect.
		activity.settings.pickupButtonShown = isChecked;
	}
	
	private SettingActivity activity = null;
}
