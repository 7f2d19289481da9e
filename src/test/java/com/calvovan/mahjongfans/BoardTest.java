/*
 * Robolectric tests that play MainActivity through the Game helpers on a landscape 800 by 400 dp
 * screen. Each test builds a running record with Game.record, opens the board and lets the draw
 * thread and computer seats settle. It then checks hands, deck, discards, claim panels, the score
 * dialog, saved files, the draw thread or sounds. TileDeck.deck and the settings and scores of
 * app() are shared state read right after each step, so a test expects exactly the tiles its
 * record put in the deck. setUp fixes the level and language before every test.
 */
package com.calvovan.mahjongfans;

import static com.calvovan.mahjongfans.Game.app;
import static com.calvovan.mahjongfans.Game.open;
import static com.calvovan.mahjongfans.Game.record;
import static com.calvovan.mahjongfans.Game.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.MotionEvent;
import android.widget.TextView;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h400dp-land")
public class BoardTest
{
	// Hands of single tiles three apart: they can neither win nor claim any one tile.
	static final String SEAT1 = ",1,4,7,21,24,27,41,44,47,101,111,121,131##";
	static final String SEAT2 = ",2,5,8,22,25,28,42,45,48,101,111,121,131##";
	static final String SEAT3 = ",3,6,9,23,26,29,43,46,49,101,111,121,131##";
	/**
	 * Nine tiles for the wall, so tests can count draws: a deck of 9 left at 4 means five draws.
	 */
	static final String DECK = ",141,151,161,141,151,161,141,151,161";

	@Before
	public void setUp()
	{
		// Difficult mode: computer seats claim whenever it pays, with no random refusals.
		app().settings.level = 2;
		// English labels, so the dialog rows compare against strings such as Win [5 Bamboo].
		Labels.chinese = false;
		app().settings.chinese = false;
	}

	private static List<Integer> hand(String tiles)
	{
		// Callers give values without a leading comma, unlike the seat strings; an empty piece
		// would make Integer.valueOf throw.
		final List<Integer> list = new ArrayList<Integer>();
		for (String tile : tiles.split(","))
			list.add(Integer.valueOf(tile));
		return list;
	}

	@Test
	public void dealsFourHandsAndDrawsThemIntoTheBitmap() throws Exception
	{
		// An empty record gives a fresh deal with seat 0 as dealer.
		final MainActivity board = open("").get();
		assertEquals(0, board.dealer);
		assertEquals(0, board.currentSeat);
		assertEquals(14, board.hands[0].hand.size());
		for (int seat = 1; seat < 4; seat++)
			assertEquals(13, board.hands[seat].hand.size());
		// The deal takes 14 + 3 × 13 = 53 of the 136 tiles.
		assertEquals(136 - 53, TileDeck.deck.size());
		for (int seat = 0; seat < 4; seat++)
		{
			final TileSprite tile = board.hands[seat].tilesById.get(0);
			assertTrue(board.drawView.sprites.containsKey(tile.uuid));
			// The bitmap starts fully transparent, so an opaque alpha of 0xff at the tile's centre
			// proves the draw thread painted it.
			final int pixel = board.drawView.bitmap.getPixel((int) ((tile.left + tile.right) / 2), (int) ((tile.top + tile.bottom) / 2));
			assertEquals("seat " + seat + " is drawn", 0xff, pixel >>> 24);
		}
	}

	@Test
	public void restoresTheRunningRecordAndReplaysItsDiscard() throws Exception
	{
		final String player = ",3,4,9,21,24,27,41,44,47,101,111,121,131#,9$1$2$9-9$9-9-9#";
		// Dealer 1, seat 1's 5 waiting in the pile, discards 28 and 29, and the nine-tile DECK.
		final MainActivity board = open(record(1, 1, 5, ",28,29", DECK, player, SEAT1, SEAT2, SEAT3)).get();
		assertEquals(1, board.dealer);
		assertEquals(hand("3,4,9,21,24,27,41,44,47,101,111,121,131"), board.hands[0].hand);
		assertEquals(PatternType.ThreeSame, board.hands[0].exposedMelds.get(0).suit);
		assertEquals(hand("2,5,8,22,25,28,42,45,48,101,111,121,131"), board.hands[2].hand);
		// The discards and deck come back exactly as recorded and in order, since nothing is drawn
		// while the claim is open.
		assertEquals(hand("28,29"), Game.discards(board).hand);
		assertEquals(hand("141,151,161,141,151,161,141,151,161"), TileDeck.deck);
		// Seat 1's 5 is back in the pile, and the player, who can chow it, is offered the actions.
		assertEquals(hand("5"), board.selectPile.hand);
		// The pile tile stays disabled while the panels 7000 (pass) and 7001 (claim) are offered.
		assertTrue(Game.pileTile(board).disabled);
		assertNotNull(Game.panel(board, 7000));
		assertNotNull(Game.panel(board, 7001));
	}

	@Test
	public void playerRaisesThenDiscardsAndTheComputerSeatsPlayInTurn() throws Exception
	{
		final String player = ",1,4,7,21,24,27,41,44,47,101,111,121,131##";
		final MainActivity board = open(record(0, 1, 161, "", DECK, player, SEAT1, SEAT2, SEAT3)).get();
		// The player could not use seat 1's 161, so it went to the discards and the player drew.
		assertEquals(0, board.currentSeat);
		assertEquals(14, board.hands[0].hand.size());
		// The first tap only raises the 27 and keeps all 14 tiles in hand.
		Game.tapTile(board, 27);
		TileSprite raised = null;
		for (TileSprite tile : board.hands[0].tilesById.values())
			if (tile.resourceKey == 27)
				raised = tile;
		assertTrue(raised.selected);
		assertEquals(14, board.hands[0].hand.size());
		// Tapping the raised 27 again discards it.
		Game.tapTile(board, 27);
		// Seats 3, 2 and 1 each drew and discarded; then the player drew again.
		assertEquals(0, board.currentSeat);
		assertFalse(board.hands[0].hand.contains(27));
		assertEquals(14, board.hands[0].hand.size());
		for (int seat = 1; seat < 4; seat++)
			assertEquals(13, board.hands[seat].hand.size());
		// Five discards: the passed 161, the player's 27 and one from each computer seat.
		assertEquals(5, Game.discards(board).hand.size());
		// Five draws leave 9 - 5 = 4: one by the player, three by the computer seats and one more
		// by the player.
		assertEquals(9 - 5, TileDeck.deck.size());
	}

	@Test
	public void claimOrPassThePileTile() throws Exception
	{
		final String chow = ",3,4,9,21,24,27,41,44,47,101,111,121,131##";
		// The player holds 3 and 4, so seat 1's 5 completes 3-4-5.
		final String deal = record(0, 1, 5, "", DECK, chow, SEAT1, SEAT2, SEAT3);
		// The claim panel, a tap on the pile tile and a downward swipe all make the chow.
		for (int way = 0; way < 3; way++)
		{
			final MainActivity board = open(deal).get();
			if (way == 0)
				Game.press(board, Game.panel(board, 7001), 0);
			else
				Game.press(board, Game.pileTile(board), way == 1 ? 0 : 40);
			assertEquals(1, board.hands[0].exposedMelds.size());
			assertTrue(Arrays.equals(new int[] {3, 4, 5}, board.hands[0].exposedMelds.get(0).discardTiles));
			// The 3 and 4 leave the hand for the meld, so eleven tiles remain.
			assertEquals(hand("9,21,24,27,41,44,47,101,111,121,131"), board.hands[0].hand);
			assertTrue(board.selectPile.hand.isEmpty());
		}
		// The pass panel and an upward swipe leave the tile: it goes to the discards and the
		// player draws.
		for (int way = 0; way < 2; way++)
		{
			final MainActivity board = open(deal).get();
			if (way == 0)
				Game.press(board, Game.panel(board, 7000), 0);
			else
				Game.press(board, Game.pileTile(board), -40);
			assertTrue(board.hands[0].exposedMelds.isEmpty());
			assertEquals(hand("5"), Game.discards(board).hand);
			assertEquals(14, board.hands[0].hand.size());
			// 141 is the first tile of DECK, so this proves the player drew after passing.
			assertTrue(board.hands[0].hand.contains(141));
			assertNull(Game.panel(board, 7001));
			// The passed tile is gone: a later claim finds nothing to take.
			board.handleSwipe(0);
			settle(board);
			assertTrue(board.hands[0].exposedMelds.isEmpty());
		}
	}

	@Test
	public void severalChowsLetThePlayerPickTwoTiles() throws Exception
	{
		final String player = ",3,4,6,7,21,24,27,41,44,47,101,111,121##";
		// With 3, 4, 6 and 7 held, a 5 fits 3-4-5, 4-5-6 and 5-6-7, so the claim waits for the
		// player to pick two tiles.
		final MainActivity board = open(record(0, 1, 5, "", DECK, player, SEAT1, SEAT2, SEAT3)).get();
		Game.press(board, Game.panel(board, 7001), 0);
		assertTrue(board.multiSelect);
		assertTrue(board.hands[0].exposedMelds.isEmpty());
		Game.tapTile(board, 4);
		// The second pick ends multiSelect and forms the meld from the two picks and the 5.
		Game.tapTile(board, 6);
		assertFalse(board.multiSelect);
		assertTrue(Arrays.equals(new int[] {4, 5, 6}, board.hands[0].exposedMelds.get(0).discardTiles));
		assertEquals(hand("3,7,21,24,27,41,44,47,101,111,121"), board.hands[0].hand);
	}

	@Test
	public void playerKongsFourHeldTilesAndUpgradesAPong() throws Exception
	{
		final String player = ",7,7,7,21,24,27,41,44,47,101#,9$1$2$9-9$9-9-9#";
		// The wall 7, 9, 141, 151 fixes each draw. After 161 goes unused the player draws the 7,
		// kongs and draws the 9, then upgrades and draws the 141.
		final MainActivity board = open(record(0, 1, 161, "", ",7,9,141,151", player, SEAT1, SEAT2, SEAT3)).get();
		assertEquals(hand("7,7,7,7,21,24,27,41,44,47,101"), board.hands[0].hand);
		Game.tapTile(board, 7);
		assertEquals(PatternType.FourSame, board.hands[0].concealedMelds.get(0).suit);
		// The replacement tile was the 9 that matches the exposed pong.
		assertEquals(hand("9,21,24,27,41,44,47,101"), board.hands[0].hand);
		Game.tapTile(board, 9);
		assertEquals(PatternType.FourSame, board.hands[0].exposedMelds.get(0).suit);
		assertEquals(hand("21,24,27,41,44,47,101,141"), board.hands[0].hand);
		// Three draws, 7, 9 and 141, leave only 151.
		assertEquals(hand("151"), TileDeck.deck);
	}

	private static MainActivity computerClaim(int chowPongRule, String seat1, String seat2) throws Exception
	{
		// Set before open, so the seats read the rule while the record plays on.
		app().settings.chowPongRule = chowPongRule;
		final String player = ",1,4,7,21,24,27,41,44,47,101,111,121,131##";
		// Seat 3 has just discarded a 5; seat 2 plays next.
		return open(record(3, 3, 5, "", DECK, player, seat1, seat2, SEAT3)).get();
	}

	@Test
	public void computerSeatsPongKongAndChowUnderTheClaimRules() throws Exception
	{
		final String threeFives = ",5,5,5,1,21,24,27,41,44,47,101,111,121##";
		final String twoFives = ",5,5,1,21,24,27,41,44,47,101,111,121,131##";
		final String fourSix = ",4,6,22,25,28,42,45,48,101,111,121,131,141##";
		MainActivity board = computerClaim(0, threeFives, SEAT2);
		// With three 5s held, seat 1 kongs the discard.
		assertEquals(PatternType.FourSame, board.hands[1].exposedMelds.get(0).suit);
		board = computerClaim(0, twoFives, SEAT2);
		// With two 5s held, seat 1 pongs it.
		assertEquals(PatternType.ThreeSame, board.hands[1].exposedMelds.get(0).suit);
		board = computerClaim(0, SEAT1, fourSix);
		// Seat 2, next to play, holds 4 and 6 and chows 4-5-6.
		assertTrue(Arrays.equals(new int[] {4, 5, 6}, board.hands[2].exposedMelds.get(0).discardTiles));
		// No claims at all under rule 1; pongs but no chows under rule 2.
		board = computerClaim(1, threeFives, SEAT2);
		assertTrue(board.hands[1].exposedMelds.isEmpty());
		board = computerClaim(2, SEAT1, fourSix);
		assertTrue(board.hands[2].exposedMelds.isEmpty());
		// A 5 that no seat may claim ends in the discards.
		assertTrue(Game.discards(board).hand.contains(5));
	}

	private static String row(Dialog dialog, int id)
	{
		// Throws if the id is not a TextView in the dialog.
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void winOnADiscardScoresEachSeatAndTheNextRoundFollows() throws Exception
	{
		final String winner = ",1,2,3,21,22,23,41,42,43,101,101,101,5##";
		// Dealer 1 and seat 3 discards 5. Seat 2 holds three runs, three 101s and a single 5, so
		// the 5 completes its hand.
		final MainActivity board = open(record(1, 3, 5, "", DECK, SEAT1, SEAT2, winner, SEAT3)).get();
		final Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// Rows: seat 3, then seats 0, 1 and 2; the dealer's row is starred.
		assertEquals("*" + Labels.westLabel(), row(dialog, R.id.txt_s3));
		assertEquals("5", row(dialog, R.id.txt_sbt4));
		assertEquals("Win [5 Bamboo]", row(dialog, R.id.txt_selectdesc4));
		// The winner's 5 is matched by -2 from the dealer, -2 from the seat that gave the tile and
		// -1 from the last seat, which sums to zero.
		assertEquals("-2", row(dialog, R.id.txt_sbt3));
		assertEquals("Dealer", row(dialog, R.id.txt_selectdesc3));
		assertEquals("-2", row(dialog, R.id.txt_sbt1));
		assertEquals("Provide tile", row(dialog, R.id.txt_selectdesc1));
		assertEquals("-1", row(dialog, R.id.txt_sbt2));
		final Scores scores = app().scores;
		// The four totals still add to 400: 98 + 99 + 98 + 105.
		assertEquals("98,99,98,105,", scores.serialize());
		// Seat 2 was not the dealer, so the dealer moves on.
		assertEquals(0, board.dealer);
		// Yes starts the next round, which runs until the player, seat 0, holds 14 tiles and must
		// act.
		dialog.findViewById(R.id.btn_alertYes).performClick();
		settle(board);
		assertFalse(board.dialogShowing);
		assertEquals(0, board.currentSeat);
		assertEquals(14, board.hands[0].hand.size());
	}

	@Test
	public void selfDrawnWinsCountTheirBonuses() throws Exception
	{
		// Dealer 2 draws the 7 that completes seven pairs in one suit.
		final String pairs = ",1,1,2,2,3,3,4,4,5,5,6,6,7##";
		// Seat 3's 141 goes unclaimed, so seat 2, next to play, draws the wall's only tile, the 7.
		final MainActivity board = open(record(2, 3, 141, "", ",7", SEAT1, SEAT2, pairs, SEAT3)).get();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Own draw [7 Bamboo]/7 pairs/Pure suit", row(dialog, R.id.txt_selectdesc4));
		assertEquals("48", row(dialog, R.id.txt_sbt4));
		// 48 = 3 × 16, the amount this row pays.
		assertEquals("-16", row(dialog, R.id.txt_sbt2));
		assertEquals(2, board.dealer);
		// Seat 1 kongs seat 3's 5 and draws its winning East as the replacement.
		final String kong = ",5,5,5,1,2,3,21,22,23,41,42,43,101##";
		// Dealer 0. Seat 1 holds three 5s to kong seat 3's discard, and the wall's lone 101 is the
		// replacement.
		open(record(0, 3, 5, "", ",101", SEAT1, kong, SEAT2, SEAT3));
		dialog = ShadowDialog.getLatestDialog();
		assertEquals("Own draw [East Wind]/Draw on Gang Gang [5 Bamboo]", row(dialog, R.id.txt_selectdesc3));
		assertEquals("20", row(dialog, R.id.txt_sbt3));
		assertEquals("-10", row(dialog, R.id.txt_sbt2));
		assertEquals("-5", row(dialog, R.id.txt_sbt4));
	}

	@Test
	public void anEmptyWallEndsTheRoundWithNoWin() throws Exception
	{
		// An empty wall: the first draw the round needs finds no tile.
		final MainActivity board = open(record(1, 3, 161, "", "", SEAT1, SEAT1, SEAT2, SEAT3)).get();
		final Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(Strings.noWinLabel(), row(dialog, R.id.txt_selectdesc3));
		assertEquals("0", row(dialog, R.id.txt_sbt4));
		// Even with no winner the dealer changes, here from 1 to 0.
		assertEquals(0, board.dealer);
	}

	@Test
	public void pausingSavesTheRecordAndScoresForTheNextStart() throws Exception
	{
		final String player = ",3,4,9,21,24,27,41,44,47,101,111,121,131##";
		final ActivityController<MainActivity> board = open(record(0, 1, 5, "", DECK, player, SEAT1, SEAT2, SEAT3));
		app().scores.score1 = 120;
		// Pausing writes the running record and the scores to their files.
		board.pause();
		final FileStore files = new FileStore(app());
		final String saved = files.readFile(FileStore.runningFile);
		assertTrue(saved.startsWith("0,0,5,false,0,1,5/"));
		assertEquals("120,100,100,100,", files.readFile(FileStore.scoreFile));
		app().recordStore.setText("");
		// Clearing recordStore and rerunning onCreate proves the record and the 120 come back from
		// the files, not from memory.
		app().onCreate();
		assertEquals(saved, app().recordStore.getText());
		assertEquals(120, app().scores.score1);
		final MainActivity again = open(app().recordStore.getText()).get();
		assertEquals(hand("3,4,9,21,24,27,41,44,47,101,111,121,131"), again.hands[0].hand);
		assertEquals(hand("5"), again.selectPile.hand);
	}

	@Test
	public void finishReturnsHomeAndHelpOpensTheHelp() throws Exception
	{
		final MainActivity board = open("").get();
		// A bare ACTION_DOWN on the refresh button is enough to open HelpActivity.
		Game.touch(board.findViewById(R.id.btn_refresh), MotionEvent.ACTION_DOWN, 1, 1);
		assertEquals(HelpActivity.class.getName(), shadowOf(board).getNextStartedActivity().getComponent().getClassName());
		board.findViewById(R.id.btn_boardFinish).performClick();
		assertTrue(board.isFinishing());
	}

	@Test
	public void drawThreadDrawsQueuedSpritesAndShowsEveryAnimationFrame() throws Exception
	{
		// Built with its own bitmap and a proxy holder, so DrawThread runs without setup or a real
		// surface.
		final CXLDrawView view = new CXLDrawView(app(), null);
		view.bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		view.canvas = new Canvas(view.bitmap);
		final AtomicInteger copies = new AtomicInteger();
		final SurfaceHolder surface = (SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {SurfaceHolder.class},
			(proxy, method, args) -> method.getName().equals("lockCanvas") && copies.incrementAndGet() > 0 ? new Canvas(view.bitmap.copy(Bitmap.Config.ARGB_8888, true)) : null);
		final DrawThread thread = new DrawThread(view, surface);
		thread.start();
		try
		{
			final TileSprite sprite = new TileSprite(0, 0, 20, 30, 0, 1, 0, 0, 0, 0f, 1f, 1);
			// A TileSprite is itself a command. The loop waits up to 200 × 10 ms = 2 s for the
			// thread to enter it in sprites.
			view.incoming.add(sprite);
			for (int wait = 0; wait < 200 && !view.sprites.containsKey(sprite.uuid); wait++)
				Thread.sleep(10);
			assertTrue(view.sprites.containsKey(sprite.uuid));
			// A 300 ms slide reaches the surface frame by frame, not only where it ends.
			final CountDownLatch arrived = new CountDownLatch(1);
			// Counted from here, so the locks that drew the sprite's first placement are excluded.
			final int before = copies.get();
			view.selectTile(0, 0, 100, 100, 300, sprite, arrived::countDown, null);
			assertTrue(arrived.await(5, TimeUnit.SECONDS));
			assertTrue(copies.get() - before >= 5);
			assertEquals(100f, sprite.left, 0.01f);
		}
		finally
		{
			// Stops the thread even when an assertion fails, so it cannot run on into later tests.
			thread.running = false;
			thread.join();
		}
	}

	@Test
	public void soundsPlayOnDrawKongAndResult() throws Exception
	{
		// Every created player gets 100 ms media info, so preparing and starting succeed; the
		// listener records players in creation order.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		app().settings.soundOn = true;
		final String kong = ",5,5,5,1,2,3,21,22,23,41,42,43,101##";
		open(record(0, 3, 5, "", ",101", SEAT1, kong, SEAT2, SEAT3));
		// Seat 1's turn draws (ci), its kong clicks (sf) and the result alerts (gs).
		final List<DataSource> played = new ArrayList<DataSource>();
		for (ShadowMediaPlayer shadow : players)
		{
			assertEquals(ShadowMediaPlayer.State.STARTED, shadow.getState());
			played.add(shadow.getDataSource());
		}
		final List<DataSource> expected = new ArrayList<DataSource>();
		for (int sound : new int[] {R.raw.ci, R.raw.sf, R.raw.gs})
			expected.add(DataSource.toDataSource("android.resource://com.calvovan.mahjongfans/" + sound));
		// Order and count must match exactly, so any extra sound fails the test.
		assertEquals(expected, played);
	}
}
