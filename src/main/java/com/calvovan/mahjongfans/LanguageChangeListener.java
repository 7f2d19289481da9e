/*
 * Reacts to the home screen's language radio group. Choosing the other language updates
 * MyApp.settings and Labels.chinese, redraws the labels and saves the settings to the config file.
 */
package com.calvovan.mahjongfans;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

final class LanguageChangeListener implements android.widget.RadioGroup.OnCheckedChangeListener
{
	private HomeActivity	activity;
	
	LanguageChangeListener(HomeActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(final RadioGroup group, final int checkedId)
	{
		// -1 means the group was cleared; events from a button that is not checked are also
		// ignored.
		if(checkedId != -1)
		{
			final View v = activity.findViewById(checkedId);
			if((v instanceof RadioButton) && ((RadioButton) v).isChecked())
			{
				switch(v.getId())
				{
				// Any other checked id switches to English and redraws, but saves nothing.
				default:
					((MyApp) activity.getApplication()).settings.chinese = false;
					Labels.chinese = ((MyApp) activity.getApplication()).settings.chinese;
					activity.updateLabels();
					break;
				case R.id.chineseRadio:
					// Nothing happens when the choice already matches the setting, so
					// refreshSettings checking the saved button neither redraws nor writes the
					// file.
					if(!((MyApp) activity.getApplication()).settings.chinese)
					{
						((MyApp) activity.getApplication()).settings.chinese = true;
						Labels.chinese = ((MyApp) activity.getApplication()).settings.chinese;
						activity.updateLabels();
						activity.storage.writeFile(FileStore.appConfigFile,
								((MyApp) activity.getApplication()).settings.serialize());
					}
					break;
				case R.id.englishRadio:
					if(((MyApp) activity.getApplication()).settings.chinese)
					{
						((MyApp) activity.getApplication()).settings.chinese = false;
						Labels.chinese = ((MyApp) activity.getApplication()).settings.chinese;
						activity.updateLabels();
						activity.storage.writeFile(FileStore.appConfigFile,
								((MyApp) activity.getApplication()).settings.serialize());
					}
					break;
				}
			}
		}
	}
}
