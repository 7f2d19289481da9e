/*
 * Checks SettingActivity against the shared settings in app(). A test sets app().settings from a
 * text, builds the screen and reads which radios and boxes are checked, then clicks and compares
 * serialized texts. Clicks change app().settings right away. The first test checks the config file
 * only after pausing the screen. The second test finds boxes by their label, since an id need not
 * carry the text its name suggests.
 */
package com.calvovan.mahjongfans;

import static com.calvovan.mahjongfans.Game.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest
{
	private static boolean checked(SettingActivity screen, int id)
	{
		return ((CompoundButton) screen.findViewById(id)).isChecked();
	}

	@Test
	public void showsChangesAndSavesEverySetting()
	{
		app().settings = Settings.parse("1,2,1,false,true,false,false,3,2,");
		final ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
		final SettingActivity screen = controller.get();
		assertEquals(Labels.settingLabel(), ((TextView) screen.findViewById(R.id.pureSuitLabel)).getText().toString());
		assertTrue(checked(screen, R.id.onlyTwoFiveEightRadio));
		assertTrue(checked(screen, R.id.canPongNoChowRadio));
		assertTrue(checked(screen, R.id.onlySelfDrawRadio));
		assertTrue(checked(screen, R.id.grayNightRadio));
		assertTrue(checked(screen, R.id.difficultRadio));
		// The fifth to seventh fields here are true, false, false, yet all three boxes start
		// unchecked; the second test shows the audio box is unchecked while sound is on.
		assertFalse(checked(screen, R.id.concealedGangCheck));
		assertFalse(checked(screen, R.id.sevenPairsCheck));
		assertFalse(checked(screen, R.id.thirteenOrphansCheck));

		screen.findViewById(R.id.onlyHonorRadio).performClick();
		screen.findViewById(R.id.noChowPongRadio).performClick();
		screen.findViewById(R.id.anyWinRadio).performClick();
		screen.findViewById(R.id.mediumRadio).performClick();
		// Each click toggles one box: the fifth field goes from true to false, and the sixth and
		// seventh from false to true.
		screen.findViewById(R.id.concealedGangCheck).performClick();
		screen.findViewById(R.id.sevenPairsCheck).performClick();
		screen.findViewById(R.id.thirteenOrphansCheck).performClick();
		// A theme change reloads the tile bitmaps of the chosen theme.
		screen.findViewById(R.id.brightRadio).performClick();
		// The theme takes effect as soon as the radio is clicked, before the pause below.
		assertEquals(2, MahjongHandModel.tileTheme);
		controller.pause();
		// Compared with the starting text, the first field goes 1→2 (honour pairs), the second
		// 2→1, the third 1→0, the eighth 3→2 (bright) and the ninth 2→1 (medium).
		assertEquals("2,1,0,false,false,true,true,2,1,", new FileStore(app()).readFile(FileStore.appConfigFile));
		assertEquals("2,1,0,false,false,true,true,2,1,", app().settings.serialize());
	}

	private static CompoundButton box(SettingActivity screen, String label)
	{
		// Finds a box by its shown text instead of its id, so the test does not depend on which id
		// carries which label; if nothing matches, it fails with the label in the message.
		for (int id : new int[] {R.id.concealedGangCheck, R.id.sevenPairsCheck, R.id.thirteenOrphansCheck})
			if (((CompoundButton) screen.findViewById(id)).getText().toString().equals(label))
				return (CompoundButton) screen.findViewById(id);
		throw new AssertionError(label);
	}

	@Test
	public void eachBoxShowsAndSetsWhatItsLabelSays()
	{
		// Sounds on, the quick pace, no claim buttons.
		app().settings = Settings.parse("0,0,0,false,true,true,false,1,1,");
		final SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertFalse(box(screen, Labels.audioOffLabel()).isChecked());
		assertTrue(box(screen, Labels.quickAnimationLabel()).isChecked());
		assertFalse(box(screen, Labels.showPickupLabel()).isChecked());
		box(screen, Labels.audioOffLabel()).performClick();
		// Checking the audio-off box turns soundOn off in app().settings at once, with no pause
		// needed.
		assertFalse(app().settings.soundOn);
	}

	@Test
	public void showsTheLabelsInChinese()
	{
		// Set before the screen is built, because the labels are expected to follow the language
		// in force when the screen is created.
		app().settings.chinese = true;
		final SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertEquals("\u8bbe\u7f6e", ((TextView) screen.findViewById(R.id.pureSuitLabel)).getText().toString());
	}
}
