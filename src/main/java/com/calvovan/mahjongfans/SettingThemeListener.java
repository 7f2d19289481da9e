/*
 * Keeps settings.theme in step with the theme radio group, mapping normal white, bright and gray
 * night to 1, 2 and 3. It calls SettingActivity.reloadResources only when the stored number
 * changes.
 */
package com.calvovan.mahjongfans;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

final class SettingThemeListener implements RadioGroup.OnCheckedChangeListener
{
	SettingThemeListener(SettingActivity a)
	{
		activity = a;
	}
	
	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId)
	{
		// A RadioGroup reports -1 when its checks are cleared; the stored theme is then left as it
		// was.
		if(checkedId == -1)
		{
			return;
		}

		// Found through the activity, not the group, so the id must be unique in the whole layout.
		final View v = activity.findViewById(checkedId);
		
		// Only a checked RadioButton changes the theme, so an uncheck event or another view under
		// this id does nothing.
		if(v instanceof RadioButton && ((RadioButton)v).isChecked())
		{
			int id = v.getId();
			
			if(id == R.id.normalWhiteRadio)
			{
				// Only a real change writes the theme and then runs reloadResources, so it loads the
				// tiles of the chosen theme; the same theme is left as it is.
				if(activity.settings.theme != 1) { activity.settings.theme = 1; SettingActivity.reloadResources(activity); }
			}
			else if(id == R.id.brightRadio)
			{
				// For example, with theme 1 and bright checked, theme becomes 2 and resources
				// reload once; checking bright again changes nothing.
				if(activity.settings.theme != 2) { activity.settings.theme = 2; SettingActivity.reloadResources(activity); }
			}
			else if(id == R.id.grayNightRadio)
			{
				if(activity.settings.theme != 3) { activity.settings.theme = 3; SettingActivity.reloadResources(activity); }
			}
			else
			{
				// An unknown button sets theme 1 and does not call reloadResources.
				activity.settings.theme = 1;
			}
		}
	}
	
	private SettingActivity activity = null;
}
