/*
 * Checks the game rules without any screen. It covers hand tests on MahjongHandModel objects built
 * by seat(), the meld search trees of TileChooser with HandScorer, seat order, parsing of saved
 * texts, the layout arithmetic of ScreenLayout and the tile deck. Tiles are ints: the suits run
 * 1–9, 21–29 and 41–49, and the honours are 101 to 161 in steps of ten. This fits the deck test's
 * 34 kinds of four tiles each. resetCounts runs before every test so the static counts of
 * MahjongHandModel start fresh each time.
 */
package com.calvovan.mahjongfans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RulesTest
{
	@Before
	public void setUp()
	{
		MahjongHandModel.resetCounts();
	}

	private static MahjongHandModel seat(int... tiles)
	{
		// Tiles are added in the order given, with no sorting, so hands such as the one starting
		// 5, 5, 1 are also tested out of order.
		final MahjongHandModel model = new MahjongHandModel(1, 300);
		for (int tile : tiles)
			model.hand.add(tile);
		return model;
	}

	@Test
	public void winningHandsAndPairRules()
	{
		final MahjongHandModel hand = seat(1, 2, 3, 21, 22, 23, 41, 42, 43, 101, 101, 101, 5);
		// With 5 the thirteen tiles become three chows, a triplet of 101 and a pair of 5; with 6,
		// both 5 and 6 stay single.
		assertTrue(hand.isWinningWith(5, 0));
		assertFalse(hand.isWinningWith(6, 0));
		// Pair rule 1 takes only 2, 5 or 8 pairs; rule 2 only honour pairs.
		assertTrue(hand.isWinningWith(5, 1));
		assertFalse(hand.isWinningWith(5, 2));
		final MahjongHandModel honours = seat(1, 2, 3, 21, 22, 23, 41, 42, 43, 5, 5, 5, 141);
		// Here 5, 5, 5 is a triplet and 141 pairs the lone honour, so rule 2 accepts the hand and
		// rule 1 rejects it.
		assertTrue(honours.isWinningWith(141, 2));
		assertFalse(honours.isWinningWith(141, 1));
		// Exposed melds count towards the four sets.
		final MahjongHandModel melded = seat(1, 2, 3, 21, 22, 23, 41, 42, 43, 7);
		melded.exposedMelds.add(BoardNode.parse("9$1$2$9-9$9-9-9"));
		assertTrue(melded.isWinningWith(7, 0));
		melded.exposedMelds.clear();
		// Once cleared, the same ten tiles plus 7 make only three chows and a pair, which is one
		// set short.
		assertFalse(melded.isWinningWith(7, 0));
	}

	@Test
	public void specialHands()
	{
		// The added 7 pairs the lone 7, giving seven pairs from thirteen tiles.
		assertTrue(seat(1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 6, 6, 7).isSevenPairs(7));
		// A fourteen-tile hand that already holds seven pairs passes with 0 as the added tile.
		assertTrue(seat(1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 6, 6, 7, 7).isSevenPairs(0));
		assertFalse(seat(1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 6, 6, 7).isSevenPairs(8));
		// Twelve tiles plus 7 give six pairs and a single, so the hand fails.
		assertFalse(seat(1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 6, 6).isSevenPairs(7));
		// Gaps of at least 8 once one duplicate is dropped.
		final MahjongHandModel spread = seat(1, 9, 21, 29, 41, 49, 101, 111, 121, 131, 141, 151, 161);
		// With 1 added, one 1 is dropped and the sorted gaps are 8, 12, 8, 12, 8, 52, then 10
		// between each honour, all at least 8. With 2 added, the gap from 1 to 2 is only 1.
		assertTrue(spread.isWellSpread(1));
		assertFalse(spread.isWellSpread(2));
		assertTrue(spread.isWinningWith(1, 0));
		// Gaps of at least 3 with distinct ranks.
		final MahjongHandModel distinct = seat(1, 4, 7, 22, 25, 28, 43, 46, 49, 101, 111, 121, 131);
		// By last digit, the ranks are 1, 4, 7 in the first suit, 2, 5, 8 in the second and 3, 6,
		// 9 in the third, so all nine differ. The failing hand repeats 1, 4, 7 in every suit.
		assertTrue(distinct.isSpacedDistinct(141));
		assertFalse(seat(1, 4, 7, 21, 24, 27, 41, 44, 47, 101, 111, 121, 131).isSpacedDistinct(141));
		assertTrue(seat(1, 2, 3, 4, 5, 6, 7, 8, 9).isCompactHand());
		assertFalse(seat(1, 2, 11).isCompactHand());
	}

	@Test
	public void searchTreesAndScorer()
	{
		final TileChooser chooser = new TileChooser(new ArrayList<Integer>(Arrays.asList(5, 2, 2)));
		// The constructor sorts the list into sortedTiles: 5, 2, 2 becomes 2, 2, 5.
		assertTrue(Arrays.equals(new int[] {2, 2, 5}, chooser.sortedTiles));
		chooser.searchMelds(chooser.sortedTiles, chooser.root, true, false, 0, 0);
		// The pair of 2 leaves 5, and a wait on 5 leaves the pair of 2.
		final BoardNode pair = (BoardNode) chooser.root.children.get(0);
		final BoardNode wait = (BoardNode) chooser.root.children.get(1);
		assertEquals(PatternType.Two, pair.suit);
		assertEquals(MeldKind.Natural, pair.kind);
		// index holds the tile the node is about: 2 for the pair, 5 for the wait.
		assertEquals(2, pair.index);
		assertEquals(MeldKind.Add, wait.kind);
		assertEquals(5, wait.index);
		// A copy starts with no children and leaves the original's subtree in place.
		final int below = pair.children.size();
		assertTrue(below > 0);
		assertTrue(pair.copy().children.isEmpty());
		assertEquals(below, pair.children.size());
		final LinkedList<BoardNode> leaves = new LinkedList<BoardNode>();
		chooser.collectLeaves(chooser.root, leaves);
		assertFalse(leaves.isEmpty());

		final TileChooser winning = new TileChooser(new ArrayList<Integer>(Arrays.asList(1, 2, 3, 4, 4)));
		winning.fallbackSearchMelds(winning.sortedTiles, winning.root, true, false, 0, 0);
		// Cleared so that leaves from the first tree cannot satisfy the checks on the second tree.
		leaves.clear();
		winning.collectLeaves(winning.root, leaves);
		boolean complete = false;
		for (BoardNode leaf : leaves)
		{
			final HandScorer scorer = new HandScorer(leaf);
			// At least one leaf must have a count of 1 and win with 3, while no leaf may win with
			// 0.
			if (scorer.getCount() == 1 && scorer.isWinningWith(3))
				complete = true;
			assertFalse(scorer.isWinningWith(0));
		}
		assertTrue(complete);
	}

	@Test
	public void meldsWaitsAndDiscards()
	{
		final MahjongHandModel chows = seat(3, 4, 6, 7, 21, 101);
		// With 5 added, the chows are 3-4-5, 4-5-6 and 5-6-7. With 9, the only candidate is 7-8-9,
		// and the hand has no 8.
		assertEquals(3, chows.getMeldsWith(5, 0).size());
		assertTrue(chows.getMeldsWith(9, 0).isEmpty());
		assertEquals(PatternType.ThreeSame, ((BoardNode) seat(5, 5, 21).getMeldsWith(5, 0).get(0)).suit);
		// A held triplet pongs the tile with two of its copies.
		int naturals = 0;
		for (Object meld : seat(5, 5, 5, 21).getMeldsWith(5, 0))
			if (((BoardNode) meld).kind == MeldKind.Natural && ((BoardNode) meld).suit == PatternType.ThreeSame)
			{
				// handTiles holds only the two copies taken from the hand, not the tile being
				// melded.
				assertTrue(Arrays.equals(new int[] {5, 5}, ((BoardNode) meld).handTiles));
				naturals++;
			}
		assertEquals(1, naturals);
		final MahjongHandModel pair = seat(5, 5, 1, 21, 24, 27, 41, 44, 47, 101, 111, 121, 131);
		assertNotNull(pair.getWaitingSets(5, true, 0));
		// The honour 141 with the flag false gives null rather than an empty result.
		assertNull(pair.getWaitingSets(141, false, 0));
		// The lone honour is the tile that fits no set.
		final MahjongHandModel hand = seat(1, 2, 3, 21, 22, 23, 41, 42, 43, 5, 5, 6, 7, 161);
		// chooseDiscard removes the tile from the hand as well as returning it, so fourteen tiles
		// become thirteen.
		assertEquals(161, hand.chooseDiscard(0));
		assertEquals(13, hand.hand.size());
		// An empty hand has nothing to discard and returns -1.
		assertEquals(-1, seat().chooseDiscard(0));
	}

	@Test
	public void pongsAndKongs()
	{
		final MahjongHandModel hand = seat(5, 5, 5, 9, 9, 7, 7, 7, 7, 2);
		// The expected values are one more than the copies held: three 5s give 4 and two 9s give
		// 3.
		assertEquals(4, hand.meldTypeOf(5));
		assertEquals(3, hand.meldTypeOf(9));
		assertEquals(7, hand.findKong());
		assertTrue(hand.addKong(7, 3));
		assertEquals(PatternType.FourSame, hand.concealedMelds.get(0).suit);
		// The pong takes the two 9s out of the hand, so with no 9 left nothing can be upgraded,
		// hence -1.
		assertTrue(hand.addPong(9));
		assertEquals(-1, hand.findUpgradeableTile());
		hand.hand.add(9);
		// A 9 back in the hand matches the exposed pong, and addKong(9, 2) then turns that pong
		// into an exposed kong of four 9s.
		assertEquals(9, hand.findUpgradeableTile());
		assertTrue(hand.addKong(9, 2));
		assertEquals(PatternType.FourSame, hand.exposedMelds.get(0).suit);
		assertTrue(Arrays.equals(new int[] {9, 9, 9, 9}, hand.exposedMelds.get(0).discardTiles));
		assertTrue(hand.addKong(5, 1));
		// Only 2 remains: the 7s, the 9s and now the three 5s have all gone into melds.
		assertEquals(Arrays.asList(2), hand.hand);
		// This call still returns true although no 5 is left in the hand; afterwards no tile has
		// four copies held.
		assertTrue(hand.addKong(5, 9));
		assertEquals(-1, hand.findKong());
	}

	@Test
	public void seatOrder()
	{
		// Counts down from the start seat and wraps past 0: from 1 the order is 1, 0, 3, 2. With
		// false the start seat is left out, so from 0 it is 3, 2, 1.
		assertEquals(Arrays.asList(1, 0, 3, 2), MahjongHandModel.seatOrder(1, true));
		assertEquals(Arrays.asList(3, 2, 1), MahjongHandModel.seatOrder(0, false));
		// A start seat outside 0–3 is kept first as given, followed by 3, 2, 1.
		assertEquals(Arrays.asList(7, 3, 2, 1), MahjongHandModel.seatOrder(7, true));
		assertEquals(3, MahjongHandModel.prevSeat(0));
		assertEquals(2, MahjongHandModel.prevSeat(3));
	}

	@Test
	public void savedTextsParseWithBadInput()
	{
		assertEquals("2,1,1,true,true,false,false,3,2,", Settings.parse("2,1,1,true,true,false,false,3,2,").serialize());
		// Out-of-range numbers fall back field by field, to 0 for the first three and 1 for the
		// last two. The booleans are kept, and a missing trailing comma is accepted.
		assertEquals("0,0,0,true,false,true,true,1,1,", Settings.parse("7,9,4,true,false,true,true,8,5").serialize());
		// A field that is not a number, or too few fields, resets the whole record to the
		// defaults, just as null does.
		assertEquals(new Settings().serialize(), Settings.parse("x,0,0,true").serialize());
		assertEquals(new Settings().serialize(), Settings.parse(null).serialize());
		// Fields before the first bad one are kept and every field from it on becomes 100: 80
		// stays, while x, 90 and 70 all give 100.
		assertEquals("80,100,100,100,", Scores.parse("80,x,90,70").serialize());
		// Three fields are too few, so all four scores fall back to 100.
		assertEquals("100,100,100,100,", Scores.parse("1,2,3").serialize());
		assertEquals("100,100,100,100,", Scores.parse(null).serialize());
		final String meld = "5$1$3$4-6$4-5-6";
		assertEquals(meld, BoardNode.parse(meld).serialize());
		// An empty last field gives an empty discardTiles array, not null.
		assertEquals(0, BoardNode.parse("5$0$1$$").discardTiles.length);
		// Too few $-separated fields, or a first field that is not a number, gives null.
		assertNull(BoardNode.parse("5$1$3$4-6"));
		assertNull(BoardNode.parse("x$1$3$4$5"));
		assertNull(BoardNode.parse(null));
		// Both malformed records give an empty string rather than an exception.
		assertEquals("", XorStore.migrateRecord("1,2,3/x"));
		assertEquals("", XorStore.migrateRecord("a,1,0,false,0,1,0///^^^/"));
	}

	@Test
	public void screenLayoutSpreadsSpareSpace()
	{
		final RectF wide = new ScreenLayout(1000, 400).getBottomRect();
		assertEquals(new RectF(12, 307, 988, 398), wide);
		final ScreenLayout tall = new ScreenLayout(800, 800);
		assertEquals(1.0f, tall.scale, 0.001f);
		// This case is 400 higher than the 400-high screen above, and the expected top and bottom
		// move down by 5/7 and 6/7 of that. That gives 307 + 285.71 = 592.71 and 398 + 342.86 =
		// 740.86, so the strip grows by 400/7.
		assertEquals(307 + 5 * 400 / 7f, tall.getBottomRect().top, 0.01f);
		assertEquals(398 + 6 * 400 / 7f, tall.getBottomRect().bottom, 0.01f);
		assertEquals(new RectF(260, 164, 1340, 604), new ScreenLayout(1600, 800).getCenterRect());
	}

	@Test
	public void deckHoldsFourOfEachTile()
	{
		TileDeck.shuffleDeck();
		// 34 kinds times four copies gives 136.
		assertEquals(136, TileDeck.deck.size());
		final HashMap<Object, Integer> counts = new HashMap<Object, Integer>();
		for (Object tile : TileDeck.deck)
			counts.merge(tile, 1, Integer::sum);
		assertEquals(34, counts.size());
		assertEquals(Integer.valueOf(4), counts.get(161));
		final Vector hand = TileDeck.drawHand();
		assertEquals(13, hand.size());
		// drawHand takes 13 tiles from the deck, leaving 136 − 13 = 123.
		assertEquals(123, TileDeck.deck.size());
		final Object front = TileDeck.deck.get(0);
		// drawTile takes the front tile of the deck.
		assertEquals(front, TileDeck.drawTile());
		TileDeck.deck.clear();
		// An empty deck gives -1 instead of throwing.
		assertEquals(-1, TileDeck.drawTile());
		assertTrue(TileDeck.isValidTile(29));
		// 29 is the last rank of the second suit; 30 falls in the gap before the third suit.
		assertFalse(TileDeck.isValidTile(30));
	}
}
