package com.calvovan.mahjongfans;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

final class SettingModeListener implements RadioGroup.OnCheckedChangeListener
{
	SettingModeListener(SettingActivity a)
	{
		activity = a;
	}
	
	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId)
	{
		// -1 means the group was cleared; the theme keeps its current value.
		if(checkedId == -1)
		{
			return;
		}

		final View v = activity.findViewById(checkedId);
		
		if(v instanceof RadioButton && ((RadioButton)v).isChecked())
		{
			int id = v.getId();
			
			// Only the day button gives theme 2; any other checked button gives theme 1.
			if(id == R.id.difficultRadio)
			{
				activity.settings.theme = 2;
			}
			else
			{
				activity.settings.theme = 1;
			}
		}
	}
	
	private SettingActivity activity = null;
}
