/*
 * Runs a four-seat mahjong table drawn on a CXLDrawView, where seat 0 is played by touch and seats
 * 1 to 3 are played by code. onResume calls loadBoard once the view has a size, and resumeGame
 * either rebuilds a round from the text written by saveState or deals a new one with
 * startNewRound. Turn state lives in shared fields: hands by seat, currentSeat, selectedTile (the
 * tile on selectPile that other seats may claim), discardPile with discardCount, and inputLocked.
 * Computer turns go through runAiTurn and advanceTurn to moveTileToPile, which animates the
 * discard to the center, while touch input goes through onTileTouchDown and onTileTouchUp into
 * handleSwipe, or through onTileTapped into checkTriples and moveTileToPile. A round ends in
 * showResultDialog, which scores every hand, moves the dealer, saves state and shows the result
 * dialog.
 */
package com.calvovan.mahjongfans;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map.Entry;
import java.util.Random;
import java.util.UUID;
import java.util.Vector;

public class MainActivity extends Activity {
	/**
	 * Played at the start of each runAiTurn when sound is on.
	 */
	private static int soundDrawId = R.raw.ci;
	/**
	 * Played when a seat claims a tile or makes a kong, and after the player's tap-made kong, each
	 * time only if gameSettings.soundOn is set.
	 */
	static int soundClickId = R.raw.sf;
	/**
	 * Played by fillResultDialog when the round result is shown.
	 */
	private static int soundAlertId = R.raw.gs;
	/**
	 * Vertical distance between touch-down and touch-up beyond which onTileTouchUp treats the
	 * gesture as a swipe instead of a tap.
	 */
	static int swipeThreshold = 10;

	/**
	 * Animation speed passed to selectTile calls; loadBoard overwrites this starting value on
	 * every call.
	 */
	private static int moveSpeed = 260;
	/**
	 * Pause in milliseconds taken by runAiTurn before each computer step; loadBoard overwrites
	 * this starting value.
	 */
	private static int sleepMillis = 160;
	static int turnLimit = 90;

	CXLDrawView drawView;
	private ScreenLayout screenLayout;

	/**
	 * Badge sprites are built lazily by showSeatBadge, one per badge type, and reused afterwards
	 * so later calls only move them.
	 */
	private TileSprite spriteTwo;
	private TileSprite spriteThree;
	private TileSprite spriteFour;
	private TileSprite spriteDefault;

	/**
	 * Set to true in onDestroy.
	 */
	boolean destroyed = false;

	Settings gameSettings;
	private ImageButton toggleButton;
	/**
	 * Becomes true only after the result dialog's show call returns without an exception.
	 */
	boolean dialogShowing = false;

	/**
	 * Returned by getCounter.
	 */
	private int counter = 0;
	/**
	 * Dealer seat, 0 to 3. It selects the starred row in the result dialog, the toggleButton
	 * background, and the seat that draws first in startNewRound.
	 */
	int dealer = 0;
	/**
	 * -1 means no seat has a turn yet; advanceTurn and runAiTurn turn -1 into seat 0 before using
	 * it.
	 */
	int currentSeat = -1;
	/**
	 * Tile now waiting on selectPile for claims, or 0 when none is in play; advanceTurn returns at
	 * once while it is 0.
	 */
	int selectedTile = 0;
	/**
	 * Indexed by seat. Every touch handler reads hands[0], so seat 0 is the human hand; resetGame
	 * lays it out in the bottom area and seats 1, 2 and 3 on the left, top and right.
	 */
	MahjongHandModel[] hands;
	/**
	 * Holds every discard that no seat claimed; discardCount is the slot index given to the next
	 * discard sprite.
	 */
	private MahjongHandModel discardPile;
	/**
	 * Holds at most one tile, the discard under offer; its seat field records who threw it and is
	 * read by handleSwipe and saveState.
	 */
	MahjongHandModel selectPile;
	/**
	 * Small pile laid out beside seat 3 with a PortList hand; advanceTurn lays it out when the
	 * player may claim and pickupButtonShown is set, and handleSwipe clears its views on every
	 * call.
	 */
	MahjongHandModel actionPile;
	/**
	 * Set once a result dialog is built; while true, taps, swipes and advanceTurn do nothing, and
	 * saveState records it so restoreState can refuse the session.
	 */
	boolean inputLocked = false;
	/**
	 * Next free slot in discardPile; reset to 0 by resetGame, startNewRound and restoreState,
	 * which recounts it from the saved discards.
	 */
	int discardCount = 0;

	Handler uiHandler = new DelayHandler(this);
	Handler timerHandler = new ConnectHandler(this);

	boolean touchActive = false;
	/**
	 * touchDown and touchUp hold view coordinates of the last press and release; only their Y
	 * difference is used to tell a tap from a swipe.
	 */
	Point touchPoint = new Point();
	/**
	 * multiSelect is set by handleSwipe when the player has several possible chows; pendingPicks
	 * then maps hand index to tile value for each raised tile until confirmPendingPicks consumes
	 * them.
	 */
	boolean multiSelect = false;
	HashMap<Integer, Integer> pendingPicks = new HashMap<Integer, Integer>();
	Point touchDown = new Point();
	Point touchUp = new Point();

	public MainActivity() {
		new Object();
	}

	/**
	 * Draws a badge beside a seat's hand. badgeType chooses the cached sprite (2, 3 and 4 have
	 * their own, any other value the default); callers in this class pass 4 on a win, 3 on a kong,
	 * 2 on a pong and 1 on other claims. A seat outside 0 to 3 returns without drawing. The result
	 * is always 0, and exceptions are printed and swallowed.
	 */
	private int showSeatBadge(final int seat, int badgeType) {
		try {
			TileSprite badgeSprite;
			switch (badgeType) {
			default:
				if (spriteDefault == null) {
					// The height is width times 265/284, so a 56-pixel tile width gives a badge
					// 52.25 pixels high. Because the sprite is cached, its size comes from
					// hands[0] at the time of the first call.
					spriteDefault = new TileSprite(0.0F, 0.0F, hands[0].tileWidth, hands[0].tileWidth * 265.0F / 284.0F,
							1000, 6666, 0, TileSprite.TILE_EDGE, TileSprite.ROTATION_NORMAL, 0.0F, 1.0F, MahjongHandModel.tileTheme);
				}
				badgeSprite = spriteDefault;
				break;
			case 2:
				if (spriteTwo == null) {
					spriteTwo = new TileSprite(0.0F, 0.0F, hands[0].tileWidth, hands[0].tileWidth * 265.0F / 284.0F,
							1000, 6667, 0, TileSprite.TILE_EDGE, TileSprite.ROTATION_NORMAL, 0.0F, 1.0F, MahjongHandModel.tileTheme);
				}
				badgeSprite = spriteTwo;
				break;
			case 3:
				if (spriteThree == null) {
					spriteThree = new TileSprite(0.0F, 0.0F, hands[0].tileWidth, hands[0].tileWidth * 265.0F / 284.0F,
							1000, 6668, 0, TileSprite.TILE_EDGE, TileSprite.ROTATION_NORMAL, 0.0F, 1.0F, MahjongHandModel.tileTheme);
				}
				badgeSprite = spriteThree;
				break;
			case 4:
				if (spriteFour == null) {
					spriteFour = new TileSprite(0.0F, 0.0F, hands[0].tileWidth, hands[0].tileWidth * 265.0F / 284.0F,
							1000, 6669, 0, TileSprite.TILE_EDGE, TileSprite.ROTATION_NORMAL, 0.0F, 1.0F, MahjongHandModel.tileTheme);
				}
				badgeSprite = spriteFour;
				break;
			}

			float badgePosX, badgePosY;
			switch (seat) {
			case 0:
				// Seat 0 gets the badge centered just above its hand, seat 1 to the right of its
				// area, seat 2 just below, and seat 3 to the left, each with a 1-pixel gap on the
				// side sides.
				badgePosX = (hands[0].left + hands[0].right) / 2.0F - badgeSprite.drawWidth / 2.0F;
				badgePosY = hands[0].top - badgeSprite.drawHeight;
				break;
			case 1:
				badgePosX = hands[1].right + 1.0f;
				badgePosY = (hands[1].top + hands[1].bottom) / 2.0F - badgeSprite.drawHeight / 2.0F;
				break;
			case 2:
				badgePosX = (hands[2].left + hands[2].right) / 2.0F - badgeSprite.drawWidth / 2.0F;
				badgePosY = hands[2].bottom + 1.0f;
				break;
			case 3:
				badgePosX = hands[3].left - badgeSprite.drawWidth - 1.0f;
				badgePosY = (hands[3].top + hands[3].bottom) / 2.0F - badgeSprite.drawHeight / 2.0F;
				break;
			default:
				return 0;
			}
			badgeSprite.setPosition(badgePosX, badgePosY);

			// The sprite is handed to the view together with a MessageTrigger built on this
			// activity and the same sprite.
			drawView.updateSprite(badgeSprite, new MessageTrigger(this, badgeSprite));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Shorthand that never flags a win on a kong replacement tile. Callers pass winnerSeat -1 with
	 * tile 0 for a drawn game when the deck runs out.
	 */
	private int showResult(int winnerSeat, int tile, int discarderSeat) {
		return showResultDialog(winnerSeat, tile, discarderSeat, false);
	}

	/**
	 * The order matters: input is locked first, fillResultDialog computes every hand's info.value,
	 * those values are added to the running scores, the dealer moves, and only then saveState
	 * runs, so the saved text carries inputLocked true and the new dealer.
	 */
	private int showResultDialog(final int winnerSeat, final int tile, final int discarderSeat,
			final boolean drawOnPongKong) {
		inputLocked = true;
		showSeatBadge(winnerSeat, 4);
		new NoOpAction(this);

		final Dialog winDialog = new Dialog(this);
		winDialog.setCancelable(false);
		winDialog.setCanceledOnTouchOutside(false);
		winDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		winDialog.setContentView(R.layout.alertdialog);
		try {
			// A failure to attach the show listener is ignored and the dialog is still shown.
			winDialog.setOnShowListener(new BackgroundShowListener(this, winDialog));
		} catch (Exception e) {
		}

		fillResultDialog(winDialog, winnerSeat, tile, discarderSeat, drawOnPongKong);

		((MyApp) getApplication()).scores.score1 += hands[3].info.value;
		((MyApp) getApplication()).scores.score2 += hands[0].info.value;
		((MyApp) getApplication()).scores.score3 += hands[1].info.value;
		((MyApp) getApplication()).scores.score4 += hands[2].info.value;

		// A drawn game passes winnerSeat -1, which never equals dealer, so the dealer moves to the
		// previous seat after a draw as well as after a non-dealer win.
		if (winnerSeat != dealer) {
			dealer = MahjongHandModel.prevSeat(dealer);
		}

		// Because inputLocked is true here, restoreState later returns false for this text and
		// resumeGame deals a fresh round.
		saveState();

		final ImageButton btnAlertYes = (ImageButton) winDialog.findViewById(R.id.btn_alertYes);
		btnAlertYes.setOnClickListener(new DismissClickListener(this, winDialog));
		// If show throws, the dialog listeners are never set and dialogShowing stays false.
		try {
			winDialog.show();
			dialogShowing = true;
			winDialog.setOnKeyListener(new BackKeyListener(this, winDialog));
			winDialog.setOnDismissListener(new ResetOnDismissListener(this));
		} catch (Exception e) {
			dialogShowing = false;
		}
		return 0;
	}

	/**
	 * Needs drawView and the root layout to have their final size, so onResume calls it directly
	 * only when drawView already has a non-zero width and height, and otherwise defers it to a
	 * layout listener.
	 */
	final void loadBoard() {
		drawView.setZOrderOnTop(true);

		gameSettings = ((MyApp) getApplication()).settings;

		try {
			final LinearLayout layout = (LinearLayout) findViewById(R.id.rootLayout);
			final int bgWidth = layout.getWidth();
			final int bgHeight = layout.getHeight();

			Bitmap bgSrc;
			// Theme 2 and 3 pick their own background; any other theme value falls back to the
			// default image.
			if (gameSettings.theme == 2) {
				bgSrc = BitmapFactory.decodeResource(this.getResources(), R.drawable.bg2, BitmapOptionsHolder.options);
			} else if (gameSettings.theme == 3) {
				bgSrc = BitmapFactory.decodeResource(this.getResources(), R.drawable.bg3, BitmapOptionsHolder.options);
			} else {
				bgSrc = BitmapFactory.decodeResource(this.getResources(), R.drawable.bg, BitmapOptionsHolder.options);
			}

			// The background is scaled to the root layout's current width and height; any decode
			// or scale failure is swallowed and the old background stays.
			Bitmap scaledBg = BitmapOptionsHolder.scaleBitmap(bgSrc, bgWidth, bgHeight);
			layout.setBackground(new BitmapDrawable(this.getResources(), scaledBg));
		} catch (Exception e) {
		}

		// tileTheme must be set before the tile bitmaps load, because loadTileBitmaps and the
		// badge sprites read it.
		MahjongHandModel.tileTheme = gameSettings.theme;
		TileSprite.loadTileBitmaps(this.getResources(), MahjongHandModel.tileTheme);

		// The full bitmap set is only loaded when the cache is missing or empty, so later
		// loadBoard calls reuse it.
		if (TileSprite.bitmapCache == null || TileSprite.bitmapCache.size() <= 0) {
			TileSprite.loadAllBitmaps(this.getResources());
		}

		// These are static and overwritten on each loadBoard, so all instances share the latest
		// values: 310/190 with quick animation, 390/290 without.
		if (gameSettings.quickAnimation) {
			sleepMillis = 310;
			moveSpeed = 190;
		} else {
			sleepMillis = 390;
			moveSpeed = 290;
		}

		// Passes the view's own size and a RefreshAction built on this activity.
		drawView.setup(drawView.getWidth(), drawView.getHeight(), new RefreshAction(this));
	}

	/**
	 * Starts the animation of a discard from a seat's position to selectPile. A tile value of 0 or
	 * less means the seat had nothing to throw, which ends the round as a draw.
	 */
	private void moveTileToPile(final int seatToMove, final int tileToMove, final int pileX, final int pileY) {
		if (tileToMove <= 0) {
			showResult(-1, 0, -1);
			return;
		}
		// The sprite and the pile content come from selectedTile, not tileToMove; every caller in
		// this class passes selectedTile as tileToMove.
		TileSprite pileSprite = selectPile.createTile(selectedTile, 0, 1.0f, 0, 2, false);
		pileSprite.setPosition(pileX, pileY);

		selectPile.seat = seatToMove;
		selectPile.hand.clear();
		selectPile.hand.add(selectedTile);
		// Marks the thrown tile as seen in the shared MahjongHandModel counts.
		MahjongHandModel.addCount(tileToMove);

		// Moves from (pileX, pileY) to selectPile's top-left at moveSpeed, with a PingAction built
		// on this activity attached to the move.
		selectPile.selectTile(pileX, pileY, selectPile.left, selectPile.top, moveSpeed, pileSprite, new PingAction(
				this), pileSprite.resourceKey);
	}

	/**
	 * Fills the result dialog and computes every hand's info.value and info.label. Rows map to
	 * seats as row 1 East = hands[3], row 2 South = hands[0], row 3 West = hands[1], row 4 North =
	 * hands[2]; the dealer's row gets a leading star, so dealer 0 stars the South row.
	 */
	private void fillResultDialog(final Dialog winDialog, final int winnerSeat, final int tile,
			final int discarderSeat, final boolean drawOnPongKong) {
		final TextView txtSeat2 = (TextView) winDialog.findViewById(R.id.txt_s2);
		final TextView txtScore2 = (TextView) winDialog.findViewById(R.id.txt_sbt2);
		final TextView txtSeat3 = (TextView) winDialog.findViewById(R.id.txt_s3);
		final TextView txtScore3 = (TextView) winDialog.findViewById(R.id.txt_sbt3);
		final TextView txtSeat4 = (TextView) winDialog.findViewById(R.id.txt_s4);
		final TextView txtScore4 = (TextView) winDialog.findViewById(R.id.txt_sbt4);
		final TextView txtSeat1 = (TextView) winDialog.findViewById(R.id.txt_s1);
		final TextView txtScore1 = (TextView) winDialog.findViewById(R.id.txt_sbt1);
		final TextView txtDesc2 = (TextView) winDialog.findViewById(R.id.txt_selectdesc2);
		final TextView txtDesc3 = (TextView) winDialog.findViewById(R.id.txt_selectdesc3);
		final TextView txtDesc4 = (TextView) winDialog.findViewById(R.id.txt_selectdesc4);
		final TextView txtDesc1 = (TextView) winDialog.findViewById(R.id.txt_selectdesc1);

		txtSeat1.setText(Labels.eastLabel());
		txtSeat2.setText(Labels.southLabel());
		txtSeat3.setText(Labels.westLabel());
		txtSeat4.setText(Labels.northLabel());

		switch (dealer) {
		case 0:
			txtSeat2.setText("*" + Labels.southLabel());
			break;
		case 1:
			txtSeat3.setText("*" + Labels.westLabel());
			break;
		case 2:
			txtSeat4.setText("*" + Labels.northLabel());
			break;
		case 3:
			txtSeat1.setText("*" + Labels.eastLabel());
			break;
		}

		if (gameSettings.soundOn) {
			playSound(soundAlertId);
		}

		// Any winnerSeat outside 0 to 3 is a drawn game: the dealer's hand gets the no-win label,
		// the pile is emptied and all four hands are redrawn with redrawAll(true).
		if (winnerSeat < 0 || winnerSeat > 3) {
			hands[dealer].info.label = Strings.noWinLabel();

			selectPile.reset();
			selectedTile = 0;
			LinkedList<Integer> seatList = MahjongHandModel.seatOrder(1, true);
			while (seatList.size() > 0) {
				int currSeat = seatList.getFirst();
				seatList.removeFirst();
				// seatOrder may yield values outside 0 to 3, so those are skipped before indexing
				// hands.
				if (currSeat < 0 || currSeat > 3) {
					continue;
				}
				hands[currSeat].redrawAll(true);
			}
		} else {
			// winnerSeat equal to discarderSeat marks a self-drawn win worth a base of 2; a win on
			// another seat's discard is worth 1.
			if (winnerSeat == discarderSeat) {
				hands[winnerSeat].info.label = Strings.ownDrawLabel() + "["
						+ Strings.tileNames().get(Integer.valueOf(tile)) + "]";
				hands[winnerSeat].info.value = 2;
			} else {
				hands[winnerSeat].info.label = Strings.winLabel() + "[" + Strings.tileNames().get(Integer.valueOf(tile))
						+ "]";
				hands[winnerSeat].info.value = 1;
			}
			// The multipliers stack by left shifts: dealer x2, seven pairs x2, isWellSpread x4,
			// isSpacedDistinct x4, isCompactHand x2, kong replacement x2. A dealer self-draw with
			// seven pairs runs 2, 4, then 8.
			if (winnerSeat == dealer) {
				hands[winnerSeat].info.value <<= 1;
			}

			if (hands[winnerSeat].isSevenPairs(tile)) {
				hands[winnerSeat].info.value <<= 1;
				hands[winnerSeat].info.label += "/" + Strings.sevenPairsLabel();
			}
			if (hands[winnerSeat].isWellSpread(tile)) {
				hands[winnerSeat].info.value <<= 2;
				hands[winnerSeat].info.label += "/" + Strings.thirteenOrphansLabel();
			}
			if (hands[winnerSeat].isSpacedDistinct(tile)) {
				hands[winnerSeat].info.value <<= 2;
				hands[winnerSeat].info.label += "/" + Strings.allOrphansLabel();
			}
			if (hands[winnerSeat].isCompactHand()) {
				hands[winnerSeat].info.value <<= 1;
				hands[winnerSeat].info.label += "/" + Strings.pureSuitLabel();
			}

			if (drawOnPongKong) {
				hands[winnerSeat].info.value <<= 1;
				hands[winnerSeat].info.label += "/" + Strings.drawOnGangLabel();
			}

			// Each losing seat pays the winner's value, doubled if it is the dealer and doubled
			// again if it threw the tile, and the winner receives the negated sum, so the four
			// values add to zero. Example: winner seat 1 with value 2, dealer seat 0 threw the
			// tile: seat 0 gets -8, seats 2 and 3 get -2 each, and seat 1 gets +12.
			int totalValue = 0;
			for (int j = 0; j < 4; j++) {
				if (j == winnerSeat) {
					continue;
				}
				hands[j].info.value = -hands[winnerSeat].info.value;
				if (j == dealer) {
					hands[j].info.value <<= 1;
					if (hands[j].info.label != null) {
						hands[j].info.label += " ";
					}
					hands[j].info.label += Strings.dealerLabel();
				}
				if (j == discarderSeat) {
					hands[j].info.value <<= 1;
					if (hands[j].info.label != null) {
						hands[j].info.label += " ";
					}
					hands[j].info.label += Strings.provideTileLabel();
				}
				totalValue += hands[j].info.value;
			}

			hands[winnerSeat].info.value = -totalValue;
			// Kong bonus per seat: each exposed four-of-a-kind adds 1 and each concealed one adds
			// 2 to that seat's factor, and each kong's tile name is appended to its label.
			HashMap<Integer, Integer> scoreFactors = new HashMap<Integer, Integer>();
			for (int j = 0; j < 4; j++) {
				for (BoardNode meld : hands[j].exposedMelds) {
					if (meld.suit == PatternType.FourSame) {
						if (scoreFactors.containsKey(j)) {
							scoreFactors.put(j, scoreFactors.get(j) + 1);
						} else {
							scoreFactors.put(j, 1);
						}
						if (hands[j].info.label != null) {
							hands[j].info.label += " ";
						}
						hands[j].info.label += Strings.gangLabel() + "["
								+ Strings.tileNames().get(Integer.valueOf(meld.discardTiles[0])) + "]";
					}
				}

				for (BoardNode meld : hands[j].concealedMelds) {
					if (meld.suit == PatternType.FourSame) {
						if (scoreFactors.containsKey(j)) {
							scoreFactors.put(j, scoreFactors.get(j) + 2);
						} else {
							scoreFactors.put(j, 2);
						}
						if (hands[j].info.label != null) {
							hands[j].info.label += " ";
						}
						hands[j].info.label += Strings.concealedGangLabel() + "["
								+ Strings.tileNames().get(Integer.valueOf(meld.discardTiles[0])) + "]";
					}
				}
			}

			// The dealer's own kong factor is doubled. Then each seat with factor f takes f from
			// every other seat, or 2f from the dealer. Example: non-dealer seat 2 with one
			// concealed kong (f = 2) and dealer 0: seat 0 pays 4, seats 1 and 3 pay 2, seat 2
			// gains 8.
			if (scoreFactors.containsKey(dealer)) {
				scoreFactors.put(dealer, scoreFactors.get(dealer) << 1);
			}
			for (final Entry<Integer, Integer> e : scoreFactors.entrySet()) {
				for (int j = 0; j < 4; j++) {
					if (j == e.getKey()) {
						continue;
					}
					if (j == dealer) {
						hands[e.getKey()].info.value += 2 * e.getValue();
						hands[j].info.value -= 2 * e.getValue();
					} else {
						hands[e.getKey()].info.value += e.getValue();
						hands[j].info.value -= e.getValue();
					}
				}
			}

			// The winning tile is added to the winner's hand and all four hands are redrawn with
			// redrawAll(true) for the result screen.
			selectPile.reset();

			hands[winnerSeat].addTile(tile);
			LinkedList<Integer> seatList = MahjongHandModel.seatOrder(winnerSeat, true);
			while (seatList.size() > 0) {
				int currSeat = seatList.getFirst();
				seatList.removeFirst();
				if (currSeat < 0 || currSeat > 3) {
					continue;
				}
				hands[currSeat].redrawAll(true);
			}

			selectedTile = 0;
			// currentSeat becomes the winner, and selectedTile 0 leaves no tile to claim.
			currentSeat = winnerSeat;
		}

		// Each row shows the hand's final value and its trimmed label, in the seat mapping given
		// at the top of this method.
		txtScore2.setText(Integer.toString(hands[0].info.value));
		txtDesc2.setText(hands[0].info.label.trim());

		txtScore3.setText(Integer.toString(hands[1].info.value));
		txtDesc3.setText(hands[1].info.label.trim());

		txtScore4.setText(Integer.toString(hands[2].info.value));
		txtDesc4.setText(hands[2].info.label.trim());

		txtScore1.setText(Integer.toString(hands[3].info.value));
		txtDesc1.setText(hands[3].info.label.trim());
	}

	/**
	 * The touch coordinates are ignored; only the direction reaches handleSwipe.
	 */
	void dispatchSwipe(int x, int y, int direction) {
		handleSwipe(direction);
	}

	/**
	 * Handles a tap on one of the player's tiles. It acts only on seat 0's turn while input is
	 * unlocked.
	 */
	void onTileTapped(TileSprite tile) {
		if (tile == null || currentSeat != 0 || inputLocked) {
			return;
		}
		int tileValue = tile.resourceKey;
		int index = hands[0].tileIndex(tile);
		// the player holds a drawn tile and may discard
		boolean canDiscard = hands[0].hand.size() % 2 == (hands[0].exposedMelds.size()
				+ hands[0].concealedMelds.size()) % 2;
		// canDiscard compares the parity of the hand size with the parity of the meld count: 14
		// tiles and no melds gives 0 == 0 (may discard), 13 tiles gives 1 != 0, and 11 tiles with
		// one meld gives 1 == 1.
		if (!multiSelect) {
			// A kong on the tapped tile is tried before any discard: result 2 means the round
			// ended, 1 means a kong was made and a replacement drawn.
			int kongResult = checkTriples(tileValue);
			if (kongResult == 2) {
				return;
			}
			if (kongResult == 1) {
				hands[0].refresh();
				if (gameSettings.soundOn) {
					playSound(soundClickId);
				}
				return;
			}
			if (!canDiscard) {
				return;
			}
			// The first tap only highlights a tile; a second tap on an already selected tile
			// throws it.
			if (!tile.selected) {
				hands[0].highlightTile(index);
				return;
			}
			// The discard leaves the hand before refresh, and its on-screen position is captured
			// first so the animation starts where the tile was drawn.
			if (hands[0].hand.contains(tileValue)) {
				hands[0].hand.removeElement(tileValue);
				selectedTile = tileValue;
				int tileX = (int) tile.left;
				int tileY = (int) tile.top;
				hands[0].refresh();
				moveTileToPile(0, selectedTile, tileX, tileY);
				return;
			}
		} else if (!pendingPicks.containsKey(index)) {
			pendingPicks.put(index, tileValue);
			drawView.updateSprite(tile.uuid, new RaiseTileAction(this, tile));
		} else {
			pendingPicks.remove(Integer.valueOf(index));
			drawView.updateSprite(tile.uuid, new LowerTileAction(this, tile));
		}
		// Reached after a multi-select toggle, or when a selected tile's value is not in the hand,
		// and tries the kong check again.
		int kongResult = checkTriples(tileValue);
		if (kongResult != 2 && kongResult == 1) {
			hands[0].refresh();
			if (gameSettings.soundOn) {
				playSound(soundClickId);
			}
		}
	}

	/**
	 * Records the press position and copies it into touchUp, so a release compared against it
	 * starts from the same point.
	 */
	void onTileTouchDown(TileSprite tile, MotionEvent event) {
		if (tile != null && event != null && event.getAction() == MotionEvent.ACTION_DOWN) {
			touchDown.x = (int) event.getX();
			touchDown.y = (int) event.getY();
			touchUp.x = touchDown.x;
			touchUp.y = touchDown.y;
		}
	}

	/**
	 * Disables the first sprite listed in selectPile.idToState, which is the tile on offer, as
	 * found in drawView.sprites. A missing sprite throws inside the try block and is only printed.
	 */
	private void markFirstHighlight(boolean animated) {
		try {
			if (selectPile.idToState != null && !selectPile.idToState.entrySet().isEmpty()) {
				final Entry<UUID, MoveType> e = selectPile.idToState.entrySet().iterator().next();
				final TileSprite selTile = drawView.sprites.get(e.getKey());
				selTile.disabled = true;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Rebuilds a round from saveState's text, always calling resetGame first. It returns false for
	 * null text, too few sections or fields, an unparseable header or hand, or a locked saved
	 * state; resumeGame then deals a new round.
	 */
	private boolean restoreState(String sessionText) {
		if (sessionText == null) {
			return false;
		}
		resetGame();
		try {
			// The limit -1 keeps trailing empty strings. saveState ends with "/", so a full record
			// such as "h/d/k/p/" splits into five items, the last one empty.
			String[] allItems = sessionText.split("/", -1);
			if (allItems.length < 5) {
				return false;
			}

			MahjongHandModel.resetCounts();

			String[] fields;

			// basic
			fields = allItems[0].split(",", -1);
			if (fields.length < 7) {
				return false;
			}
			// Header fields in saveState order: dealer, currentSeat, selectedTile, inputLocked,
			// discardCount, pile seat, pile tile.
			dealer = Integer.parseInt(fields[0]);
			currentSeat = Integer.parseInt(fields[1]);
			selectedTile = Integer.parseInt(fields[2]);
			inputLocked = Boolean.parseBoolean(fields[3]);
			discardCount = Integer.parseInt(fields[4]);
			int pileSeat = Integer.parseInt(fields[5]);
			int pileTile = Integer.parseInt(fields[6]);

			// discard
			fields = allItems[1].split(",", -1);

			discardPile.reset();
			// discardCount is recounted from the tiles actually restored instead of trusting the
			// header value.
			discardCount = 0;
			for (int i = 0; i < fields.length; i++) {
				try {
					if (Integer.parseInt(fields[i]) <= 0) {
						continue;
					}
					TileSprite tileSprite = discardPile.createTile(Integer.parseInt(fields[i]), 0, 1.0f, discardCount,
							2, false);
					discardPile.setTileState(tileSprite, MoveType.ThrowInCenter);
					discardPile.addTileToHand(Integer.parseInt(fields[i]), false);
					discardCount++;

					// Restored discards and exposed meld tiles are counted as seen; hand tiles,
					// concealed melds and the deck are not.
					MahjongHandModel.addCount(Integer.parseInt(fields[i]));
				} catch (Exception e) {
					continue;
				}
			}

			// deck
			fields = allItems[2].split(",", -1);
			// The deck is refilled in saved order, so the next drawTile continues from where the
			// saved round stopped.
			if (TileDeck.deck == null) {
				TileDeck.deck = new Vector<Integer>();
			} else {
				TileDeck.deck.clear();
			}

			for (int i = 0; i < fields.length; i++) {
				try {
					if (Integer.parseInt(fields[i]) <= 0) {
						continue;
					}
					TileDeck.deck.add(Integer.parseInt(fields[i]));
				} catch (Exception e) {
					continue;
				}
			}

			// hands
			fields = allItems[3].split("\\^", -1);
			if (fields.length < 4) {
				return false;
			}

			for (int i = 0; i < 4; i++) {
				String localFields[] = fields[i].split("#", -1);
				if (localFields.length < 3) {
					return false;
				}

				if (hands[i].hand == null) {
					hands[i].hand = new Vector<Integer>();
				} else {
					hands[i].hand.clear();
				}

				String[] subFields = localFields[0].split(",", -1);
				for (String subF : subFields) {
					// Empty fields are skipped here explicitly; a non-numeric hand tile reaches
					// the outer catch and fails the whole restore.
					if (subF == null || subF.equalsIgnoreCase("")) {
						continue;
					}
					if (Integer.parseInt(subF) <= 0) {
						continue;
					}
					hands[i].hand.add(Integer.parseInt(subF));
				}

				if (hands[i].exposedMelds == null) {
					hands[i].exposedMelds = new Vector<BoardNode>();
				} else {
					hands[i].exposedMelds.clear();
				}
				subFields = localFields[1].split(",", -1);
				for (String subF : subFields) {
					if (subF == null || subF.equalsIgnoreCase("")) {
						continue;
					}

					// BoardNode.parse returning null drops that meld without failing the restore.
					BoardNode meld = BoardNode.parse(subF);
					if (meld != null) {
						hands[i].exposedMelds.add(meld);
						for (int iTile : meld.discardTiles) {
							MahjongHandModel.addCount(iTile);
						}
					}
				}

				if (hands[i].concealedMelds == null) {
					hands[i].concealedMelds = new Vector<BoardNode>();
				} else {
					hands[i].concealedMelds.clear();
				}
				subFields = localFields[2].split(",", -1);
				for (String subF : subFields) {
					if (subF == null || subF.equalsIgnoreCase("")) {
						continue;
					}

					BoardNode meld = BoardNode.parse(subF);
					if (meld != null) {
						hands[i].concealedMelds.add(meld);
					}
				}

				hands[i].refresh();
			}

			// A saved locked state, written while a result dialog was up, is rejected so a new
			// round is dealt.
			if (inputLocked) {
				return false;
			}

			// When a tile was on offer, it is put back on selectPile and replayed as a zero-length
			// move at speed 0 with an UpdateAction, and the turn returns to the seat that threw
			// it.
			if (pileTile > 0) {
				TileSprite pileSprite = selectPile.createTile(pileTile, 0, 1.0f, 0, 2, false);
				pileSprite.setPosition(selectPile.left, selectPile.top);

				selectPile.seat = pileSeat;
				selectPile.hand.clear();
				selectPile.hand.add(pileTile);

				currentSeat = pileSeat;
				selectPile.selectTile(pileSprite.left, pileSprite.top, pileSprite.left, pileSprite.top, 0, pileSprite,
						new UpdateAction(this), pileSprite.resourceKey);
			} else {
				// With no tile on offer the round is not resumed: inputLocked is set, and
				// resumeGame sees it and calls startNewRound.
				inputLocked = true;
			}

			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Start point for a computer seat's discard animation, placed near that seat's hand toward the
	 * center. An unknown seat gives (0, 0), and coordinates are truncated to int.
	 */
	private Point seatLabelPosition(final int seatToMove) {
		float targetX = 0;
		float targetY = 0;

		switch (seatToMove) {
		case 0:
			targetX = (hands[0].left + hands[0].right) / 2.0F - hands[0].tileWidth / 2.0F;
			targetY = hands[0].top - hands[0].tileHeight + 10.0F;
			break;
		case 1:
			targetX = (hands[1].left + hands[1].right) / 2.0F;
			targetY = (hands[1].top + hands[1].bottom) / 2.0F - hands[1].tileHeight + 10.0F;
			break;
		case 2:
			targetX = (hands[2].left + hands[2].right) / 2.0F - hands[2].tileWidth / 2.0F;
			targetY = hands[2].bottom - hands[2].tileHeight / 2.0F;
			break;
		case 3:
			targetX = (hands[3].left + hands[3].right) / 2.0F - hands[3].tileWidth;
			targetY = (hands[3].top + hands[3].bottom) / 2.0F - hands[3].tileHeight + 10.0F;
			break;
		default:
			break;
		}

		final Point pt = new Point();
		pt.x = (int) targetX;
		pt.y = (int) targetY;
		return pt;
	}

	/**
	 * Applies the same guards and parity test as the first tap in onTileTapped but only highlights
	 * the tile, never discards.
	 */
	void raiseTappedTile(TileSprite tile) {
		if (tile != null && currentSeat == 0 && !inputLocked) {
			int index = hands[0].tileIndex(tile);
			boolean canDiscard = hands[0].hand.size() % 2 == (hands[0].exposedMelds.size()
					+ hands[0].concealedMelds.size()) % 2;
			if (!multiSelect && canDiscard && !tile.selected) {
				hands[0].highlightTile(index);
			}
		}
	}

	void onTileTouchUp(TileSprite tile, MotionEvent event) {
		// Ignored while input is locked, so gestures during the result dialog do nothing.
		if (tile != null && event != null && event.getAction() == MotionEvent.ACTION_UP && !inputLocked) {
			touchUp.x = (int) event.getX();
			touchUp.y = (int) event.getY();
			int deltaY = touchUp.y - touchDown.y;
			// 0: tap, 1: swipe down, 2: swipe up
			int direction = deltaY < swipeThreshold ? (deltaY < -swipeThreshold ? 2 : 0) : 1;
			selectPile.tileIndex(tile);
			handleSwipe(direction);
		}
	}

	/**
	 * Resolves the tile on selectPile after a discard. It first lets one other seat claim a pong
	 * or kong, then passes the turn to prevSeat(currentSeat), where the player may claim or the
	 * computer claims, or draws and discards. useAnimation is true when called from handleSwipe
	 * after the player declined.
	 */
	private void advanceTurn(boolean useAnimation) {
		if (selectedTile == 0 || inputLocked) {
			return;
		}

		if (currentSeat == -1) {
			currentSeat = 0;
		}

		// chowPongRule 1 turns off this claim scan. nextSeat is skipped here because it is handled
		// by the normal turn below.
		if (gameSettings.chowPongRule != 1) {
			int nextSeat = MahjongHandModel.prevSeat(currentSeat);

			LinkedList<Integer> seatList = MahjongHandModel.seatOrder(currentSeat, false);
			while (seatList.size() > 0) {
				int currSeat = seatList.getFirst();
				seatList.removeFirst();
				if (currSeat == nextSeat || currSeat < 0 || currSeat > 3) {
					continue;
				}

				int waitPattern = hands[currSeat].meldTypeOf(selectedTile);
				// Only the first seat in the order with a positive meldTypeOf is considered; if
				// its claim does not go ahead, the loop breaks.
				if (waitPattern > 0) {
					// For the player, the offered tile is disabled and the action pile may be
					// shown. Without animation the method stops to wait for input; with animation
					// (the player already declined) it falls through to the normal turn.
					if (currSeat == 0) {
						markFirstHighlight(true);
						if (!useAnimation) {
							if (gameSettings.pickupButtonShown) {
								actionPile.layoutHand();
							}
							return;
						} else {
							break;
						}
					}

					// The kong mode passed to addKong is 1 for a claimed discard, 2 for a tile
					// from findUpgradeableTile and 3 for findKong or four in hand, as used across
					// this class.
					if (waitPattern == 4) {
						// gang
						currentSeat = currSeat;
						hands[currSeat].addKong(selectedTile, 1);
						selectPile.reset();
						selectedTile = 0;
						showSeatBadge(currSeat, 3);
						if (gameSettings.soundOn) {
							playSound(soundClickId);
						}

						// handleDrawnTile returns 0 when the replacement draw ended the round, so
						// a discard is only chosen for a non-zero result.
						if (handleDrawnTile(currSeat) != 0) {
							selectedTile = hands[currSeat].chooseDiscard(gameSettings.pairRule);
							Point labelPosition = seatLabelPosition(currSeat);
							hands[currSeat].refresh();
							moveTileToPile(currSeat, selectedTile, labelPosition.x, labelPosition.y);
						}
						return;
					}

					// pong
					HashMap meldCandidates;
					// With selfDrawOnly 1, a seat that could win on this discard does not claim
					// it.
					if (hands[currSeat].isWinningWith(selectedTile, 0) && gameSettings.selfDrawOnly == 1) {
						meldCandidates = null;
					} else {
						meldCandidates = hands[currSeat].getWaitingSets(selectedTile, true, gameSettings.pairRule);
					}

					if (meldCandidates != null && meldCandidates.size() > 0) {
						currentSeat = currSeat;
						hands[currSeat].addPong(selectedTile);
						showSeatBadge(currSeat, 2);
						if (gameSettings.soundOn) {
							playSound(soundClickId);
						}
						selectedTile = hands[currSeat].chooseDiscard(gameSettings.pairRule);

						// No discard left after the pong is scored as a self-drawn win with tile
						// 0.
						if (selectedTile <= 0) {
							selectPile.seat = currSeat;
							showResult(currSeat, 0, currSeat);
							return;
						}

						Point labelPosition = seatLabelPosition(currSeat);
						moveTileToPile(currSeat, selectedTile, labelPosition.x, labelPosition.y);
						hands[currSeat].refresh();
						return;
					}

					break;
				}
			}
		}

		if (selectedTile == 0 || inputLocked) {
			return;
		}

		if (currentSeat == -1) {
			currentSeat = 0;
		}

		// The normal turn always goes to the previous seat in MahjongHandModel's order.
		currentSeat = MahjongHandModel.prevSeat(currentSeat);
		if (currentSeat == 0) {
			// player
			saveState();
			List<BoardNode> ms = hands[currentSeat].getMeldsWith(selectedTile, gameSettings.pairRule);

			// The discard goes straight to the pile when the player cannot claim: rule 0 with no
			// melds, rule 1 always, or rule 2 with meldTypeOf below 3.
			if ((gameSettings.chowPongRule == 0 && ms.isEmpty()) || gameSettings.chowPongRule == 1
					|| (gameSettings.chowPongRule == 2 && hands[currentSeat].meldTypeOf(selectedTile) < 3)) {
				if (selectedTile > 0) {
					TileSprite pileSprite = discardPile.createTile(selectedTile, 0, 1.0f, discardCount, 2, false);
					selectPile.reset();

					discardPile.addTileToHand(selectedTile, false);
					discardPile.setTileState(pileSprite, MoveType.ThrowInCenter);
					selectedTile = 0;
					discardCount++;
				}

				// Melds count as three tiles each. One meld plus 10 tiles gives 13, so the player
				// draws; a total of 14 means a drawn tile is already held.
				int totalHand = hands[currentSeat].concealedMelds.size() + hands[currentSeat].exposedMelds.size();
				int sum = totalHand * 3 + hands[currentSeat].hand.size();
				if (sum < 14) {
					int drawnTile = TileDeck.drawTile();
					if (drawnTile <= 0) {
						showResult(-1, 0, -1);
						return;
					}

					if (hands[currentSeat].isWinningWith(drawnTile, gameSettings.pairRule)) {
						selectPile.seat = currentSeat;
						showResult(currentSeat, drawnTile, currentSeat);
						return;
					}
					hands[currentSeat].addTile(drawnTile);
					hands[currentSeat].redrawBoard(true, drawnTile);
				}

				// player selects discard
				selectPile.reset();
			} else {
				markFirstHighlight(true);
				// Otherwise the player may claim: the offered tile is disabled and, if enabled,
				// the action pile is laid out.
				if (gameSettings.pickupButtonShown) {
					actionPile.layoutHand();
				}
			}
		} else {
			// Computer seat turn: the label position is computed once and reused by every
			// animation path below.
			Point labelPosition = seatLabelPosition(currentSeat);

			int waitPattern = hands[currentSeat].meldTypeOf(selectedTile);

			if (hands[currentSeat].meldTypeOf(selectedTile) >= 3 && gameSettings.chowPongRule != 1
					&& waitPattern == 4) {
				// gang
				hands[currentSeat].addKong(selectedTile, 1);
				selectPile.reset();
				selectedTile = 0;
				showSeatBadge(currentSeat, 3);
				if (gameSettings.soundOn) {
					playSound(soundClickId);
				}

				if (handleDrawnTile(currentSeat) != 0) {
					selectedTile = hands[currentSeat].chooseDiscard(gameSettings.pairRule);
					hands[currentSeat].refresh();
					moveTileToPile(currentSeat, selectedTile, labelPosition.x, labelPosition.y);
				}
				return;
			}

			// pong
			HashMap meldCandidates = null;
			if (hands[currentSeat].isWinningWith(selectedTile, 0) && gameSettings.selfDrawOnly == 1) {
				meldCandidates = null;
			} else if (gameSettings.chowPongRule == 2) {
				meldCandidates = hands[currentSeat].getWaitingSets(selectedTile, true, gameSettings.pairRule);
			} else if (gameSettings.chowPongRule == 0) {
				meldCandidates = hands[currentSeat].getWaitingSets(selectedTile, false, gameSettings.pairRule);
			}

			// When level is below 2, an AI declines an available claim 28% of the time
			// (checkRandom is 0..99).
			if (meldCandidates != null && gameSettings.level < 2 && checkRandom() < 28) {
				meldCandidates = null;
			}

			if (meldCandidates != null) {
				// The claimed tile is merged into the hand through tryUpgradeMeld before a discard
				// is chosen.
				hands[currentSeat].tryUpgradeMeld(selectedTile, meldCandidates);

				if (gameSettings.soundOn) {
					playSound(soundClickId);
				}
				int temp = hands[currentSeat].chooseDiscard(gameSettings.pairRule);
				if (selectedTile == temp) {
					// never discard the tile just taken; swap it for another one in the hand
					int swapTile = temp;
					for (int x : hands[currentSeat].hand) {
						if (x > 0 && x != temp) {
							swapTile = x;
							break;
						}
					}
					hands[currentSeat].hand.add(temp);
					hands[currentSeat].hand.removeElement(swapTile);
					selectedTile = swapTile;
				} else {
					selectedTile = temp;
				}

				// Uses badge type 1, which shows the default badge sprite.
				showSeatBadge(currentSeat, 1);
				selectPile.reset();
				hands[currentSeat].refresh();
				moveTileToPile(currentSeat, selectedTile, labelPosition.x, labelPosition.y);
			} else {
				// No claim: the offered tile goes to the discard pile and this seat draws from the
				// deck.
				TileSprite pileSprite = discardPile.createTile(selectedTile, 0, 1.0f, discardCount, 2, false);
				discardPile.addTileToHand(selectedTile, false);
				selectPile.reset();
				selectedTile = 0;
				discardPile.setTileState(pileSprite, MoveType.ThrowInCenter);
				discardCount++;

				int drawnTile = TileDeck.drawTile();
				if (drawnTile <= 0) {
					showResult(-1, 0, -1);
					return;
				}

				if (hands[currentSeat].isWinningWith(drawnTile, gameSettings.pairRule)) {
					selectedTile = 0;
					selectPile.seat = currentSeat;
					showResult(currentSeat, drawnTile, currentSeat);
					return;
				}

				hands[currentSeat].addTile(drawnTile);

				// check gang
				int gangTile = hands[currentSeat].findKong();
				if (gangTile > 0) {
					hands[currentSeat].addKong(gangTile, 3);
					drawnTile = handleDrawnTile(currentSeat);

					if (gameSettings.soundOn) {
						playSound(soundClickId);
					}
					if (drawnTile == 0) {
						return;
					}
				}

				int tileToUpgrade = hands[currentSeat].findUpgradeableTile();
				if (tileToUpgrade > 0) {
					// With selfDrawOnly 0, any other seat that wins on the upgrade tile ends the
					// round before the kong is made, scored as a discard by the current seat.
					if (gameSettings.selfDrawOnly == 0) {
						LinkedList<Integer> seatList = MahjongHandModel.seatOrder(currentSeat, false);
						while (seatList.size() > 0) {
							int currSeat2 = seatList.getFirst();
							seatList.removeFirst();
							if (currSeat2 < 0 || currSeat2 > 3) {
								continue;
							}

							if (hands[currSeat2].isWinningWith(tileToUpgrade, gameSettings.pairRule)) {
								selectPile.seat = currentSeat;
								showResult(currSeat2, tileToUpgrade, currentSeat);
								return;
							}
						}
					}

					// gang
					hands[currentSeat].addKong(tileToUpgrade, 2);
					drawnTile = handleDrawnTile(currentSeat);

					showSeatBadge(currentSeat, 3);
					if (gameSettings.soundOn) {
						playSound(soundClickId);
					}

					if (drawnTile == 0) {
						return;
					}
				}

				if (hands[currentSeat].isWinningWith(drawnTile, gameSettings.pairRule)) {
					selectedTile = 0;
					selectPile.seat = currentSeat;
					showResultDialog(currentSeat, drawnTile, currentSeat, true);
					return;
				}

				// When level is below 2, the AI throws the tile it just drew 49% of the time
				// instead of choosing a discard. removeElement removes the first copy.
				if (gameSettings.level < 2) {
					if (checkRandom() < 49) {
						hands[currentSeat].hand.removeElement(drawnTile);
						selectedTile = drawnTile;
					} else {
						selectedTile = hands[currentSeat].chooseDiscard(gameSettings.pairRule);
					}
				} else {
					selectedTile = hands[currentSeat].chooseDiscard(gameSettings.pairRule);
				}

				hands[currentSeat].refresh();
				moveTileToPile(currentSeat, selectedTile, labelPosition.x, labelPosition.y);
			}
		}
	}

	/**
	 * Always returns true. It resumes the saved round when restoreState succeeds and leaves input
	 * unlocked, and otherwise deals a new round.
	 */
	final boolean resumeGame() {
		if (((MyApp) getApplication()).recordStore.getText() == null) {
			startNewRound();
		} else if (!restoreState(((MyApp) getApplication()).recordStore.getText())) {
			startNewRound();
		} else {
			try {
				// Dealer 1, 2 and 3 each get their own button background; any other value uses the
				// dealer 0 image, as in startNewRound.
				if (dealer == 1) {
					toggleButton.setBackgroundResource(R.drawable.gamingbutton2);
				} else if (dealer == 2) {
					toggleButton.setBackgroundResource(R.drawable.gamingbutton4);
				} else if (dealer == 3) {
					toggleButton.setBackgroundResource(R.drawable.gamingbutton5);
				} else {
					toggleButton.setBackgroundResource(R.drawable.gamingbutton3);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (inputLocked) {
				startNewRound();
			}
		}

		return true;
	}

	/**
	 * Draws a kong replacement for a seat and returns it, or 0 when the round ended on an empty
	 * deck or a win. The returned tile is already in the hand. Further kongs recurse, so chained
	 * kongs each draw again and the last drawn tile is returned.
	 */
	private int handleDrawnTile(int seatIndex) {
		int drawnTile2 = TileDeck.drawTile();
		if (drawnTile2 <= 0) {
			showResult(-1, 0, -1);
			return 0;
		}

		if (hands[seatIndex].isWinningWith(drawnTile2, gameSettings.pairRule)) {
			selectPile.seat = seatIndex;
			// A win on a replacement tile passes drawOnPongKong true, which doubles the winner's
			// value.
			showResultDialog(seatIndex, drawnTile2, seatIndex, true);
			return 0;
		}

		hands[seatIndex].addTile(drawnTile2);

		// check gang
		int gangTile2 = hands[seatIndex].findKong();
		if (gangTile2 > 0) {
			hands[seatIndex].addKong(gangTile2, 3);
			drawnTile2 = handleDrawnTile(seatIndex);

			if (drawnTile2 == 0) {
				return 0;
			}
		}

		int upgradeTile2 = hands[seatIndex].findUpgradeableTile();
		if (upgradeTile2 > 0) {
			if (gameSettings.selfDrawOnly == 0) {
				// With selfDrawOnly 0, a seat that wins on the upgrade tile ends the round before
				// the kong is made.
				LinkedList<Integer> seatList2 = MahjongHandModel.seatOrder(currentSeat, false);
				while (seatList2.size() > 0) {
					int currSeat3 = seatList2.getFirst();
					seatList2.removeFirst();
					if (currSeat3 < 0 || currSeat3 > 3) {
						continue;
					}

					if (hands[currSeat3].isWinningWith(upgradeTile2, gameSettings.pairRule)) {
						selectPile.seat = currSeat3;
						showResult(currSeat3, upgradeTile2, seatIndex);
						return 0;
					}
				}
			}

			// gang
			hands[seatIndex].addKong(upgradeTile2, 2);
			drawnTile2 = handleDrawnTile(seatIndex);
		}

		return drawnTile2;
	}

	int getCounter() {
		return counter;
	}

	/**
	 * Builds fresh hand models and lays them out from drawView's current size, so the view must
	 * already be measured. The deck is shuffled and the tile counts cleared, but no tiles are
	 * dealt here.
	 */
	final void resetGame() {
		screenLayout = new ScreenLayout(drawView.getWidth(), drawView.getHeight());
		MahjongHandModel.tileTheme = gameSettings.theme;

		TileDeck.shuffleDeck();

		hands = new MahjongHandModel[4];
		MahjongHandModel.resetCounts();

		discardPile = new MahjongHandModel(-1, 0);
		selectPile = new MahjongHandModel(-1, 700);
		actionPile = new MahjongHandModel(-1, 800);

		hands[0] = new MahjongHandModel(0, 500);
		hands[1] = new MahjongHandModel(1, 300);
		hands[2] = new MahjongHandModel(2, 300);
		hands[3] = new MahjongHandModel(3, 300);

		drawView.clearSprites();
		RectF Local = screenLayout.getBottomRect();
		// The bottom hand is laid out as 14 tiles in one row, the center discard pile as 17 by 5
		// (85 slots), the side hands as 7 by 2 and the top hand as 14 by 1.
		hands[0].layout(drawView, Local, -5.5f * screenLayout.scale, 1.0f * screenLayout.scale, 14, 1, null,
				null, null);

		Local = screenLayout.getCenterRect();
		discardPile.layout(drawView, Local, -2.0f * screenLayout.scale, 0.0f * screenLayout.scale, 17, 5,
				null, null, null);

		discardCount = 0;

		RectF pileLocal = new RectF();
		// selectPile is one tile, plus a 1-pixel margin, centered in the center rectangle.
		pileLocal.left = (Local.left + Local.right) / 2 - hands[0].tileWidth / 2 - 1.0f;
		pileLocal.right = pileLocal.left + hands[0].tileWidth + 1.0f;
		pileLocal.top = (Local.top + Local.bottom) / 2 - hands[0].tileHeight / 2;
		pileLocal.bottom = pileLocal.top + hands[0].tileHeight + 1.0f;
		selectPile.layout(drawView, pileLocal, 0.0f, 0.0f, 1, 1, null, null, null);

		Local = screenLayout.getLeftRect();
		hands[1].layout(drawView, Local, -4.0f * screenLayout.scale, 1.0f * screenLayout.scale, 7, 2, null,
				null, null);

		Local = screenLayout.getTopRect();
		hands[2].layout(drawView, Local, -4.0f * screenLayout.scale, 1.0f * screenLayout.scale, 14, 1, null,
				null, null);

		Local = screenLayout.getRightRect();
		hands[3].layout(drawView, Local, -4.0f * screenLayout.scale, 2.0f * screenLayout.scale, 7, 2, null,
				null, null);

		// The action area sits left of the right-hand rectangle and is 0.82 of its width wide and
		// twice that high. With a width of 100, it spans 82 pixels, ending 2 pixels before the
		// rectangle, and is 164 pixels high.
		RectF actionArea = new RectF();
		float temp = Local.width();
		actionArea.left = Local.left - 0.82f * temp - 2.0f;
		actionArea.right = Local.left - 2.0f;
		temp = actionArea.right - actionArea.left;
		actionArea.top = (Local.top + Local.bottom) / 2 - temp + hands[3].tileWidth;
		actionArea.bottom = actionArea.top + 2 * temp;
		actionPile.layout(drawView, actionArea, 0.0f, -1.0f, 1, 2, null, null, null);

		// Square tiles with no margin, sized to the action area's width.
		actionPile.tileWidth = temp;
		actionPile.tileHeight = temp;
		actionPile.margin = 0.0f;
		actionPile.setHand(new PortList(this));
	}

	/**
	 * With highlightAll true, it lifts the offered tile to just above the player's hand at
	 * moveSpeed, attaching a HandTrigger; with false, it sends the sprite to updateSprite with no
	 * action.
	 */
	private void animateSelection(boolean highlightAll) {
		if (selectPile.idToState != null && selectPile.idToState.size() > 0) {
			Entry<UUID, MoveType> pair = selectPile.idToState.entrySet().iterator().next();
			TileSprite selTile = drawView.sprites.get(pair.getKey());
			if (selTile != null) {
				if (highlightAll) {
					float targetY2 = hands[0].top - selectPile.tileHeight;
					drawView.selectTile(selTile.left, selTile.top, selTile.left, targetY2, moveSpeed, selTile,
							new HandTrigger(this, selTile), null);
				} else {
					float targetX = selectPile.left;
					drawView.updateSprite(selTile.uuid, null);
				}
			}
		}
	}

	/**
	 * Deals a round into the hands built by resetGame, so resetGame must have run before. The
	 * dealer draws first: a human dealer just receives the tile and discards by tapping, while a
	 * computer dealer handles kongs and discards at once.
	 */
	final void startNewRound() {
		drawView.bringToFront();
		drawView.setZOrderOnTop(true);

		inputLocked = false;
		try {
			if (dealer == 1) {
				toggleButton.setBackgroundResource(R.drawable.gamingbutton2);
			} else if (dealer == 2) {
				toggleButton.setBackgroundResource(R.drawable.gamingbutton4);
			} else if (dealer == 3) {
				toggleButton.setBackgroundResource(R.drawable.gamingbutton5);
			} else {
				toggleButton.setBackgroundResource(R.drawable.gamingbutton3);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		drawView.clearSprites();
		MahjongHandModel.resetCounts();
		// Counts are cleared and the deck reshuffled before dealing, so a restored deck is
		// discarded.
		TileDeck.shuffleDeck();

		hands[0].setHand(TileDeck.drawHand());
		hands[1].setHand(TileDeck.drawHand());
		hands[2].setHand(TileDeck.drawHand());
		hands[3].setHand(TileDeck.drawHand());

		hands[0].redrawAll(true);
		hands[1].refresh();
		hands[2].refresh();
		hands[3].refresh();

		discardCount = 0;
		selectPile.reset();
		discardPile.reset();

		currentSeat = dealer;
		int drawnTile = TileDeck.drawTile();
		if (drawnTile <= 0) {
			showResult(-1, 0, -1);
			return;
		}

		// A win on the first draw ends the round at once as a self-drawn win.
		if (hands[currentSeat].isWinningWith(drawnTile, gameSettings.pairRule)) {
			selectPile.seat = currentSeat;
			showResult(currentSeat, drawnTile, currentSeat);
			return;
		} else if (dealer != 0) {
			hands[currentSeat].addTile(drawnTile);

			// check gang
			int gangTile1 = hands[currentSeat].findKong();
			if (gangTile1 > 0) {
				hands[currentSeat].addKong(gangTile1, 3);
				drawnTile = handleDrawnTile(currentSeat);

				if (drawnTile == 0) {
					return;
				}
			}

			int upgradeTile = hands[currentSeat].findUpgradeableTile();
			if (upgradeTile > 0) {
				if (gameSettings.selfDrawOnly == 0) {
					LinkedList<Integer> seatList = MahjongHandModel.seatOrder(currentSeat, false);
					while (seatList.size() > 0) {
						int currSeat = seatList.getFirst();
						seatList.removeFirst();
						if (currSeat < 0 || currSeat > 3) {
							continue;
						}

						if (hands[currSeat].isWinningWith(upgradeTile, gameSettings.pairRule)) {
							selectPile.seat = currentSeat;
							showResult(currSeat, upgradeTile, currentSeat);
							return;
						}
					}
				}

				// gang
				hands[currentSeat].addKong(upgradeTile, 2);
				drawnTile = handleDrawnTile(currentSeat);

				if (drawnTile == 0) {
					return;
				}
			}

			// After a kong replacement, the drawn tile is checked against hands[0] before the
			// dealer discards.
			if ((gangTile1 > 0 || upgradeTile > 0) && hands[0].isWinningWith(drawnTile, gameSettings.pairRule)) {
				selectPile.seat = 0;
				showResult(0, drawnTile, 0);
				return;
			}

			selectedTile = hands[currentSeat].chooseDiscard(gameSettings.pairRule);
			Point labelPosition = seatLabelPosition(currentSeat);
			hands[currentSeat].refresh();
			moveTileToPile(currentSeat, selectedTile, labelPosition.x, labelPosition.y);
		} else {
			hands[currentSeat].addTile(drawnTile);
			hands[currentSeat].refresh();
		}
	}

	/**
	 * seatID is the gesture from onTileTouchUp: 2 (or any value other than 0 and 1) declines the
	 * offered tile, while 0 (tap) and 1 (swipe down) try to claim it.
	 */
	final void handleSwipe(int seatID) {
		actionPile.clearViews();

		if (seatID != 0 && seatID != 1) {
			multiSelect = false;
			animateSelection(false);

			// When seat 1 threw the declined tile, it goes to the pile and seat 0 becomes current,
			// drawing only if the parity check shows it holds no drawn tile.
			if (selectPile.seat == 1) {
				currentSeat = 0;
				selectPile.reset();
				discardPile.addTileToHand(selectedTile, false);
				TileSprite pileSprite = discardPile.createTile(selectedTile, 0, 1.0f, discardCount, 2, false);
				discardPile.setTileState(pileSprite, MoveType.ThrowInCenter);
				selectedTile = 0;

				int handSize = hands[0].hand.size();
				int numMelds = hands[0].exposedMelds.size() + hands[0].concealedMelds.size();
				boolean canDiscard = (handSize % 2) == (numMelds % 2);

				discardCount++;

				if (!canDiscard) {
					int drawnTile = TileDeck.drawTile();
					if (drawnTile <= 0) {
						showResult(-1, 0, -1);
					} else if (hands[currentSeat].isWinningWith(drawnTile, gameSettings.pairRule)) {
						selectPile.seat = currentSeat;
						showResult(currentSeat, drawnTile, currentSeat);
					} else {
						hands[currentSeat].addTile(drawnTile);
						hands[currentSeat].refresh();
					}
				}
			} else {
				// Otherwise the thrower becomes current again and advanceTurn resumes with
				// useAnimation true.
				currentSeat = selectPile.seat;
				advanceTurn(true);
			}
		} else if (currentSeat != 0) {
			// Claiming while another seat is current only allows a pong; without one, the tile
			// goes to the pile and the current seat draws.
			if (hands[0].meldTypeOf(selectedTile) > 2 && gameSettings.chowPongRule != 1) {
				// pong
				currentSeat = 0;
				hands[0].addPong(selectedTile);
				showSeatBadge(0, 2);
				if (gameSettings.soundOn) {
					playSound(soundClickId);
				}
				selectedTile = 0;
				selectPile.reset();
				hands[0].refresh();
			} else {
				discardPile.addTileToHand(selectedTile, false);
				TileSprite pileSprite = discardPile.createTile(selectedTile, 0, 1.0f, discardCount, 2, false);
				discardPile.setTileState(pileSprite, MoveType.ThrowInCenter);
				selectedTile = 0;
				discardCount++;

				int drawnTile = TileDeck.drawTile();
				if (drawnTile <= 0) {
					showResult(-1, 0, -1);
				} else if (hands[currentSeat].isWinningWith(drawnTile, gameSettings.pairRule)) {
					selectPile.seat = currentSeat;
					showResult(currentSeat, drawnTile, currentSeat);
				} else {
					hands[currentSeat].addTile(drawnTile);
					if (gameSettings.soundOn) {
						playSound(soundClickId);
					}

					hands[currentSeat].refresh();
					selectPile.reset();
				}
			}
		} else {
			List<BoardNode> ms = hands[0].getMeldsWith(selectedTile, gameSettings.pairRule);

			if (!ms.isEmpty() && gameSettings.chowPongRule != 1) {
				int meldType = hands[0].meldTypeOf(selectedTile);
				// A single possible meld is taken directly unless rule 2 is set, under which only
				// a pong is made.
				if (ms.size() == 1) {
					if (gameSettings.chowPongRule != 2) {
						currentSeat = 0;
						hands[0].exposedMelds.add(ms.get(0));
						selectedTile = 0;
						for (int tile0 : ms.get(0).handTiles) {
							hands[0].hand.removeElement(tile0);
							MahjongHandModel.addCount(tile0);
						}

						selectPile.reset();

						if (gameSettings.soundOn) {
							playSound(soundClickId);
						}
						hands[0].refresh();
						return;
					}
					if (meldType > 2) {
						// pong
						currentSeat = 0;
						hands[0].addPong(selectedTile);
						selectedTile = 0;
						selectPile.reset();

						if (gameSettings.soundOn) {
							playSound(soundClickId);
						}
						hands[0].refresh();
					}
				} else if (gameSettings.chowPongRule == 2) {
					if (meldType > 2) {
						// pong
						currentSeat = 0;
						hands[0].addPong(selectedTile);
						selectedTile = 0;
						selectPile.reset();

						if (gameSettings.soundOn) {
							playSound(soundClickId);
						}
						hands[0].refresh();
					}
				} else {
					// several chows possible: let the player pick the tiles
					multiSelect = true;
					// Old picks are cleared before the offered tile is lifted for the player's
					// choice.
					pendingPicks.clear();

					animateSelection(true);
				}
			}
		}
	}

	/**
	 * Returns a uniform value from 0 to 99 using a new Random for each call.
	 */
	private static int checkRandom() {
		final Random r = new Random();
		final int result = r.nextInt(100);
		return result;
	}

	/**
	 * @param currTile
	 * @return 0: nothing done; 1: kong made and a tile drawn; 2: a win was triggered
	 */
	final int checkTriples(int currTile) {

		// An exposed pong of the tapped tile is upgraded to a kong; with selfDrawOnly 0, another
		// seat that wins on that tile ends the round first, scored as a discard by seat 0.
		for (BoardNode f : hands[0].exposedMelds) {
			if (f.suit == PatternType.ThreeSame && f.index == currTile) {
				if (gameSettings.selfDrawOnly == 0) {
					LinkedList<Integer> seatList = MahjongHandModel.seatOrder(currentSeat, false);
					while (seatList.size() > 0) {
						int currSeat = seatList.getFirst();
						seatList.removeFirst();
						if (currSeat < 0 || currSeat > 3) {
							continue;
						}

						if (hands[currSeat].isWinningWith(currTile, gameSettings.pairRule)) {
							selectPile.seat = 0;
							showResult(currSeat, currTile, 0);
							return 2;
						}
					}

				}

				// upgrade fan
				hands[0].addKong(currTile, 2);
				// The replacement is drawn straight from TileDeck, so no chained kong check
				// happens here. An empty deck shows the drawn-game result and returns 0.
				int drawnTile = TileDeck.drawTile();
				if (drawnTile <= 0) {
					showResult(-1, 0, -1);
					return 0;
				}

				if (hands[0].isWinningWith(drawnTile, gameSettings.pairRule)) {
					selectPile.seat = 0;
					showResultDialog(0, drawnTile, 0, true);
					return 2;
				} else {
					hands[0].addTile(drawnTile);
					hands[0].refresh();
					return 1;
				}
			}
		}
		// Otherwise four copies of the tapped tile in the hand make a concealed kong.
		int temp = 0;
		for (int iTile = 0; iTile < hands[0].hand.size(); iTile++) {
			if (hands[0].hand.get(iTile).intValue() == currTile) {
				temp++;
			}
		}
		if (temp == 4) {
			hands[0].addKong(currTile, 3);
			int drawnTile = TileDeck.drawTile();
			if (drawnTile <= 0) {
				showResult(-1, 0, -1);
				return 0;
			}

			if (hands[0].isWinningWith(drawnTile, gameSettings.pairRule)) {
				selectPile.seat = 0;
				showResultDialog(0, drawnTile, 0, true);
				return 2;
			} else {
				hands[0].addTile(drawnTile);
				hands[0].refresh();
				return 1;
			}
		}
		return 0;
	}

	/**
	 * Writes the round as text to the application's recordStore, in the format restoreState reads.
	 * Sections are separated by "/", every list value is preceded by a comma, and hands are joined
	 * by "^" with "#" between tiles, exposed melds and concealed melds. Example header:
	 * "0,2,14,false,3,2,14/".
	 */
	private void saveState() {
		XorStore rs = ((MyApp) getApplication()).recordStore;
		StringBuilder result = new StringBuilder();
		int seat = -1;
		int selectTile = 0;
		// An empty selectPile is saved as seat -1 and tile 0, which restoreState treats as no tile
		// on offer.
		if (selectPile.hand != null && selectPile.hand.size() > 0) {
			seat = selectPile.seat;
			selectTile = selectPile.hand.get(0);
		}
		result = result.append(dealer + "," + currentSeat + "," + selectedTile + "," + inputLocked + ","
				+ discardCount + "," + seat + "," + selectTile + "/");
		for (int iCount = 0; iCount < discardPile.hand.size(); iCount++) {
			result = result.append("," + discardPile.hand.get(iCount));
		}
		result.append("/");

		if (TileDeck.deck != null) {
			for (int iCount = 0; iCount < TileDeck.deck.size(); iCount++) {
				result = result.append("," + TileDeck.deck.get(iCount));
			}
		}
		result.append("/");

		for (int iSeat = 0; iSeat < 4; iSeat++) {
			if (iSeat > 0) {
				result = result.append("^");
			}
			for (Integer tile0 : hands[iSeat].hand) {
				result = result.append("," + tile0.intValue());
			}
			result.append("#");
			for (BoardNode m0 : hands[iSeat].exposedMelds) {
				result = result.append(",").append(m0.serialize());
			}
			result.append("#");
			for (BoardNode m0 : hands[iSeat].concealedMelds) {
				result = result.append(",").append(m0.serialize());
			}
		}
		result.append("/");
		rs.setText(result.toString());
	}

	/**
	 * Tries to form a meld from the raised tiles plus the offered tile. The values are sorted so
	 * TileChooser gets them in ascending order whatever the HashMap iteration order. If no
	 * matching meld is found, multiSelect and the picks stay as they are.
	 */
	void confirmPendingPicks() {
		List<Integer> picked = new ArrayList<Integer>();
		for (Entry<Integer, Integer> e : pendingPicks.entrySet()) {
			picked.add(e.getValue());
		}
		Collections.sort(picked);
		TileChooser analyzer = new TileChooser(picked);
		analyzer.searchMelds(analyzer.sortedTiles, analyzer.root, false, false, 0, gameSettings.pairRule);

		// find the chow or pong made of the picked tiles and the discarded tile
		BoardNode meld = null;
		if (analyzer.root != null && !analyzer.root.children.isEmpty()) {
			for (Object child : analyzer.root.children) {
				BoardNode node = (BoardNode) child;
				// Only a top-level leaf node built on the offered tile that forms a
				// three-of-a-kind or a sequence is accepted.
				if (node.kind == MeldKind.Add && node.index == selectedTile
						&& (node.suit == PatternType.ThreeSame || node.suit == PatternType.ThreeSerial)
						&& node.children.isEmpty()) {
					meld = node;
					break;
				}
			}
		}

		if (meld != null) {
			hands[0].exposedMelds.add(meld);
			// One copy of each picked value is removed from the hand and counted as seen.
			for (Entry<Integer, Integer> e : pendingPicks.entrySet()) {
				hands[0].hand.removeElement(e.getValue());
				MahjongHandModel.addCount(e.getValue().intValue());
			}
			multiSelect = false;
			pendingPicks.clear();
			hands[0].refresh();
			selectPile.reset();
		}
	}

	/**
	 * Creates a new MediaPlayer for each sound, with completion and error listeners built on this
	 * activity. Any exception, including a failed create, is caught and logged only when it has a
	 * message.
	 */
	final void playSound(int soundID) {
		try {
			MediaPlayer gameAudio = MediaPlayer.create(MainActivity.this, soundID);
			gameAudio.seekTo(0);
			gameAudio.setOnCompletionListener(new ReleaseOnCompletionListener(this));
			gameAudio.setOnErrorListener(new ReleaseOnErrorListener(this, gameAudio));
			gameAudio.start();
		} catch (Exception e) {
			if (e.getMessage() != null) {
				Log.d("MainActivity Play", e.getMessage());
			}
		}
	}

	/**
	 * One computer step: plays the draw sound, pauses, lets any other seat win on the offered tile
	 * unless selfDrawOnly is 1, and otherwise hands over to advanceTurn without animation.
	 */
	public final void runAiTurn(final Object msg) {
		try {
			boolean allowSeat0 = Boolean.parseBoolean(msg.toString());
		} catch (Exception ex) {
		}

		if (currentSeat == -1) {
			currentSeat = 0;
		}

		if (gameSettings.soundOn) {
			playSound(soundDrawId);
		}

		try {
			// This sleeps on the calling thread to pace AI turns. sleepMillis is set in loadBoard
			// from the quick animation setting.
			if (sleepMillis > 0) {
				Thread.sleep(sleepMillis);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		if (selectedTile != 0 && gameSettings.selfDrawOnly != 1) {
			LinkedList<Integer> seatList = MahjongHandModel.seatOrder(currentSeat, false);
			while (seatList.size() > 0) {
				int currSeat = seatList.getFirst();
				seatList.removeFirst();
				if (currSeat < 0 || currSeat > 3) {
					continue;
				}

				// The first winning seat in seatOrder(currentSeat) order takes the tile, scored as
				// thrown by currentSeat.
				if (hands[currSeat].isWinningWith(selectedTile, gameSettings.pairRule)) {
					showResult(currSeat, selectedTile, currentSeat);
					return;
				}
			}
		}

		advanceTurn(false);
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
	}

	/**
	 * Only wires views and listeners; the board is built later in onResume once drawView has a
	 * size.
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.boardview);

		gameSettings = ((MyApp) getApplication()).settings;
		findViewById(R.id.icon);

		dialogShowing = false;

		drawView = (CXLDrawView) findViewById(R.id.canvasView);
		drawView.setZOrderOnTop(true);
		drawView.setOnTouchListener(new BoardTouchListener(this));

		final ImageButton btnFinish = (ImageButton) findViewById(R.id.btn_boardFinish);
		btnFinish.setOnClickListener(new FinishClickListener(this));

		toggleButton = (ImageButton) findViewById(R.id.btn_refresh);

		toggleButton.setOnTouchListener(new HelpTouchListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			destroyed = true;
			final LinearLayout layout = (LinearLayout) findViewById(R.id.rootLayout);
			layout.setBackground(null);
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		// Persists the saved round text and the running scores to files on each pause; errors are
		// only logged.
		try {
			super.onPause();
			new FileStore(this).writeFile(FileStore.runningFile, ((MyApp) getApplication()).recordStore.getText());
			new FileStore(this).writeFile(FileStore.scoreFile, ((MyApp) getApplication()).scores.serialize());
		} catch (Exception e) {
			if (e.getMessage() != null) {
				Log.d("SettingActivity onPause", e.getMessage());
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {

			// If the view is not measured yet, loadBoard waits for a global layout pass through
			// LayoutOnceListener.
			if (drawView != null && drawView.getWidth() > 0 && drawView.getHeight() > 0) {
				loadBoard();
			} else {
				final ViewTreeObserver vto = drawView.getViewTreeObserver();
				if (vto.isAlive()) {
					vto.addOnGlobalLayoutListener(new LayoutOnceListener(this));
				}
			}

		} catch (Exception e) {
			if (e.getMessage() != null) {
				Log.d("MainActivity onResume", e.getMessage());
			}
		}
	}
}
