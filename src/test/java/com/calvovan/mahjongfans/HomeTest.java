/*
 * Drives the home screen through Robolectric. Each test starts from the same saved settings,
 * scores and running record written in setUp, builds HomeActivity with home(), then reads labels,
 * seek bars and saved files, or follows the intent the screen starts. The shared FileStore lets a
 * test check what the screen wrote back. app() is the one application object that both the screens
 * and the tests read and change. Buttons are pressed with a touch event through press, while
 * radios use performClick.
 */
package com.calvovan.mahjongfans;

import static com.calvovan.mahjongfans.Game.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HomeTest
{
	/**
	 * Opened on the application in setUp before onCreate; tests read back through it what the
	 * screens saved under the same file names.
	 */
	private FileStore files;

	@Before
	public void setUp()
	{
		files = new FileStore(app());
		// The language test expects this exact text back after switching to Chinese and then to
		// English again, so it relies on this line being left as it is.
		files.writeFile(FileStore.appConfigFile, "0,0,0,false,false,true,true,1,1,");
		// The opening test expects progress 66, 33, 100 and 0 from these scores, which is each
		// score as a percent of the highest, 150, rounded down: 100 × 100 / 150 = 66.
		files.writeFile(FileStore.scoreFile, "100,50,150,0,");
		files.writeFile(FileStore.runningFile, "1,1,0,false,0,1,0///^^^/");
		// MyApp reads its saved settings, scores and record as the app starts.
		app().onCreate();
	}

	private static HomeActivity home()
	{
		// setup() takes the activity through create, start and resume. Idling the main looper then
		// runs anything it posted, so labels and bars are settled before a test reads them.
		final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		return home;
	}

	private static String text(HomeActivity home, int id)
	{
		return ((TextView) home.findViewById(id)).getText().toString();
	}

	private static void press(View button)
	{
		// Sends only a down event at (1, 1) through Game.touch, with no up event or click; the
		// buttons pressed this way are expected to act on that event alone.
		Game.touch(button, MotionEvent.ACTION_DOWN, 1, 1);
	}

	@Test
	public void opensWithTheSavedDealerSeatsAndScores()
	{
		final HomeActivity home = home();
		// These texts come from the files written in setUp, so changing either the config or the
		// running text there changes these expectations.
		assertEquals("Dealer-[West]", text(home, R.id.dealerLabel));
		assertEquals("East", text(home, R.id.label1));
		assertEquals("North", text(home, R.id.label4));
		assertEquals("50", text(home, R.id.score2));
		assertEquals(66, ((SeekBar) home.findViewById(R.id.scoreBar1)).getProgress());
		assertEquals(33, ((SeekBar) home.findViewById(R.id.scoreBar2)).getProgress());
		assertEquals(100, ((SeekBar) home.findViewById(R.id.scoreBar3)).getProgress());
		assertEquals(0, ((SeekBar) home.findViewById(R.id.scoreBar4)).getProgress());
	}

	@Test
	public void languageRadiosRelabelAndSaveTheChoice()
	{
		final HomeActivity home = home();
		home.findViewById(R.id.chineseRadio).performClick();
		assertEquals("\u9ebb\u5c06\u8ff7 \u5e84-[\u897fW]", text(home, R.id.dealerLabel));
		assertEquals("\u4e1c", text(home, R.id.label1));
		// Reads the file rather than app().settings, so it proves the click saved the choice at
		// once, without the activity being paused.
		assertTrue(Settings.parse(files.readFile(FileStore.appConfigFile)).chinese);
		home.findViewById(R.id.englishRadio).performClick();
		assertEquals("East", text(home, R.id.label1));
		// The file must match setUp's text exactly, so switching back restores the language field
		// and touches no other setting.
		assertEquals("0,0,0,false,false,true,true,1,1,", files.readFile(FileStore.appConfigFile));
	}

	@Test
	public void newGameResetsAndSavesTheScores()
	{
		final HomeActivity home = home();
		press(home.findViewById(R.id.newGameButton));
		assertEquals("100", text(home, R.id.score4));
		// New game writes 100 for every seat straight to the score file, replacing the
		// 100,50,150,0 from setUp.
		assertEquals("100,100,100,100,", files.readFile(FileStore.scoreFile));
	}

	@Test
	public void continueKeepsOnlyTheDealerAndDealsANewRound()
	{
		// The record replaces the running one from setUp before the screen is built, so Continue
		// works from this record.
		app().recordStore.setText(Game.record(2, 1, 5, ",28", ",141,151", ",1#,#", ",2##", ",3##", ",4##"));
		final HomeActivity home = home();
		press(home.findViewById(R.id.continueButton));
		// Checked before the board opens, so Continue itself writes the record. The expected text
		// keeps setUp's layout with 2 in the first, second and sixth fields, where setUp had 1.
		assertEquals("2,2,0,false,0,2,0///^^^/", app().recordStore.getText());
		final Intent started = shadowOf(home).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
		// The board is built from the very intent the home screen started, so whatever that intent
		// carries reaches MainActivity as it would in the app.
		final MainActivity board = Robolectric.buildActivity(MainActivity.class, started).setup().get();
		// Computer dealer 2 drew its fourteenth tile and sent one to the pile.
		assertEquals(2, board.dealer);
		for (int seat = 0; seat < 4; seat++)
			assertEquals(13, board.hands[seat].hand.size() + 3 * board.hands[seat].concealedMelds.size());
		assertEquals(1, board.selectPile.hand.size());
	}

	@Test
	public void helpShowsTitleAndTextInTheChosenLanguage()
	{
		final HomeActivity home = home();
		press(home.findViewById(R.id.helpButton));
		final Intent started = shadowOf(home).getNextStartedActivity();
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class, started).setup().get();
		assertEquals("How to play", ((TextView) help.findViewById(R.id.title1)).getText().toString());
		assertTrue(((TextView) help.findViewById(R.id.helptext1)).getText().toString().contains("Tap a tile to raise it"));
		// A new HelpActivity is built from the same intent after the flag changes; the title is
		// expected to follow the setting in force when the activity is created.
		app().settings.chinese = true;
		help = Robolectric.buildActivity(HelpActivity.class, started).setup().get();
		assertEquals("\u73a9\u6cd5\u8bf4\u660e", ((TextView) help.findViewById(R.id.title1)).getText().toString());
	}

	@Test
	public void adBannerHoldsOnlyTheAdViewWithItsRequestAndListener()
	{
		final HomeActivity home = home();
		AdsLinearLayout banner = null;
		// Breadth-first walk from the scroll view. A matching view is kept and not searched
		// further, and if there are several, the last one visited wins.
		final java.util.ArrayDeque<View> views = new java.util.ArrayDeque<View>();
		views.add(home.findViewById(R.id.homeScrollView));
		while (!views.isEmpty())
		{
			final View view = views.poll();
			if (view instanceof AdsLinearLayout)
				banner = (AdsLinearLayout) view;
			else if (view instanceof ViewGroup)
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
					views.add(((ViewGroup) view).getChildAt(i));
		}
		// Exactly one child: the banner must hold the ad view and nothing else.
		assertEquals(1, banner.getChildCount());
		final com.google.android.gms.ads.e ad = (com.google.android.gms.ads.e) banner.getChildAt(0);
		// assertSame rather than assertEquals, so the view must hold the shared size object d.a
		// itself.
		assertSame(com.google.android.gms.ads.d.a, ad.c);
		assertTrue(ad.d != null);
		// The listener stored on the ad view must be the app's AdsBannerView.
		assertTrue(ad.e instanceof AdsBannerView);
	}
}
