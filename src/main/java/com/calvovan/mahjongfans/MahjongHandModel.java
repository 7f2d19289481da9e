/*
 * Keeps one seat's mahjong tiles and turns them into positioned sprites on a CXLDrawView. The hand
 * is a vector of integer tile codes. Melds are BoardNode entries in exposedMelds and
 * concealedMelds. A static tileCounts table, shared by every instance, records seen copies of each
 * code. The meld methods add to it, and getWaitingSets and chooseDiscard reject any arrangement
 * that would need more than four copies of a code. Analysis methods build a TileChooser over hand
 * tiles, collect its leaves, wrap them in HandScorer objects and rank them. chooseDiscard stores
 * its winners in bestChoices, which getWaitingSets later compares against. layout must run before
 * any drawing call, because it sets view and the tile sizes.
 */
package com.calvovan.mahjongfans;

import android.graphics.RectF;
import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.Vector;

public final class MahjongHandModel {

    /**
     * Static, so it applies to every seat at once. When true, redrawBoard draws other seats' hand
     * tiles and the outer sprites of their concealed kongs with type 3 instead of 1, unless the
     * call passes reveal.
     */
    private static boolean otherHandsHidden = true;
    /**
     * Passed as the last TileSprite constructor argument for every tile that createTile builds.
     */
    private static int defaultDrawMode = 1;
    /**
     * Static, so it is shared across all hands: tile code mapped to recorded copies. addCount,
     * addKong, addPong and tryUpgradeMeld add to it and resetCounts empties it. getWaitingSets and
     * chooseDiscard read it with four copies as the cap per code.
     */
    private static SparseIntArray tileCounts = new SparseIntArray();
    public static int tileTheme = 1;

    /**
     * Number of tile rows the board must hold; in layout it caps tileHeight at the board's short
     * side divided by this.
     */
    private int maxRows;
    /**
     * Board rectangle edges copied from the RectF given to layout; createTile and layoutHand
     * measure every position from them.
     */
    public float left;
    public float top;
    public float right;
    public float bottom;
    /**
     * Space between neighbouring tiles along a row; it enters both the tile-size formula and the
     * per-row fit in createTile.
     */
    public float tileGap;
    /**
     * Offset that centres a row of lineCount tiles on the board; layout computes it and clamps it
     * to zero.
     */
    public float margin;
    /**
     * Set only by layout; clearViews, reset, layoutHand, redrawBoard, highlightTile, selectTile
     * and setTileState all call through it, so they need layout first.
     */
    private CXLDrawView view;
    /**
     * Width and height of the board rectangle, derived in layout; seats 1 and 3 lay rows along
     * boardHeight instead of boardWidth.
     */
    private float boardWidth;
    private float boardHeight;
    /**
     * Extra space between rows, added to tileHeight when createTile steps from one row to the
     * next.
     */
    private float rowGap;
    /**
     * Target number of tiles per row. It sets the tile width in layout and is the lower bound on
     * tiles per row in createTile.
     */
    private int lineCount;
    /**
     * Holds the UUID of every sprite this model last gave the view, with its MoveType. Each
     * rebuild collects these keys and passes them to updateSprites, so they must be kept up to
     * date.
     */
    HashMap<UUID, MoveType> idToState;
    /**
     * Sprites from the latest redrawBoard, keyed by TileSprite.code. redrawBoard passes a slot
     * number to highlightTile, which looks the sprite up here by that key.
     */
    public HashMap<Integer, TileSprite> tilesById;
    /**
     * Seat 0 is drawn unrotated with its meld tiles skewed. Seats 1 and 3 lay rows along the
     * board's height, and seat 2 fills from the bottom-right corner.
     */
    public int seat;
    /**
     * Melds shown to the table. Kind Natural or Add nodes are built by addKong, addPong and
     * tryUpgradeMeld; addKong kind 2 upgrades a ThreeSame here to FourSame in place.
     */
    public Vector<BoardNode> exposedMelds;
    /**
     * Concealed kongs from addKong kind 3, each with four copies of one code in both tile arrays;
     * redrawBoard draws them with the AnGang state.
     */
    public Vector<BoardNode> concealedMelds;
    /**
     * Defaults of 65 by 70 hold only until layout recomputes them with a 3:4 ratio.
     */
    public float tileWidth;
    public float tileHeight;
    /**
     * Scratch list reused by isWinningWith, getMeldsWith and chooseDiscard; each clears it before
     * collecting a new set of TileChooser leaves.
     */
    private LinkedList<BoardNode> solutions;
    /**
     * Scratch list of leaves for getWaitingSets, cleared at the start of each call.
     */
    private LinkedList<BoardNode> candidates;
    /**
     * Scorers and scores that chooseDiscard kept for the tile it discarded. getWaitingSets reads
     * its first entry as the bar a new result must beat; reset empties it.
     */
    private HashMap<HandScorer, Integer> bestChoices;
    /**
     * Offset added to every sprite's order in createTile and taken off again by tileIndex.
     */
    private int tileBase;
    public IntStringPair info;
    /**
     * Held tile codes. addTileToHand never stores 0, and most callers keep the vector sorted
     * ascending.
     */
    public Vector<Integer> hand;

    /**
     * view stays null until layout runs, so no drawing method may be called before that. The tile
     * size starts at 65 by 70 until layout replaces it.
     */
    public MahjongHandModel(int seat, int tileBase) {
        super();
        this.idToState = new HashMap<UUID, MoveType>();
        this.tilesById = new HashMap<Integer, TileSprite>();
        this.seat = -1;
        this.exposedMelds = new Vector<BoardNode>();
        this.concealedMelds = new Vector<BoardNode>();
        this.tileWidth = 65.0f;
        this.tileHeight = 70.0f;
        this.solutions = new LinkedList<BoardNode>();
        this.candidates = new LinkedList<BoardNode>();
        this.seat = seat;
        this.tileBase = tileBase;
        this.idToState = new HashMap<UUID, MoveType>();
        this.info = new IntStringPair();
        this.hand = new Vector<Integer>();
        this.bestChoices = new HashMap<HandScorer, Integer>();
    }

    /**
     * Records one more seen copy of tile code i in the shared static table.
     */
    public static void addCount(final int i) {
        adjustCount(i, 1);
    }

    /**
     * Adds n to the count for key, or creates the entry with n when the key is absent. For
     * example, three calls with n = 1 leave 3.
     */
    private static void adjustCount(final int key, final int n) {
        if (MahjongHandModel.tileCounts.indexOfKey(key) >= 0) {
            MahjongHandModel.tileCounts.put(key, MahjongHandModel.tileCounts.get(key) + n);
            return;
        }
        MahjongHandModel.tileCounts.put(key, n);
    }

    /**
     * Steps back one seat with a single wrap. 0 gives 3 and 2 gives 1, so inputs 0 to 3 stay
     * within 0 to 3.
     */
    public static int prevSeat(final int n) {
        final int previous = n - 1;
        if (previous >= 0) {
            return previous;
        }
        return previous + 4;
    }

    public static void resetCounts() {
        if (MahjongHandModel.tileCounts == null) {
            MahjongHandModel.tileCounts = new SparseIntArray();
            return;
        }
        MahjongHandModel.tileCounts.clear();
    }

    /**
     * Lists the three other seats counting downward from n with wraparound; for example, n = 1
     * gives 0, 3, 2. When b is true, n itself comes first, giving 1, 0, 3, 2. The raw n is added
     * before clamping, while an n outside 0 to 3 counts down from 0.
     */
    public static LinkedList seatOrder(final int n, final boolean b) {
        final LinkedList<Integer> seats = new LinkedList<Integer>();
        if (b) {
            seats.addLast(n);
        }
        int start = n;
        if (n < 0 || n > 3) {
            start = 0;
        }
        for (int i = 1; i < 4; ++i) {
            final int previous = start - i;
            int seat;
            if (previous < 0) {
                seat = previous + 4;
            }
            else {
                seat = previous;
            }
            seats.addLast(seat);
        }
        return seats;
    }

    /**
     * Returns 4 outright when the first concealed kong's first tile is n. Otherwise it counts
     * copies in the hand by chaining indexOf from just past each hit; for example, hand [3, 5, 5,
     * 5] with n = 5 gives 3.
     */
    private int tileCountInHand(final int n) {
        if (this.concealedMelds.size() > 0 && this.concealedMelds.get(0).discardTiles.length > 0 && this.concealedMelds.get(0).discardTiles[0] == n) {
            return 4;
        }
        int index = this.hand.indexOf(n);
        int count = 0;
        while (index >= 0) {
            index = this.hand.indexOf(n, index + 1);
            count++;
        }
        return count;
    }

    /**
     * Appends and re-sorts, so the hand stays in ascending order.
     */
    public final void addTile(final int n) {
        this.addTileToHand(n, true);
    }

    /**
     * A code of 0 is ignored, though the sort still runs when b is true. Passing false leaves the
     * new tile at the end; setHand, addTile and findKong sort the vector themselves.
     */
    public final void addTileToHand(final int n, final boolean b) {
        if (n != 0) {
            this.hand.add(n);
        }
        if (b) {
            Collections.sort(this.hand);
        }
    }

    /**
     * kind selects the kong: 1 exposes three held copies with a claimed one, 2 upgrades an exposed
     * ThreeSame, 3 is concealed. Other values change nothing and return true.
     */
    public final boolean addKong(final int n, final int kind) {
        // Vector.removeElement drops only the first matching element, so each case repeats it once
        // per copy taken out of the hand. When an exception is caught, the changes already made
        // stay in place and false is returned.
        switch (kind) {
            case 1: {
                try {
                    // Kind 1 stores three held copies as handTiles and four as the meld. It takes
                    // three copies out of the hand and adds 3 to the seen count for n.
                    this.exposedMelds.add(new BoardNode(null, n, MeldKind.Natural, PatternType.FourSame, new int[] { n, n, n }, new int[] { n, n, n, n }));
                    this.hand.removeElement(n);
                    this.hand.removeElement(n);
                    this.hand.removeElement(n);
                    adjustCount(n, 3);
                    return true;
                }
                catch (Exception ex) {
                    return false;
                }
            }
            case 2: {
                try {
                    // Finds the first exposed ThreeSame whose index is n, grows both tile arrays
                    // by one copy of n, and marks it FourSame.
                    final Iterator<BoardNode> iterator = this.exposedMelds.iterator();
                    while (iterator.hasNext()) {
                        final BoardNode node = iterator.next();
                        if (node.suit == PatternType.ThreeSame && node.index == n) {
                            final List list = TileChooser.toList(node.handTiles);
                            list.add(n);
                            node.handTiles = TileChooser.toIntArray(list);
                            final List list2 = TileChooser.toList(node.discardTiles);
                            list2.add(n);
                            node.discardTiles = TileChooser.toIntArray(list2);
                            node.suit = PatternType.FourSame;
                            adjustCount(n, 1);
                            // A copy held in the hand is removed if present; the upgrade still
                            // succeeds without one.
                            if (this.hand.contains(n)) {
                                this.hand.removeElement(n);
                            }
                            return true;
                        }
                    }
                    // True is also returned when no exposed pong with index n exists, so the
                    // result alone does not show that an upgrade happened.
                    return true;
                }
                catch (Exception ex) {
                    return false;
                }
            }
            case 3: {
                try {
                    // Kind 3 takes four copies out of the hand and leaves the seen counts
                    // untouched.
                    this.concealedMelds.add(new BoardNode(null, n, MeldKind.Natural, PatternType.FourSame, new int[] { n, n, n, n }, new int[] { n, n, n, n }));
                    this.hand.removeElement(n);
                    this.hand.removeElement(n);
                    this.hand.removeElement(n);
                    this.hand.removeElement(n);
                    return true;
                }
                catch (Exception ex) {
                    return false;
                }
            }
            default: {
                return true;
            }
        }
    }

    /**
     * Exposes a claimed pong of n: two held copies as handTiles and three as the meld. Two copies
     * leave the hand, and the seen count grows by 2. The result is false only when an exception is
     * caught.
     */
    public final boolean addPong(final int n) {
        boolean b = false;
        try {
            this.exposedMelds.add(new BoardNode(null, n, MeldKind.Add, PatternType.ThreeSame, new int[] { n, n }, new int[] { n, n, n }));
            this.hand.removeElement(n);
            this.hand.removeElement(n);
            adjustCount(n, 2);
            b = true;
            return b;
        }
        catch (Exception ex) {
            return b;
        }
    }

    /**
     * Gathers every tracked sprite id and empties idToState before handing the ids to
     * updateSprites with no new sprites. Always returns 0.
     */
    public final int clearViews() {
        final List<UUID> list = new ArrayList<UUID>();
        final Iterator<Map.Entry<UUID, MoveType>> iterator = this.idToState.entrySet().iterator();
        while (iterator.hasNext()) {
            list.add(iterator.next().getKey());
        }
        this.idToState.clear();
        this.view.updateSprites(list, null, null);
        return 0;
    }

    /**
     * Counts copies of n from its first position onward. Two copies give 3, three give 4, and
     * none, one or four give 0. For example, hand [2, 7, 7, 7] with n = 7 returns 4.
     */
    public final int meldTypeOf(final int n) {
        int index = this.hand.indexOf(n);
        if (index >= 0) {
            int copies = 1;
            for (int i = index + 1; i < this.hand.size(); ++i) {
                if (this.hand.get(i).intValue() == n) {
                    ++copies;
                }
            }
            if (copies == 2) {
                return 3;
            }
            if (copies == 3) {
                return 4;
            }
        }
        return 0;
    }

    /**
     * Redraws with hidden faces kept and no raised tile.
     */
    public final int refresh() {
        return this.redrawBoard(false, 0);
    }

    /**
     * Clears every sprite the view holds for this model, plus melds, info, hand and bestChoices.
     * It leaves the static tileCounts and tilesById untouched, and view must already be set.
     */
    public final void reset() {
        final List<UUID> list = new ArrayList<UUID>();
        final Iterator<Map.Entry<UUID, MoveType>> iterator = this.idToState.entrySet().iterator();
        while (iterator.hasNext()) {
            list.add(iterator.next().getKey());
        }
        this.view.updateSprites(list, null, null);
        this.idToState.clear();
        this.exposedMelds.clear();
        this.concealedMelds.clear();
        this.info.label = "";
        this.info.value = 0;
        this.hand.clear();
        this.bestChoices.clear();
    }

    /**
     * Draws only the hand tiles, one per row down the left edge: tile i sits at x = left + margin
     * and y = top + i * tileHeight, which overrides createTile's placement. Melds are not drawn.
     * Each sprite uses type 4 and is tracked as InPlay.
     */
    public final int layoutHand() {
        final List<UUID> list = new ArrayList<UUID>();
        for (final Map.Entry<UUID, MoveType> entry : this.idToState.entrySet()) {
            list.add(entry.getKey());
        }
        this.idToState.clear();
        final List<TileSprite> sprites = new ArrayList<TileSprite>();
        int slot = 0;
        final Iterator<Integer> iterator = this.sortedHand().iterator();
        while (iterator.hasNext()) {
            final int intValue = iterator.next();
            final int next = slot + 1;
            final TileSprite tile = this.createTile(intValue, 0.0f, 1.0f, slot, 4, false);
            tile.setPosition(this.left + this.margin, this.top + (next - 1) * this.tileHeight);
            this.idToState.put(tile.uuid, MoveType.InPlay);
            sprites.add(tile);
            slot = next;
        }
        this.view.updateSprites(list, sprites, null);
        return 0;
    }

    /**
     * Seats 1 and 3 swap the roles of width and height. Tile width first fills the long side with
     * lineCount tiles; height is 4/3 of that, capped at the short side over maxRows. Example: a
     * 1000 by 300 board with lineCount 14, tileGap 2 and maxRows 2 gives width 69.43 and height
     * 92.57, under the 150 cap, and margin (1000 - 14 * 71.43 + 2) / 2 = 1. With height 120
     * instead, the cap of 60 applies, width becomes 45 and margin 172.
     */
    public final void layout(final CXLDrawView view, final RectF rectF, final float tileGap, final float gap, final int lineCount, final int maxRows, final DrawCommand drawCommand, final DrawCommand drawCommand2, final DrawCommand drawCommand3) {
        this.view = view;
        this.left = rectF.left;
        this.top = rectF.top;
        this.right = rectF.right;
        this.bottom = rectF.bottom;
        // Both sizes must be set before the seat branch, because each branch uses one for the tile
        // width and the other for the row cap.
        this.boardWidth = this.right - this.left;
        this.boardHeight = this.bottom - this.top;
        this.tileGap = tileGap;
        this.rowGap = gap;
        this.margin = 0.0f;
        this.lineCount = lineCount;
        this.maxRows = maxRows;
        // The vertical branch returns early, so the horizontal formulas below apply to seats 0 and
        // 2 and to any other seat value.
        if (this.seat == 1 || this.seat == 3) {
            this.tileWidth = (this.boardHeight - this.lineCount * this.tileGap) / this.lineCount;
            this.tileHeight = this.tileWidth * 4.0f / 3.0f;
            if (this.tileHeight > this.boardWidth / this.maxRows) {
                this.tileHeight = this.boardWidth / this.maxRows;
                this.tileWidth = this.tileHeight * 3.0f / 4.0f;
            }
            this.margin = (this.boardHeight - this.lineCount * (this.tileWidth + this.tileGap) + this.tileGap) / 2.0f;
            if (this.margin < 0.0f) {
                this.margin = 0.0f;
            }
            return;
        }
        this.tileWidth = (this.boardWidth - this.lineCount * this.tileGap) / this.lineCount;
        this.tileHeight = this.tileWidth * 4.0f / 3.0f;
        if (this.tileHeight > this.boardHeight / this.maxRows) {
            this.tileHeight = this.boardHeight / this.maxRows;
            this.tileWidth = this.tileHeight * 3.0f / 4.0f;
        }
        this.margin = (this.boardWidth - this.lineCount * (this.tileWidth + this.tileGap) + this.tileGap) / 2.0f;
        if (this.margin < 0.0f) {
            this.margin = 0.0f;
        }
    }

    /**
     * The running min and max carry across hand tiles, exposed meld tiles and concealed meld
     * tiles. The method returns false as soon as their spread exceeds 9; for example, 11 and 19
     * pass with a spread of 8, while 11 and 21 fail with 10. With no tiles at all it returns true.
     * Null meld nodes and null tile arrays are skipped.
     */
    public final boolean isCompactHand() {
        int max = 0;
        int min = 1000;
        for (final int intValue : this.hand) {
            if (min > intValue) {
                min = intValue;
            }
            if (max < intValue) {
                max = intValue;
            }
            if (max - min > 9) {
                return false;
            }
        }
        for (final BoardNode boardNode : this.exposedMelds) {
            if (boardNode == null || boardNode.discardTiles == null) {
                continue;
            }
            for (final int tile : boardNode.discardTiles) {
                if (min > tile) {
                    min = tile;
                }
                if (max < tile) {
                    max = tile;
                }
                if (max - min > 9) {
                    return false;
                }
            }
        }
        for (final BoardNode boardNode : this.concealedMelds) {
            if (boardNode == null || boardNode.discardTiles == null) {
                continue;
            }
            for (final int tile : boardNode.discardTiles) {
                if (min > tile) {
                    min = tile;
                }
                if (max < tile) {
                    max = tile;
                }
                if (max - min > 9) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * With n = 0 the hand must hold exactly 14 tiles; with any other n it must hold 13, and n is
     * added to a sorted copy. Neighbours are then compared two at a time, so [3, 3, 5, 5, ...]
     * passes and four copies of one code count as two pairs. The hand itself is not changed.
     */
    public final boolean isSevenPairs(final int n) {
        if ((n != 0 || this.hand.size() == 14) && (n == 0 || this.hand.size() == 13)) {
            final Vector<Integer> c = new Vector<Integer>(this.hand);
            if (n != 0) {
                c.add(n);
            }
            Collections.sort(c);
            int i = 0;
            while (i < c.size() - 1) {
                try {
                    if (c.get(i).intValue() == c.get(i + 1).intValue()) {
                        i += 2;
                        continue;
                    }
                    return false;
                }
                catch (Exception ex) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Uses the same 13-or-14 size gate as isSevenPairs and works on a sorted copy with n added.
     */
    public final boolean isWellSpread(final int n) {
        if ((n != 0 || this.hand.size() == 14) && (n == 0 || this.hand.size() == 13)) {
            final Vector<Integer> c = new Vector<Integer>(this.hand);
            if (n != 0) {
                c.add(n);
            }
            Collections.sort(c);
            // drop the first duplicated tile, if any
            int i = 1;
            // The loop breaks right after the first removal, so only one duplicate goes; any
            // second duplicate stays and fails the gap check below with a gap of 0.
            while (i < c.size()) {
                try {
                    if (c.get(i).intValue() != c.get(i - 1).intValue()) {
                        ++i;
                        continue;
                    }
                    c.removeElementAt(i);
                }
                catch (Exception ex) {
                }
                break;
            }
            // Every pair of neighbours must then be at least 8 apart; for example, [10, 10, 20]
            // becomes [10, 20] with a gap of 10 and passes.
            for (int j = 1; j < c.size(); ++j) {
                int current;
                int previous;
                try {
                    current = c.get(j);
                    previous = c.get(j - 1);
                }
                catch (Exception ex) {
                    return false;
                }
                if (current - previous < 8) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Uses the same size gate on a sorted copy with n added. Neighbours must first differ by at
     * least 3. Then codes below 100 are reduced to their last digit, and the reduced values must
     * all differ. For example, 11 and 21 pass the first test but both become 1 and fail. Codes of
     * 100 or more keep their full value. A caught exception returns false.
     */
    public final boolean isSpacedDistinct(final int n) {
        boolean b = false;
        try {
            if ((n != 0 || this.hand.size() == 14) && (n == 0 || this.hand.size() == 13)) {
                final Vector<Integer> c = new Vector<Integer>(this.hand);
                if (n != 0) {
                    c.add(n);
                }
                Collections.sort(c);
                for (int i = 1; i < c.size(); ++i) {
                    if (c.get(i) - c.get(i - 1) < 3) {
                        return false;
                    }
                }
                for (int j = 0; j < c.size(); ++j) {
                    if (c.get(j) < 100) {
                        c.set(j, c.get(j) % 10);
                    }
                }
                Collections.sort(c);
                for (int k = 1; k < c.size(); ++k) {
                    if (c.get(k).intValue() == c.get(k - 1).intValue()) {
                        return false;
                    }
                }
                return true;
            }
            b = false;
        }
        catch (Exception ex) {
        }
        return b;
    }

    /**
     * Returns true at once when any of the three special shapes matches. Otherwise it searches
     * hand plus n (when positive) with fallbackSearchMelds and keeps leaves whose
     * HandScorer.isWinningWith accepts the count of melds already laid down. It returns true for
     * the first kept leaf for which com.google.android.gms.ads.a.a.isAllNatural returns true, and
     * false when there are no leaves or none passes.
     */
    public final boolean isWinningWith(final int n, final int pairRule) {
        boolean b = true;
        if (!this.isSevenPairs(n) && !this.isWellSpread(n) && !this.isSpacedDistinct(n)) {
            final List<Integer> list = new ArrayList<Integer>(this.hand);
            if (n > 0) {
                list.add(n);
            }
            final TileChooser tileChooser = new TileChooser(list);
            tileChooser.fallbackSearchMelds(tileChooser.sortedTiles, tileChooser.root, true, false, 0, pairRule);
            this.solutions.clear();
            tileChooser.collectLeaves(tileChooser.root, this.solutions);
            if (this.solutions != null && this.solutions.size() > 0) {
                final LinkedList<BoardNode> winning = new LinkedList<BoardNode>();
                for (final BoardNode boardNode : this.solutions) {
                    if (new HandScorer(boardNode).isWinningWith(this.concealedMelds.size() + this.exposedMelds.size())) {
                        winning.add(boardNode);
                    }
                }
                for (final BoardNode leaf : winning) {
                    if (com.google.android.gms.ads.a.a.isAllNatural(leaf)) {
                        return true;
                    }
                }
                return false;
            }
            b = false;
        }
        return b;
    }

    /**
     * Only held tiles strictly within 9 of n feed the search; for example, n = 15 keeps codes 7 to
     * 23, and n itself is included only when held. The method walks each leaf up its parent chain
     * and picks pong, kong and chow nodes that are kind Add with index n, or kind Natural
     * containing n. Results are deduplicated by serialize(), and their order follows HashMap
     * iteration. With no leaves, the list is empty.
     */
    public final LinkedList getMeldsWith(final int n, final int pairRule) {
        final LinkedList<BoardNode> list = new LinkedList<BoardNode>();
        final HashMap<Object, BoardNode> hashMap = new HashMap<Object, BoardNode>();
        final int low = n - 9;
        final int high = n + 9;
        final List<Integer> nearby = new ArrayList<Integer>();
        for (final int intValue : this.hand) {
            if (intValue > low && intValue < high) {
                nearby.add(intValue);
            }
        }
        final TileChooser tileChooser = new TileChooser(nearby);
        tileChooser.searchMelds(tileChooser.sortedTiles, tileChooser.root, false, false, 0, pairRule);
        this.solutions.clear();
        tileChooser.collectLeaves(tileChooser.root, this.solutions);
        if (this.solutions == null || this.solutions.size() <= 0) {
            return list;
        }
        for (final BoardNode boardNode : this.solutions) {
            for (BoardNode meld = boardNode; meld != null; meld = meld.parent) {
                if (meld.suit == PatternType.FourSame || meld.suit == PatternType.ThreeSame || meld.suit == PatternType.ThreeSerial) {
                    int index = -1;
                    for (int i = 0; i < meld.discardTiles.length; ++i) {
                        if (meld.discardTiles[i] == n) {
                            index = i;
                            break;
                        }
                    }
                    // Natural melds holding n are rewritten in place: index becomes n and
                    // handTiles the discardTiles less the one copy of n at index.
                    if ((meld.kind == MeldKind.Add && meld.index == n) || (meld.kind == MeldKind.Natural && index >= 0)) {
                        if (meld.kind == MeldKind.Natural) {
                            meld.index = n;
                            final int[] intArray = new int[meld.discardTiles.length - 1];
                            int count = 0;
                            for (int j = 0; j < meld.discardTiles.length; ++j) {
                                if (j != index) {
                                    intArray[count] = meld.discardTiles[j];
                                    count++;
                                }
                            }
                            meld.handTiles = intArray;
                        }
                        // serialize() runs after the in-place rewrite, so two Natural nodes that
                        // differ only in where n sat collapse to one entry.
                        if (!hashMap.containsKey(meld.serialize())) {
                            hashMap.put(meld.serialize(), meld);
                        }
                    }
                }
            }
        }
        for (final Map.Entry<Object, BoardNode> entry : hashMap.entrySet()) {
            list.add(entry.getValue());
        }
        return list;
    }

    /**
     * Searches hand plus n, retrying with the first search flag false when the root gets no
     * children. A leaf is kept when some kind Natural meld in its parent chain contains n; with b
     * true only pongs and kongs count, otherwise chows too. The method returns null when no leaf
     * is kept, or when the best result does not beat the first entry of bestChoices.
     */
    public final HashMap getWaitingSets(final int n, final boolean b, final int pairRule) {
        final List<Integer> list = new ArrayList<Integer>(this.hand);
        list.add(n);
        final TileChooser tileChooser = new TileChooser(list);
        tileChooser.searchMelds(tileChooser.sortedTiles, tileChooser.root, true, false, 0, pairRule);
        if (tileChooser.root == null || tileChooser.root.children.isEmpty()) {
            tileChooser.searchMelds(tileChooser.sortedTiles, tileChooser.root, false, false, 0, pairRule);
        }
        this.candidates.clear();
        tileChooser.collectLeaves(tileChooser.root, this.candidates);
        if (this.candidates == null || this.candidates.size() <= 0) {
            return null;
        }
        final Vector<HandScorer> vector = new Vector<HandScorer>();
        for (final BoardNode boardNode : this.candidates) {
            boolean found = false;
            for (BoardNode meld = boardNode; meld != null; meld = meld.parent) {
                final boolean matchingMeld;
                if (b) {
                    matchingMeld = meld.suit == PatternType.FourSame || meld.suit == PatternType.ThreeSame;
                }
                else {
                    matchingMeld = meld.suit == PatternType.FourSame || meld.suit == PatternType.ThreeSame || meld.suit == PatternType.ThreeSerial;
                }
                if (matchingMeld) {
                    int index = -1;
                    for (int i = 0; i < meld.discardTiles.length; ++i) {
                        if (meld.discardTiles[i] == n) {
                            index = i;
                            break;
                        }
                    }
                    if (meld.kind == MeldKind.Natural && index >= 0) {
                        found = true;
                        break;
                    }
                }
            }
            if (found) {
                vector.add(new HandScorer(boardNode));
            }
        }
        if (vector.size() <= 0) {
            return null;
        }
        final HashMap<HandScorer, Integer> hashMap = new HashMap<HandScorer, Integer>();
        for (final HandScorer handScorer : vector) {
            // getCounts gives each tile code a scorer needs, with its copies; each key is checked
            // against the copies already seen.
            final SparseIntArray counts = handScorer.getCounts();
            final int size = counts.size();
            boolean possible = true;
            int unseen = 0;
            for (int i = 0; i < size; ++i) {
                final int key = counts.keyAt(i);
                final int value = counts.valueAt(i);
                // The held count is taken for n on every key, so the same figure is subtracted
                // whatever the key is.
                final int tileCountInHand = this.tileCountInHand(n);
                // Rejects the scorer when needed plus seen plus held copies exceed four, checked
                // only for keys already seen. For example, needed 1, seen 2 and held 2 make 5,
                // which is rejected.
                if (MahjongHandModel.tileCounts.indexOfKey(key) >= 0 && value + MahjongHandModel.tileCounts.get(key) + tileCountInHand > 4) {
                    possible = false;
                    break;
                }
                if (MahjongHandModel.tileCounts.indexOfKey(key) >= 0) {
                    // Sums the copies still unseen. Example: seen 1, held 2 adds 4 - 1 - 2 = 1;
                    // an unseen key with 2 held adds 2.
                    unseen = 4 - MahjongHandModel.tileCounts.get(key) - tileCountInHand + unseen;
                }
                else {
                    unseen = 4 - tileCountInHand + unseen;
                }
            }
            if (!possible) {
                continue;
            }
            // Keeps the scorers with the highest getCount(), then the highest unseen; equal pairs are
            // all kept, so every entry shares one count and one unseen and reading the first entry
            // below is enough.
            if (hashMap.size() <= 0) {
                hashMap.put(handScorer, unseen);
            }
            else {
                final Map.Entry<HandScorer, Integer> entry = hashMap.entrySet().iterator().next();
                final int count = entry.getKey().getCount();
                final int newCount = handScorer.getCount();
                if (count < newCount) {
                    hashMap.clear();
                    hashMap.put(handScorer, unseen);
                }
                else if (count == newCount) {
                    final int keptUnseen = entry.getValue();
                    if (unseen > keptUnseen) {
                        hashMap.clear();
                        hashMap.put(handScorer, unseen);
                    }
                    else if (unseen == keptUnseen) {
                        hashMap.put(handScorer, unseen);
                    }
                }
            }
        }
        if (hashMap.size() <= 0) {
            // If every scorer was rejected, the first one is kept with unseen 0, so the comparison
            // below always has an entry.
            hashMap.put(vector.get(0), 0);
        }
        // The first entry is enough, since every kept entry shares one count and one unseen value.
        int bestCount = 0;
        int bestUnseen = 0;
        final Iterator<Map.Entry<HandScorer, Integer>> iterator = hashMap.entrySet().iterator();
        if (iterator.hasNext()) {
            final Map.Entry<HandScorer, Integer> best = iterator.next();
            bestCount = best.getKey().getCount();
            bestUnseen = best.getValue();
        }
        // An empty bestChoices acts as count 0 with unseen 10, so a count-0 result then needs more
        // than 10 unseen copies to be returned.
        int storedCount = 0;
        int storedUnseen = 10;
        final Iterator<Map.Entry<HandScorer, Integer>> storedIterator = this.bestChoices.entrySet().iterator();
        if (storedIterator.hasNext()) {
            final Map.Entry<HandScorer, Integer> stored = storedIterator.next();
            storedCount = stored.getKey().getCount();
            storedUnseen = stored.getValue();
        }
        // Higher getCount wins outright; on equal counts the result needs strictly more unseen
        // copies. For example, count 2 with unseen 5 beats a stored count 2 with unseen 3, while
        // unseen 3 against 3 gives null.
        if (bestCount > storedCount) {
            return hashMap;
        }
        if (bestCount == storedCount && bestUnseen > storedUnseen) {
            return hashMap;
        }
        return null;
    }

    /**
     * Sorts the hand, then tracks the length of each run of equal codes. It returns the first code
     * reaching four copies, or -1. On an empty hand get(0) throws ArrayIndexOutOfBoundsException.
     */
    public final int findKong() {
        Collections.sort(this.hand);
        int tile = this.hand.get(0);
        int copies = 1;
        for (int i = 1; i < this.hand.size(); ++i) {
            if (this.hand.get(i).intValue() == tile) {
                copies++;
            }
            else {
                tile = this.hand.get(i);
                copies = 1;
            }
            if (copies == 4) {
                return tile;
            }
        }
        return -1;
    }

    /**
     * Returns the first held code, in hand order, that matches the index of an exposed ThreeSame,
     * which is the case addKong kind 2 upgrades; -1 when none matches.
     */
    public final int findUpgradeableTile() {
        for (int i = 0; i < this.hand.size(); ++i) {
            final Iterator<BoardNode> iterator = this.exposedMelds.iterator();
            while (iterator.hasNext()) {
                final BoardNode boardNode = iterator.next();
                if (boardNode.suit == PatternType.ThreeSame && boardNode.index == this.hand.get(i).intValue()) {
                    return this.hand.get(i);
                }
            }
        }
        return -1;
    }

    /**
     * Picks the scorer with the lowest value below 100; ties keep the one met first in map
     * iteration. An empty map, or one with every value at 100 or more, leaves it null, and the
     * caught exception returns false.
     */
    public final boolean tryUpgradeMeld(final int n, final HashMap<HandScorer, Integer> hashMap) {
        boolean upgraded = false;
        try {
            HandScorer handScorer = null;
            int lowest = 100;
            for (final Map.Entry<HandScorer, Integer> entry : hashMap.entrySet()) {
                if (entry.getValue() < lowest) {
                    lowest = entry.getValue();
                    handScorer = entry.getKey();
                }
            }
            final LinkedList<BoardNode> chain = new LinkedList<BoardNode>();
            // The chain is filled by com.google.android.gms.ads.a.a.collectChain from the chosen
            // scorer's node, and then scanned for the first kind Natural pong, chow or kong
            // holding n.
            com.google.android.gms.ads.a.a.collectChain(handScorer.node, chain);
            for (final BoardNode boardNode : chain) {
                if (boardNode.kind == MeldKind.Natural && (boardNode.suit == PatternType.ThreeSerial || boardNode.suit == PatternType.ThreeSame || boardNode.suit == PatternType.FourSame)) {
                    int index = -1;
                    for (int i = 0; i < boardNode.discardTiles.length; ++i) {
                        if (boardNode.discardTiles[i] == n) {
                            index = i;
                            break;
                        }
                    }
                    if (index >= 0) {
                        // A pong holding n is exposed exactly as addPong would do it: two held
                        // copies leave the hand and the seen count grows by 2.
                        if (boardNode.suit == PatternType.ThreeSame) {
                            this.exposedMelds.add(new BoardNode(null, n, MeldKind.Add, PatternType.ThreeSame, new int[] { n, n }, new int[] { n, n, n }));
                            this.hand.removeElement(n);
                            this.hand.removeElement(n);
                            adjustCount(n, 2);
                            return true;
                        }
                        // For a chow, every tile other than n becomes a handTile, leaves the hand
                        // once and is counted once. For example, chow 3, 4, 5 with n = 4 stores
                        // handTiles [3, 5]. A matching FourSame falls through both branches, so
                        // the scan goes on to the next node.
                        if (boardNode.suit == PatternType.ThreeSerial) {
                            final BoardNode node = new BoardNode(null, n, MeldKind.Add, PatternType.ThreeSerial, new int[0], boardNode.discardTiles);
                            for (final int tile : boardNode.discardTiles) {
                                if (tile != n) {
                                    final List list = TileChooser.toList(node.handTiles);
                                    list.add(tile);
                                    node.handTiles = TileChooser.toIntArray(list);
                                    this.hand.removeElement(tile);
                                    adjustCount(tile, 1);
                                }
                            }
                            this.exposedMelds.add(node);
                            return true;
                        }
                    }
                }
            }
            return false;
        }
        catch (Exception ex) {
        }
        return upgraded;
    }

    /**
     * Here n is passed to searchMelds as its last argument. Leaves are scored the same way as in
     * getWaitingSets, but ranked by the lowest getValue, then the highest score. The method
     * removes and returns the chosen tile, falls back to the first hand tile when nothing
     * qualifies, and returns -1 on any caught exception, including an empty hand.
     */
    public final int chooseDiscard(final int n) {
        int droppable;
        try {
            final TileChooser tileChooser = new TileChooser(this.hand);
            tileChooser.searchMelds(tileChooser.sortedTiles, tileChooser.root, true, false, 0, n);
            if (tileChooser.root == null || tileChooser.root.children.isEmpty()) {
                tileChooser.searchMelds(tileChooser.sortedTiles, tileChooser.root, false, false, 0, n);
            }
            this.solutions.clear();
            tileChooser.collectLeaves(tileChooser.root, this.solutions);
            if (this.solutions != null && this.solutions.size() > 0) {
                final Vector<HandScorer> vector = new Vector<HandScorer>();
                for (final BoardNode boardNode : this.solutions) {
                    final HandScorer handScorer = new HandScorer(boardNode);
                    if (handScorer.isWinningWith(this.concealedMelds.size() + this.exposedMelds.size())) {
                        vector.add(handScorer);
                    }
                }
                final HashMap<HandScorer, Integer> best = new HashMap<HandScorer, Integer>();
                for (final HandScorer scorer : vector) {
                    final SparseIntArray counts = scorer.getCounts();
                    final int size = counts.size();
                    boolean possible = true;
                    int score = 0;
                    for (int i = 0; i < size; ++i) {
                        final int key = counts.keyAt(i);
                        final int copies = counts.valueAt(i);
                        // A scorer is dropped when seen copies plus the copies it needs exceed
                        // four; for example, seen 3 and needing 2 make 5.
                        if (MahjongHandModel.tileCounts.indexOfKey(key) >= 0 && MahjongHandModel.tileCounts.get(key) + copies > 4) {
                            possible = false;
                            break;
                        }
                        if (MahjongHandModel.tileCounts.indexOfKey(key) >= 0) {
                            // A seen key adds 4 - (seen * copies - copies + 1); an unseen key adds 3
                            // + copies. Example: seen 1, copies 2 adds 3; unseen with copies 2 adds
                            // 5.
                            score = 4 - (MahjongHandModel.tileCounts.get(key) * copies - copies + 1) + score;
                        }
                        else {
                            score = 4 - (-copies + 1) + score;
                        }
                    }
                    if (!possible) {
                        continue;
                    }
                    if (best.size() <= 0) {
                        best.put(scorer, score);
                        continue;
                    }
                    Map.Entry<HandScorer, Integer> entry = null;
                    final Iterator<Map.Entry<HandScorer, Integer>> iterator = best.entrySet().iterator();
                    if (iterator.hasNext()) {
                        entry = iterator.next();
                    }
                    if (entry == null) {
                        continue;
                    }
                    // A strictly lower getValue replaces all kept scorers; an equal value falls
                    // through to the score comparison.
                    if (entry.getKey().getValue() > scorer.getValue()) {
                        best.clear();
                        best.put(scorer, score);
                    }
                    else if (entry.getKey().getValue() == scorer.getValue()) {
                        final int keptScore = entry.getValue();
                        if (score > keptScore) {
                            best.clear();
                            best.put(scorer, score);
                        }
                        else if (score == keptScore) {
                            best.put(scorer, score);
                        }
                    }
                }
                Vector<Integer> drops = new Vector<Integer>();
                if (best.size() > 0) {
                    // tiles appearing most often among the best-scoring hands
                    final SparseIntArray sparseIntArray = new SparseIntArray();
                    for (final Map.Entry<HandScorer, Integer> entry : best.entrySet()) {
                        com.google.android.gms.ads.a.a.countDiscards(entry.getKey().node, sparseIntArray);
                    }
                    final int size = sparseIntArray.size();
                    int most = 0;
                    for (int j = 0; j < size; ++j) {
                        final int valueAt = sparseIntArray.valueAt(j);
                        final int keyAt = sparseIntArray.keyAt(j);
                        if (most < valueAt) {
                            drops = new Vector<Integer>();
                            drops.add(keyAt);
                            most = valueAt;
                        }
                        else if (most == valueAt) {
                            drops.add(keyAt);
                        }
                    }
                }
                else {
                    // tiles appearing least often in the search tree
                    best.put(new HandScorer(this.solutions.get(0)), 0);
                    final SparseIntArray sparseIntArray = new SparseIntArray();
                    // countTiles totals codes over the whole search tree, unlike the best-only
                    // count above.
                    tileChooser.countTiles(tileChooser.root, sparseIntArray);
                    int fewest = 100;
                    final int size = sparseIntArray.size();
                    for (int k = 0; k < size; ++k) {
                        final int valueAt = sparseIntArray.valueAt(k);
                        final int keyAt = sparseIntArray.keyAt(k);
                        // fewest starts at 100, so counts of 100 or more never become candidates.
                        if (valueAt < fewest) {
                            drops.clear();
                            drops.add(keyAt);
                            fewest = valueAt;
                        }
                        else if (valueAt == fewest) {
                            drops.add(keyAt);
                        }
                    }
                }
                if (drops.size() > 0) {
                    Collections.sort(drops);
                    // drops is sorted, so the rank rule runs only when every candidate is at or
                    // below TileDeck.startTile. On equal distance the largest tile stays;
                    // otherwise the smallest tile at the greatest distance wins.
                    droppable = drops.get(drops.size() - 1);
                    // With h standing for TileDeck.handSize, a candidate whose last digit is
                    // farther from h replaces the current one. Only a strictly greater distance
                    // replaces it, so the largest code is kept unless a smaller code lies farther.
                    if (droppable <= TileDeck.startTile) {
                        // prefer the tile whose rank lies farthest from the middle
                        for (int l = 0; l < drops.size(); ++l) {
                            if (Math.abs(drops.get(l) % 10 - TileDeck.handSize) > Math.abs(droppable % 10 - TileDeck.handSize)) {
                                droppable = drops.get(l);
                            }
                        }
                    }
                    // bestChoices is rebuilt from the best scorers whose discard counts include
                    // the chosen tile, giving getWaitingSets its bar for the next call.
                    this.bestChoices.clear();
                    final SparseIntArray counts = new SparseIntArray();
                    for (final Map.Entry<HandScorer, Integer> entry : best.entrySet()) {
                        counts.clear();
                        com.google.android.gms.ads.a.a.countDiscards(entry.getKey().node, counts);
                        if (counts.indexOfKey(droppable) >= 0) {
                            this.bestChoices.put(entry.getKey(), entry.getValue());
                        }
                    }
                    this.hand.removeElement(droppable);
                    return droppable;
                }
                // Reached when no codes were counted; the first element is dropped, which is the
                // smallest code when the hand is sorted.
                droppable = this.hand.get(0);
                this.hand.removeElement(droppable);
                return droppable;
            }
            droppable = this.hand.get(0);
            this.hand.removeElement(droppable);
        }
        catch (Exception ex) {
            droppable = -1;
        }
        return droppable;
    }

    /**
     * The argument is ignored; every tile is always drawn revealed.
     */
    public final int redrawAll(final boolean b) {
        return this.redrawBoard(true, 0);
    }

    /**
     * Rebuilds every sprite: exposed melds, concealed melds, then the sorted hand, all sharing one
     * running slot so they follow each other in rows. raisedKey is the resourceKey to raise in
     * seat 0's hand.
     */
    public final int redrawBoard(final boolean reveal, final int raisedKey) {
        // The previous sprite ids are gathered before the maps are cleared, so updateSprites
        // receives both the old ids and the new sprites in one call.
        final List<UUID> list = new ArrayList<UUID>();
        for (final Map.Entry<UUID, MoveType> entry : this.idToState.entrySet()) {
            list.add(entry.getKey());
        }
        this.idToState.clear();
        // Cleared so that no sprite from an earlier draw can be sent to the view or raised by
        // highlightTile.
        this.tilesById.clear();
        // Exposed melds, concealed kongs and hand tiles all advance this one slot counter, so hand
        // tiles start right after the last meld tile.
        int slot = 0;
        for (final BoardNode boardNode : this.exposedMelds) {
            // Melds with no tiles take up no slots.
            if (boardNode.discardTiles == null || boardNode.discardTiles.length <= 0) {
                continue;
            }
            // An exposed kong takes three slots, not four. Its outer sprites show the meld's first
            // tile, and the middle one uses the code 4444.
            if (boardNode.suit == PatternType.FourSame) {
                final int discard = boardNode.discardTiles[0];
                TileSprite tileSprite;
                // Seat 0 meld tiles use the -0.2f, 0.8f arguments with type 2 and are moved down
                // by 0.19 tileHeight; other seats are drawn rotated.
                if (this.seat == 0) {
                    tileSprite = this.createTile(discard, -0.2f, 0.8f, slot, 2, false);
                    tileSprite.setPosition(tileSprite.left, tileSprite.top + this.tileHeight * 0.19f);
                }
                else {
                    tileSprite = this.createTile(discard, 0.0f, 1.0f, slot, 1, true);
                }
                final int middleSlot = slot + 1;
                TileSprite middle;
                if (this.seat == 0) {
                    middle = this.createTile(4444, -0.2f, 0.8f, middleSlot, 2, false);
                    middle.setPosition(middle.left, middle.top + this.tileHeight * 0.19f);
                }
                else {
                    middle = this.createTile(4444, 0.0f, 1.0f, middleSlot, 1, true);
                }
                final int lastSlot = middleSlot + 1;
                TileSprite last;
                if (this.seat == 0) {
                    last = this.createTile(discard, -0.2f, 0.8f, lastSlot, 2, false);
                    last.setPosition(last.left, last.top + this.tileHeight * 0.19f);
                }
                else {
                    last = this.createTile(discard, 0.0f, 1.0f, lastSlot, 1, true);
                }
                slot = lastSlot + 1;
                this.idToState.put(tileSprite.uuid, MoveType.ChiPengMingGang);
                this.tilesById.put(tileSprite.code, tileSprite);
                this.idToState.put(middle.uuid, MoveType.ChiPengMingGang);
                this.tilesById.put(middle.code, middle);
                this.idToState.put(last.uuid, MoveType.ChiPengMingGang);
                this.tilesById.put(last.code, last);
                continue;
            }
            // Pongs and chows draw each meld tile in its own slot, in array order.
            for (final int value : boardNode.discardTiles) {
                TileSprite tile;
                if (this.seat == 0) {
                    tile = this.createTile(value, -0.2f, 0.8f, slot, 2, false);
                    tile.setPosition(tile.left, tile.top + this.tileHeight * 0.19f);
                }
                else {
                    tile = this.createTile(value, 0.0f, 1.0f, slot, 1, true);
                }
                ++slot;
                this.idToState.put(tile.uuid, MoveType.ChiPengMingGang);
                this.tilesById.put(tile.code, tile);
            }
        }
        // Face type for other seats' concealed kongs and hand: 3 when otherHandsHidden, else 1;
        // reveal true forces 1.
        short otherType = (short) (MahjongHandModel.otherHandsHidden ? 3 : 1);
        if (reveal) {
            otherType = 1;
        }
        // Concealed kongs follow the same three-slot pattern but are tagged AnGang. For other
        // seats the outer sprites take otherType, while the middle sprite always uses type 1.
        for (final BoardNode boardNode : this.concealedMelds) {
            if (boardNode.discardTiles != null && boardNode.discardTiles.length > 0) {
                final int tile = boardNode.discardTiles[0];
                TileSprite tileSprite;
                if (this.seat == 0) {
                    tileSprite = this.createTile(tile, -0.2f, 0.8f, slot, 2, false);
                    tileSprite.setPosition(tileSprite.left, tileSprite.top + this.tileHeight * 0.19f);
                }
                else {
                    tileSprite = this.createTile(tile, 0.0f, 1.0f, slot, otherType, true);
                }
                final int middleSlot = slot + 1;
                TileSprite middle;
                if (this.seat == 0) {
                    middle = this.createTile(4444, -0.2f, 0.8f, middleSlot, 2, false);
                    middle.setPosition(middle.left, middle.top + this.tileHeight * 0.19f);
                }
                else {
                    middle = this.createTile(4444, 0.0f, 1.0f, middleSlot, 1, true);
                }
                final int lastSlot = middleSlot + 1;
                TileSprite last;
                if (this.seat == 0) {
                    last = this.createTile(tile, -0.2f, 0.8f, lastSlot, 2, false);
                    last.setPosition(last.left, last.top + this.tileHeight * 0.19f);
                }
                else {
                    last = this.createTile(tile, 0.0f, 1.0f, lastSlot, otherType, true);
                }
                slot = lastSlot + 1;
                this.idToState.put(tileSprite.uuid, MoveType.AnGang);
                this.tilesById.put(tileSprite.code, tileSprite);
                this.idToState.put(middle.uuid, MoveType.AnGang);
                this.tilesById.put(middle.code, middle);
                this.idToState.put(last.uuid, MoveType.AnGang);
                this.tilesById.put(last.code, last);
            }
        }
        int raisedSlot = -1;
        // Iterates a sorted snapshot, so the hand can change without disturbing the loop. Other
        // seats' hand tiles are rotated and use otherType.
        for (final int intValue : this.sortedHand()) {
            TileSprite tile;
            int next;
            if (this.seat == 0) {
                next = slot + 1;
                tile = this.createTile(intValue, 0.0f, 1.0f, slot, 1, false);
                // Seat 0 only; raisedSlot ends at the slot of the last matching tile and is
                // highlighted after updateSprites.
                if (tile.resourceKey == raisedKey) {
                    raisedSlot = next - 1;
                }
            }
            else {
                tile = this.createTile(intValue, 0.0f, 1.0f, slot, otherType, true);
                next = slot + 1;
            }
            this.idToState.put(tile.uuid, MoveType.InPlay);
            this.tilesById.put(tile.code, tile);
            slot = next;
        }
        // Only sprites held in tilesById are sent. A later put with the same code replaces an
        // earlier sprite in that map.
        this.view.updateSprites(list, new ArrayList<TileSprite>(this.tilesById.values()), null);
        if (raisedSlot >= 0) {
            // Runs after updateSprites, so moveSprite acts on sprites the view has already
            // received.
            this.highlightTile(raisedSlot);
        }
        return 0;
    }

    /**
     * Looks the sprite up by code and does nothing when it is missing or already selected. Every
     * other selected sprite is moved back to y = top and cleared. The target then rises 12 units
     * above its current top and is marked selected, so at most one sprite stays raised.
     */
    public final void highlightTile(final int n) {
        final TileSprite tileSprite = this.tilesById.get(n);
        if (tileSprite != null && !tileSprite.selected) {
            final List<TileSprite> list = new ArrayList<TileSprite>(this.tilesById.values());
            if (!list.isEmpty()) {
                for (final TileSprite other : list) {
                    if (other != null && other.selected) {
                        this.view.moveSprite(other, other.left, this.top, null, null);
                        other.selected = false;
                    }
                }
            }
            if (tileSprite != null) {
                this.view.moveSprite(tileSprite, tileSprite.left, tileSprite.top - 12.0f, null, null);
                tileSprite.selected = true;
            }
        }
    }

    /**
     * Rotation applies only when rotated is true: 90 for seat 1, 180 for seat 2, -90 for seat 3.
     */
    public final TileSprite createTile(final int tile, final float skew, final float squash, final int index, final int type, final boolean rotated) {
        // Any seat outside 1 to 3 gets rotation 0 even when rotated is true.
        int rotation = 0;
        if (rotated) {
            if (this.seat == 1) {
                rotation = 90;
            }
            else if (this.seat == 2) {
                rotation = 180;
            }
            else if (this.seat == 3) {
                rotation = -90;
            }
        }
        // The sprite starts at the origin and is placed below. The same index is passed for two
        // constructor arguments, and the order field gets tileBase added at the end.
        final TileSprite tileSprite = new TileSprite(0.0f, 0.0f, this.tileWidth, this.tileHeight, index, tile, index, type, rotation, skew, squash, MahjongHandModel.defaultDrawMode);
        // Tiles per row is how many tile-plus-gap widths fit along the board's long side, at least
        // lineCount, or 1 when none fit. For example, boardHeight 700 with tileWidth 48 and gap 2
        // fits 14, so index 17 lands in row 1, slot 3.
        if (this.seat == 1 || this.seat == 3) {
            final int fit = (int)(this.boardHeight / (this.tileWidth + this.tileGap));
            int perRow;
            if (fit == 0) {
                perRow = 1;
            }
            else {
                perRow = fit;
                if (fit < this.lineCount) {
                    perRow = this.lineCount;
                }
            }
            final int row = index / perRow;
            final int slot = index % perRow;
            // Seat 1 builds columns inward from the right edge, with slots running down from top +
            // margin. Seat 3 builds columns rightward from the left edge, with slots running up
            // from the bottom.
            if (this.seat == 1) {
                tileSprite.setPosition(this.left + this.boardWidth - (row + 1) * (this.tileHeight + this.rowGap) + this.tileHeight, slot * (this.tileWidth + this.tileGap) + this.top + this.margin);
            }
            else {
                tileSprite.setPosition(row * (this.tileHeight + this.rowGap) + this.left, this.bottom - slot * (this.tileWidth + this.tileGap) - this.tileWidth - this.margin + this.tileWidth);
            }
        }
        else {
            // With width 69.43 and gap 2 on a 1000-wide board, the quotient is about 14. If
            // truncation yields 13, perRow is raised to lineCount 14.
            final int fit = (int)(this.boardWidth / (this.tileWidth + this.tileGap));
            int perRow;
            if (fit == 0) {
                perRow = 1;
            }
            else {
                perRow = fit;
                if (fit < this.lineCount) {
                    perRow = this.lineCount;
                }
            }
            final int row = index / perRow;
            final int slot = index % perRow;
            // Seat 2 fills rows upward from the bottom, with slots leftward from the right edge.
            // Every other seat fills rows downward from the top, with slots rightward from left +
            // margin. For example, index 15 at 14 per row lands in row 1, slot 1.
            if (this.seat == 2) {
                tileSprite.setPosition(this.right - (slot + 1) * (this.tileWidth + this.tileGap) - this.margin + this.tileWidth, this.bottom - (row + 1) * (this.tileHeight + this.rowGap) + this.tileHeight);
            }
            else {
                tileSprite.setPosition(slot * (this.tileWidth + this.tileGap) + this.left + this.margin, row * (this.tileHeight + this.rowGap) + this.top);
            }
        }
        // The offset is taken off again in tileIndex.
        tileSprite.order += this.tileBase;
        return tileSprite;
    }

    /**
     * Hands every tracked sprite id to updateSprites, then tracks only the given sprite as InPlay.
     * It forwards all arguments unchanged to view.selectTile.
     */
    public final void selectTile(final float fromX, final float fromY, final float toX, final float toY, final int duration, final TileSprite tileSprite, final Trigger trigger, final Object payload) {
        if (this.idToState.size() > 0) {
            final List<UUID> list = new ArrayList<UUID>();
            final Iterator<Map.Entry<UUID, MoveType>> iterator = this.idToState.entrySet().iterator();
            while (iterator.hasNext()) {
                list.add(iterator.next().getKey());
            }
            this.view.updateSprites(list, null, null);
            this.idToState.clear();
        }
        this.idToState.put(tileSprite.uuid, MoveType.InPlay);
        this.view.selectTile(fromX, fromY, toX, toY, duration, tileSprite, trigger, payload);
    }

    /**
     * Calls reset first, so view must already be set. The elements are expected to be Integer tile
     * codes, since the sorted copy is compared as integers.
     */
    public final void setHand(final Vector hand) {
        this.reset();
        this.hand.addAll(hand);
        Collections.sort(this.hand);
    }

    /**
     * Copies while holding the vector's monitor, which Vector's own synchronized methods also use,
     * so no other Vector call can interleave during the copy. Callers then iterate the sorted
     * copy.
     */
    private Vector<Integer> sortedHand() {
        final Vector<Integer> c = new Vector<Integer>();
        synchronized (this.hand) {
            for (final Integer i : this.hand) {
                c.add(i.intValue());
            }
        }
        Collections.sort(c);
        return c;
    }

    /**
     * Records or replaces the state for this sprite's UUID, then asks the view to update just that
     * sprite.
     */
    public final void setTileState(final TileSprite tileSprite, final MoveType moveType) {
        this.idToState.put(tileSprite.uuid, moveType);
        this.view.updateSprite(tileSprite, null);
    }

    /**
     * Takes tileBase off only when order has reached it. For example, with tileBase 100, order 105
     * gives 5, while order 7 stays 7.
     */
    public final int tileIndex(final TileSprite tileSprite) {
        int order = tileSprite.order;
        if (tileSprite.order >= this.tileBase) {
            order -= this.tileBase;
        }
        return order;
    }
}
