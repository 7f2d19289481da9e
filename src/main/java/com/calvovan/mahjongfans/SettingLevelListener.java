/*
 * Turns the checked button of the level radio group into settings.level; it only assigns that
 * field and saves nothing itself.
 */
package com.calvovan.mahjongfans;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

final class SettingLevelListener implements RadioGroup.OnCheckedChangeListener
{
	SettingLevelListener(SettingActivity a)
	{
		activity = a;
	}
	
	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId)
	{
		// -1 means the group was cleared; the level keeps its current value.
		if(checkedId == -1)
		{
			return;
		}

		// Looks the id up through the activity rather than the group, so the id must be unique in
		// the activity's layout.
		final View v = activity.findViewById(checkedId);
		
		if(v instanceof RadioButton && ((RadioButton)v).isChecked())
		{
			int id = v.getId();
			
			// Only the difficult button gives level 2; any other checked button gives level 1.
			if(id == R.id.difficultRadio)
			{
				activity.settings.level = 2;
			}
			else
			{
				activity.settings.level = 1;
			}
		}
	}
	
	private SettingActivity activity = null;
}
