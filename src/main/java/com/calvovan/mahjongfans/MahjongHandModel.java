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

    private static boolean wildRuleEnabled = true;
    private static int defaultDrawMode = 1;
    /**
     * Shared by every instance and every seat; read by the scoring in getWaitingSets and
     * chooseDiscard. Only resetCounts clears it, reset does not.
     */
    private static SparseIntArray tileCounts = new SparseIntArray();
    public static int tileTheme = 1;

    private int maxRows;
    public float left;
    public float top;
    public float right;
    public float bottom;
    public float tileGap;
    public float margin;
    private CXLDrawView view;
    private float boardWidth;
    private float boardHeight;
    private float rowGap;
    private int lineCount;
    HashMap<UUID, MoveType> idToState;
    public HashMap<Integer, TileSprite> tilesById;
    public int seat;
    public Vector<BoardNode> exposedMelds;
    public Vector<BoardNode> concealedMelds;
    public float tileWidth;
    public float tileHeight;
    private LinkedList<BoardNode> solutions;
    private LinkedList<BoardNode> candidates;
    private HashMap<HandScorer, Integer> bestChoices;
    private int tileBase;
    public IntStringPair info;
    public Vector<Integer> hand;

    public MahjongHandModel(int seat, int tileBase) {
        super();
        this.idToState = new HashMap<UUID, MoveType>();
        this.tilesById = new HashMap<Integer, TileSprite>();
        this.seat = -1;
        new Object();
        this.exposedMelds = new Vector<BoardNode>();
        this.concealedMelds = new Vector<BoardNode>();
        // Sizes used until layout sets real ones.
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

    public static void addCount(final int i) {
        adjustCount(i, 1);
    }

    /**
     * Adds n to the count for key, creating the entry when absent.
     */
    private static void adjustCount(final int key, final int n) {
        if (MahjongHandModel.tileCounts.indexOfKey(key) >= 0) {
            MahjongHandModel.tileCounts.put(key, MahjongHandModel.tileCounts.get(key) + n);
            return;
        }
        MahjongHandModel.tileCounts.put(key, n);
    }

    /**
     * Wraps seat 0 to 3; gives a seat in 0 to 3 for inputs 0 to 4.
     */
    public static int prevSeat(final int n) {
        final int n2 = n - 1;
        if (n2 >= 0) {
            return n2;
        }
        return n2 + 4;
    }

    public static void resetCounts() {
        if (MahjongHandModel.tileCounts == null) {
            MahjongHandModel.tileCounts = new SparseIntArray();
            return;
        }
        MahjongHandModel.tileCounts.clear();
    }

    /**
     * Lists the three seats before n, counting down and wrapping. Example: n 1 gives 0, 3, 2,
     * preceded by 1 when b is true. n itself is added unchecked, while an out-of-range n counts
     * from 0 for the rest.
     */
    public static LinkedList seatOrder(final int n, final boolean b) {
        final LinkedList<Integer> linkedList = new LinkedList<Integer>();
        if (b) {
            linkedList.addLast(n);
        }
        int n2 = n;
        if (n < 0 || n > 3) {
            n2 = 0;
        }
        for (int i = 1; i < 4; ++i) {
            final int n3 = n2 - i;
            int n4;
            if (n3 < 0) {
                n4 = n3 + 4;
            }
            else {
                n4 = n3;
            }
            linkedList.addLast(n4);
        }
        return linkedList;
    }

    /**
     * Copies of n already held: 4 when the first concealed meld starts with n, otherwise the
     * number of occurrences in hand.
     */
    private int tileCountInHand(final int n) {
        if (this.concealedMelds.size() > 0 && this.concealedMelds.get(0).discardTiles.length > 0 && this.concealedMelds.get(0).discardTiles[0] == n) {
            return 4;
        }
        int n2 = this.hand.indexOf(n);
        int n3 = 0;
        while (n2 >= 0) {
            n2 = this.hand.indexOf(n, n2 + 1);
            n3++;
        }
        return n3;
    }

    public final void addTile(final int n) {
        this.addTileToHand(n, true);
    }

    public final void addTileToHand(final int n, final boolean b) {
        // A 0 tile is not added, though the hand is still sorted when b is true.
        if (n != 0) {
            this.hand.add(n);
        }
        if (b) {
            Collections.sort(this.hand);
        }
    }

    /**
     * n2 selects the kong: 1 exposes three held copies with a claimed one, 2 upgrades an exposed
     * ThreeSame, 3 is concealed. Other values change nothing and return true.
     */
    public final boolean addKong(final int n, final int n2) {
        switch (n2) {
            case 1: {
                try {
                    this.exposedMelds.add(new BoardNode(null, n, MeldKind.Natural, PatternType.FourSame, new int[] { n, n, n }, new int[] { n, n, n, n }));
                    // removeElement removes one copy per call, hence three calls.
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
                            if (this.hand.contains(n)) {
                                this.hand.removeElement(n);
                            }
                            return true;
                        }
                    }
                    // Returns true even when no matching ThreeSame exists.
                    return true;
                }
                catch (Exception ex) {
                    return false;
                }
            }
            case 3: {
                try {
                    // tileCounts is not changed for a concealed kong.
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
     * Exposes a triplet from two held copies plus n; tileCounts gains 2.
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

    public final int clearViews() {
        final List<UUID> list = new ArrayList<UUID>();
        // Keys are copied before clearing, so the view still receives every id to remove.
        final Iterator<Map.Entry<UUID, MoveType>> iterator = this.idToState.entrySet().iterator();
        while (iterator.hasNext()) {
            list.add(iterator.next().getKey());
        }
        this.idToState.clear();
        this.view.updateSprites(list, null, null);
        return 0;
    }

    /**
     * Counts copies of n from its first position on: two give 3, three give 4, any other count
     * gives 0. The hand need not be sorted.
     */
    public final int meldTypeOf(final int n) {
        int index = this.hand.indexOf(n);
        if (index >= 0) {
            int n2 = 1;
            for (int i = index + 1; i < this.hand.size(); ++i) {
                if (this.hand.get(i).intValue() == n) {
                    ++n2;
                }
            }
            if (n2 == 2) {
                return 3;
            }
            if (n2 == 3) {
                return 4;
            }
        }
        return 0;
    }

    public final int refresh() {
        return this.redrawBoard(false, 0);
    }

    /**
     * tileCounts and tilesById are left as they are.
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
     * Draws only the hand, one tile per step down a single column at left + margin, replacing the
     * position createTile gave.
     */
    public final int layoutHand() {
        final List<UUID> list = new ArrayList<UUID>();
        for (final Map.Entry<UUID, MoveType> entry : this.idToState.entrySet()) {
            list.add(entry.getKey());
        }
        this.idToState.clear();
        final List<TileSprite> list2 = new ArrayList<TileSprite>();
        int n = 0;
        final Iterator<Integer> iterator2 = this.sortedHand().iterator();
        while (iterator2.hasNext()) {
            final int intValue = iterator2.next();
            final int n2 = n + 1;
            final TileSprite tile = this.createTile(intValue, 0.0f, 1.0f, n, 4, false);
            tile.setPosition(this.left + this.margin, this.top + (n2 - 1) * this.tileHeight);
            this.idToState.put(tile.uuid, MoveType.InPlay);
            list2.add(tile);
            n = n2;
        }
        this.view.updateSprites(list, list2, null);
        return 0;
    }

    /**
     * Sizes tiles so lineCount of them fit along the board with gaps at a 3:4 width to height
     * ratio, capped so maxRows rows fit across. Seats 1 and 3 lie sideways, so their rows run
     * along the height.
     */
    public final void layout(final CXLDrawView view, final RectF rectF, final float n, final float gap, final int lineCount, final int n2, final DrawCommand drawCommand, final DrawCommand drawCommand2, final DrawCommand drawCommand3) {
        this.view = view;
        this.left = rectF.left;
        this.top = rectF.top;
        this.right = rectF.right;
        this.bottom = rectF.bottom;
        this.boardWidth = this.right - this.left;
        this.boardHeight = this.bottom - this.top;
        this.tileGap = n;
        this.rowGap = gap;
        this.margin = 0.0f;
        this.lineCount = lineCount;
        this.maxRows = n2;
        if (this.seat == 1 || this.seat == 3) {
            this.tileWidth = (this.boardHeight - this.lineCount * this.tileGap) / this.lineCount;
            this.tileHeight = this.tileWidth * 4.0f / 3.0f;
            if (this.tileHeight > this.boardWidth / this.maxRows) {
                this.tileHeight = this.boardWidth / this.maxRows;
                this.tileWidth = this.tileHeight * 3.0f / 4.0f;
            }
            // One tileGap is added back because the last tile has no gap after it; the result
            // centres the row. Example: length 700, lineCount 10, gap 5, tileWidth 60 gives (700 -
            // 650 + 5) / 2 = 27.5.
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
     * True while the spread between the smallest and largest tile across hand and all meld
     * discardTiles stays within 9; 11 and 21 give 10 and return false. No tiles at all gives true.
     */
    public final boolean isCompactHand() {
        int n = 0;
        int i = 1000;
        for (final int intValue : this.hand) {
            if (i > intValue) {
                i = intValue;
            }
            if (n < intValue) {
                n = intValue;
            }
            if (n - i > 9) {
                return false;
            }
        }
        for (final BoardNode boardNode : this.exposedMelds) {
            if (boardNode == null || boardNode.discardTiles == null) {
                continue;
            }
            for (final int n2 : boardNode.discardTiles) {
                if (i > n2) {
                    i = n2;
                }
                if (n < n2) {
                    n = n2;
                }
                if (n - i > 9) {
                    return false;
                }
            }
        }
        for (final BoardNode boardNode2 : this.concealedMelds) {
            if (boardNode2 == null || boardNode2.discardTiles == null) {
                continue;
            }
            for (final int n3 : boardNode2.discardTiles) {
                if (i > n3) {
                    i = n3;
                }
                if (n < n3) {
                    n = n3;
                }
                if (n - i > 9) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * n == 0 checks a 14-tile hand; otherwise 13 held tiles plus n. Any other size returns false.
     */
    public final boolean isSevenPairs(final int n) {
        if ((n != 0 || this.hand.size() == 14) && (n == 0 || this.hand.size() == 13)) {
            final Vector<Integer> c = new Vector<Integer>(this.hand);
            if (n != 0) {
                c.add(n);
            }
            Collections.sort(c);
            int n2 = 0;
            // Sorted tiles must pair off two by two; four equal tiles count as two pairs.
            while (n2 < c.size() - 1) {
                try {
                    if (c.get(n2).intValue() == c.get(n2 + 1).intValue()) {
                        n2 += 2;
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
     * Same size rule as isSevenPairs. After one duplicate is dropped every neighbouring gap must
     * be at least 8; a second duplicate leaves a gap of 0 and fails.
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
            for (int n2 = 1; n2 < c.size(); ++n2) {
                int current;
                int previous;
                try {
                    current = c.get(n2);
                    previous = c.get(n2 - 1);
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
     * Same size rule. Neighbours must differ by at least 3, and once tiles below 100 are reduced
     * to value % 10 no two may match. Example: 13 and 23 pass the gap test but both become 3 and
     * fail. Tiles of 100 or more keep their full value.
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
                for (int n2 = 1; n2 < c.size(); ++n2) {
                    if (c.get(n2).intValue() == c.get(n2 - 1).intValue()) {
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
     * Special hands are checked first. Otherwise n is added when positive, and a leaf of the
     * search must pass both HandScorer.isWinningWith for the current meld count and the check
     * below.
     */
    public final boolean isWinningWith(final int n, final int n2) {
        boolean b = true;
        if (!this.isSevenPairs(n) && !this.isWellSpread(n) && !this.isSpacedDistinct(n)) {
            final List<Integer> list = new ArrayList<Integer>(this.hand);
            if (n > 0) {
                list.add(n);
            }
            final TileChooser tileChooser = new TileChooser(list);
            tileChooser.fallbackSearchMelds(tileChooser.sortedTiles, tileChooser.root, true, false, 0, n2);
            this.solutions.clear();
            tileChooser.collectLeaves(tileChooser.root, this.solutions);
            if (this.solutions != null && this.solutions.size() > 0) {
                final LinkedList<BoardNode> list2 = new LinkedList<BoardNode>();
                for (final BoardNode boardNode : this.solutions) {
                    if (new HandScorer(boardNode).isWinningWith(this.concealedMelds.size() + this.exposedMelds.size())) {
                        list2.add(boardNode);
                    }
                }
                for (final BoardNode boardNode2 : list2) {
                    if (com.google.android.gms.ads.a.a.isAllNatural(boardNode2)) {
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
     * Keeps held tiles strictly between n - 9 and n + 9 (n 15 keeps 7 to 23) and returns the
     * distinct melds that could take n, in HashMap order.
     */
    public final LinkedList getMeldsWith(final int n, final int n2) {
        final LinkedList<BoardNode> list = new LinkedList<BoardNode>();
        final HashMap<Object, BoardNode> hashMap = new HashMap<Object, BoardNode>();
        final int n3 = n - 9;
        final int n4 = n + 9;
        final List<Integer> list2 = new ArrayList<Integer>();
        for (final int intValue : this.hand) {
            if (intValue > n3 && intValue < n4) {
                list2.add(intValue);
            }
        }
        final TileChooser tileChooser = new TileChooser(list2);
        tileChooser.searchMelds(tileChooser.sortedTiles, tileChooser.root, false, false, 0, n2);
        this.solutions.clear();
        tileChooser.collectLeaves(tileChooser.root, this.solutions);
        if (this.solutions == null || this.solutions.size() <= 0) {
            return list;
        }
        for (final BoardNode boardNode : this.solutions) {
            for (BoardNode boardNode2 = boardNode; boardNode2 != null; boardNode2 = boardNode2.parent) {
                if (boardNode2.suit == PatternType.FourSame || boardNode2.suit == PatternType.ThreeSame || boardNode2.suit == PatternType.ThreeSerial) {
                    int index = -1;
                    for (int i = 0; i < boardNode2.discardTiles.length; ++i) {
                        if (boardNode2.discardTiles[i] == n) {
                            index = i;
                            break;
                        }
                    }
                    // Natural melds holding n are rewritten in place: index becomes n and
                    // handTiles the discardTiles less the one copy of n at index.
                    if ((boardNode2.kind == MeldKind.Add && boardNode2.index == n) || (boardNode2.kind == MeldKind.Natural && index >= 0)) {
                        if (boardNode2.kind == MeldKind.Natural) {
                            boardNode2.index = n;
                            final int[] intArray = new int[boardNode2.discardTiles.length - 1];
                            int n5 = 0;
                            for (int j = 0; j < boardNode2.discardTiles.length; ++j) {
                                if (j != index) {
                                    intArray[n5] = boardNode2.discardTiles[j];
                                    n5++;
                                }
                            }
                            boardNode2.handTiles = intArray;
                        }
                        // serialize() is the key that merges the same meld found on several leaf
                        // paths.
                        if (!hashMap.containsKey(boardNode2.serialize())) {
                            hashMap.put(boardNode2.serialize(), boardNode2);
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
     * Scores the hand as if n were added and returns the best groupings that use n in a meld, or
     * null when none beats the choice stored by the last chooseDiscard. When b is true only
     * ThreeSame and FourSame melds count.
     */
    public final HashMap getWaitingSets(final int n, final boolean b, final int n2) {
        final List<Integer> list = new ArrayList<Integer>(this.hand);
        list.add(n);
        final TileChooser tileChooser = new TileChooser(list);
        // The search first runs with its first flag set; if that gives the root no children it
        // runs again on the same root with the flag cleared.
        tileChooser.searchMelds(tileChooser.sortedTiles, tileChooser.root, true, false, 0, n2);
        if (tileChooser.root == null || tileChooser.root.children.isEmpty()) {
            tileChooser.searchMelds(tileChooser.sortedTiles, tileChooser.root, false, false, 0, n2);
        }
        this.candidates.clear();
        tileChooser.collectLeaves(tileChooser.root, this.candidates);
        if (this.candidates == null || this.candidates.size() <= 0) {
            return null;
        }
        final Vector<HandScorer> vector = new Vector<HandScorer>();
        // A leaf qualifies only if a Natural meld on its path to the root already holds n among
        // its discardTiles.
        for (final BoardNode boardNode : this.candidates) {
            boolean found = false;
            for (BoardNode boardNode3 = boardNode; boardNode3 != null; boardNode3 = boardNode3.parent) {
                final boolean matchingMeld;
                if (b) {
                    matchingMeld = boardNode3.suit == PatternType.FourSame || boardNode3.suit == PatternType.ThreeSame;
                }
                else {
                    matchingMeld = boardNode3.suit == PatternType.FourSame || boardNode3.suit == PatternType.ThreeSame || boardNode3.suit == PatternType.ThreeSerial;
                }
                if (matchingMeld) {
                    int n4 = -1;
                    for (int i = 0; i < boardNode3.discardTiles.length; ++i) {
                        if (boardNode3.discardTiles[i] == n) {
                            n4 = i;
                            break;
                        }
                    }
                    if (boardNode3.kind == MeldKind.Natural && n4 >= 0) {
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
            final SparseIntArray counts = handScorer.getCounts();
            final int size = counts.size();
            boolean b3 = true;
            int n8 = 0;
            for (int i = 0; i < size; ++i) {
                final int key = counts.keyAt(i);
                final int value = counts.valueAt(i);
                // The held count is that of n and is the same for every key in this loop.
                final int tileCountInHand = this.tileCountInHand(n);
                // Four copies of each tile exist, so a grouping needing more than the copies seen
                // plus those held is dropped. Example: value 1, seen 2, held 2 gives 5 and rejects
                // it.
                if (MahjongHandModel.tileCounts.indexOfKey(key) >= 0 && value + MahjongHandModel.tileCounts.get(key) + tileCountInHand > 4) {
                    b3 = false;
                    break;
                }
                if (MahjongHandModel.tileCounts.indexOfKey(key) >= 0) {
                    // n8 sums the copies still unseen. Example: seen 1, held 2 adds 4 - 1 - 2 = 1;
                    // an unseen key with 2 held adds 2.
                    n8 = 4 - MahjongHandModel.tileCounts.get(key) - tileCountInHand + n8;
                }
                else {
                    n8 = 4 - tileCountInHand + n8;
                }
            }
            if (!b3) {
                continue;
            }
            // Keeps the scorers with the highest getCount(), then the highest n8; equal pairs are
            // all kept, so every entry shares one count and one n8 and reading the first entry
            // below is enough.
            if (hashMap.size() <= 0) {
                hashMap.put(handScorer, n8);
            }
            else {
                final Map.Entry<HandScorer, Integer> entry = hashMap.entrySet().iterator().next();
                final int count = entry.getKey().getCount();
                final int count2 = handScorer.getCount();
                if (count < count2) {
                    hashMap.clear();
                    hashMap.put(handScorer, n8);
                }
                else if (count == count2) {
                    final int intValue = entry.getValue();
                    if (n8 > intValue) {
                        hashMap.clear();
                        hashMap.put(handScorer, n8);
                    }
                    else if (n8 == intValue) {
                        hashMap.put(handScorer, n8);
                    }
                }
            }
        }
        if (hashMap.size() <= 0) {
            // If every scorer was rejected, the first one is kept with n8 0, so the comparison
            // below always has an entry.
            hashMap.put(vector.get(0), 0);
        }
        int count3 = 0;
        int intValue2 = 0;
        final Iterator<Map.Entry<HandScorer, Integer>> iterator = hashMap.entrySet().iterator();
        if (iterator.hasNext()) {
            final Map.Entry<HandScorer, Integer> entry2 = iterator.next();
            count3 = entry2.getKey().getCount();
            intValue2 = entry2.getValue();
        }
        int key2 = 0;
        // With no stored choice the baseline is count 0 and score 10, so a count of 0 must score
        // above 10.
        int intValue3 = 10;
        final Iterator<Map.Entry<HandScorer, Integer>> iterator2 = this.bestChoices.entrySet().iterator();
        if (iterator2.hasNext()) {
            final Map.Entry<HandScorer, Integer> entry3 = iterator2.next();
            key2 = entry3.getKey().getCount();
            intValue3 = entry3.getValue();
        }
        // The map is returned only when it beats the stored choice on count, or ties on count and
        // scores higher.
        if (count3 > key2) {
            return hashMap;
        }
        if (count3 == key2 && intValue2 > intValue3) {
            return hashMap;
        }
        return null;
    }

    /**
     * Sorts hand in place and returns the first tile held four times, or -1. get(0) throws on an
     * empty hand.
     */
    public final int findKong() {
        Collections.sort(this.hand);
        int n = this.hand.get(0);
        int n2 = 1;
        for (int i = 1; i < this.hand.size(); ++i) {
            if (this.hand.get(i).intValue() == n) {
                n2++;
            }
            else {
                n = this.hand.get(i);
                n2 = 1;
            }
            if (n2 == 4) {
                return n;
            }
        }
        return -1;
    }

    /**
     * Returns the first hand tile whose value matches an exposed ThreeSame's index, or -1.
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
     * Uses the grouping with the lowest score; if the map is empty or every score is 100 or more,
     * handScorer stays null, the exception is caught and false is returned.
     */
    public final boolean tryUpgradeMeld(final int n, final HashMap<HandScorer, Integer> hashMap) {
        boolean b = false;
        try {
            HandScorer handScorer = null;
            int n2 = 100;
            for (final Map.Entry<HandScorer, Integer> entry : hashMap.entrySet()) {
                if (entry.getValue() < n2) {
                    n2 = entry.getValue();
                    handScorer = entry.getKey();
                }
            }
            final LinkedList<BoardNode> linkedList = new LinkedList<BoardNode>();
            com.google.android.gms.ads.a.a.collectChain(handScorer.node, linkedList);
            for (final BoardNode boardNode : linkedList) {
                if (boardNode.kind == MeldKind.Natural && (boardNode.suit == PatternType.ThreeSerial || boardNode.suit == PatternType.ThreeSame || boardNode.suit == PatternType.FourSame)) {
                    int index = -1;
                    for (int i = 0; i < boardNode.discardTiles.length; ++i) {
                        if (boardNode.discardTiles[i] == n) {
                            index = i;
                            break;
                        }
                    }
                    if (index >= 0) {
                        // A claimed tile in a triplet becomes an exposed ThreeSame from two held
                        // copies; tileCounts gains those 2.
                        if (boardNode.suit == PatternType.ThreeSame) {
                            this.exposedMelds.add(new BoardNode(null, n, MeldKind.Add, PatternType.ThreeSame, new int[] { n, n }, new int[] { n, n, n }));
                            this.hand.removeElement(n);
                            this.hand.removeElement(n);
                            adjustCount(n, 2);
                            return true;
                        }
                        // For a sequence the two other tiles move from hand into handTiles and are
                        // counted one each; n itself is not added to tileCounts here.
                        if (boardNode.suit == PatternType.ThreeSerial) {
                            final BoardNode node = new BoardNode(null, n, MeldKind.Add, PatternType.ThreeSerial, new int[0], boardNode.discardTiles);
                            for (final int n3 : boardNode.discardTiles) {
                                if (n3 != n) {
                                    final List list = TileChooser.toList(node.handTiles);
                                    list.add(n3);
                                    node.handTiles = TileChooser.toIntArray(list);
                                    this.hand.removeElement(n3);
                                    adjustCount(n3, 1);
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
        return b;
    }

    /**
     * Picks a discard by passing n to the search, removes one copy from hand and returns it; any
     * exception returns -1.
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
                final HashMap<HandScorer, Integer> value = new HashMap<HandScorer, Integer>();
                for (final HandScorer handScorer2 : vector) {
                    final SparseIntArray counts = handScorer2.getCounts();
                    final int size = counts.size();
                    boolean b = true;
                    int score = 0;
                    for (int i = 0; i < size; ++i) {
                        final int key = counts.keyAt(i);
                        final int value2 = counts.valueAt(i);
                        // Same four-copy limit as in getWaitingSets, but without the held count.
                        if (MahjongHandModel.tileCounts.indexOfKey(key) >= 0 && MahjongHandModel.tileCounts.get(key) + value2 > 4) {
                            b = false;
                            break;
                        }
                        if (MahjongHandModel.tileCounts.indexOfKey(key) >= 0) {
                            // A seen key adds 4 - (seen * value - value + 1); an unseen key adds 3
                            // + value. Example: seen 1, value 2 adds 3; unseen with value 2 adds
                            // 5.
                            score = 4 - (MahjongHandModel.tileCounts.get(key) * value2 - value2 + 1) + score;
                        }
                        else {
                            score = 4 - (-value2 + 1) + score;
                        }
                    }
                    if (!b) {
                        continue;
                    }
                    if (value.size() <= 0) {
                        value.put(handScorer2, score);
                        continue;
                    }
                    Map.Entry<HandScorer, Integer> entry = null;
                    final Iterator<Map.Entry<HandScorer, Integer>> iterator = value.entrySet().iterator();
                    if (iterator.hasNext()) {
                        entry = iterator.next();
                    }
                    if (entry == null) {
                        continue;
                    }
                    // The lower getValue() wins here, then the higher score; equal pairs are all
                    // kept.
                    if (entry.getKey().getValue() > handScorer2.getValue()) {
                        value.clear();
                        value.put(handScorer2, score);
                    }
                    else if (entry.getKey().getValue() == handScorer2.getValue()) {
                        final int intValue2 = entry.getValue();
                        if (score > intValue2) {
                            value.clear();
                            value.put(handScorer2, score);
                        }
                        else if (score == intValue2) {
                            value.put(handScorer2, score);
                        }
                    }
                }
                Vector<Integer> drops = new Vector<Integer>();
                if (value.size() > 0) {
                    // tiles appearing most often among the best-scoring hands
                    final SparseIntArray sparseIntArray = new SparseIntArray();
                    for (final Map.Entry<HandScorer, Integer> entry : value.entrySet()) {
                        com.google.android.gms.ads.a.a.countDiscards(entry.getKey().node, sparseIntArray);
                    }
                    final int size2 = sparseIntArray.size();
                    int n3 = 0;
                    for (int j = 0; j < size2; ++j) {
                        final int valueAt = sparseIntArray.valueAt(j);
                        final int keyAt = sparseIntArray.keyAt(j);
                        // A new maximum restarts the candidate list; equal counts join it.
                        if (n3 < valueAt) {
                            drops = new Vector<Integer>();
                            drops.add(keyAt);
                            n3 = valueAt;
                        }
                        else if (n3 == valueAt) {
                            drops.add(keyAt);
                        }
                    }
                }
                else {
                    // tiles appearing least often in the search tree
                    value.put(new HandScorer(this.solutions.get(0)), 0);
                    final SparseIntArray sparseIntArray = new SparseIntArray();
                    tileChooser.countTiles(tileChooser.root, sparseIntArray);
                    int n4 = 100;
                    final int size3 = sparseIntArray.size();
                    for (int k = 0; k < size3; ++k) {
                        final int valueAt2 = sparseIntArray.valueAt(k);
                        final int keyAt2 = sparseIntArray.keyAt(k);
                        // n4 starts at 100, so counts of 100 or more never become candidates.
                        if (valueAt2 < n4) {
                            drops.clear();
                            drops.add(keyAt2);
                            n4 = valueAt2;
                        }
                        else if (valueAt2 == n4) {
                            drops.add(keyAt2);
                        }
                    }
                }
                if (drops.size() > 0) {
                    Collections.sort(drops);
                    // drops is sorted, so the rank rule runs only when every candidate is at or
                    // below TileDeck.startTile. On equal distance the largest tile stays;
                    // otherwise the smallest tile at the greatest distance wins.
                    droppable = drops.get(drops.size() - 1);
                    if (droppable <= TileDeck.startTile) {
                        // prefer the tile whose rank lies farthest from the middle
                        for (int l = 0; l < drops.size(); ++l) {
                            if (Math.abs(drops.get(l) % 10 - TileDeck.handSize) > Math.abs(droppable % 10 - TileDeck.handSize)) {
                                droppable = drops.get(l);
                            }
                        }
                    }
                    // bestChoices keeps only the groupings whose counts include the discarded
                    // tile; getWaitingSets measures later claims against them.
                    this.bestChoices.clear();
                    final SparseIntArray sparseIntArray2 = new SparseIntArray();
                    for (final Map.Entry<HandScorer, Integer> entry2 : value.entrySet()) {
                        sparseIntArray2.clear();
                        com.google.android.gms.ads.a.a.countDiscards(entry2.getKey().node, sparseIntArray2);
                        if (sparseIntArray2.indexOfKey(droppable) >= 0) {
                            this.bestChoices.put(entry2.getKey(), entry2.getValue());
                        }
                    }
                    // removeElement drops only the first copy.
                    this.hand.removeElement(droppable);
                    return droppable;
                }
                // Without any candidate the first element of hand is discarded; on an empty hand
                // get(0) throws and the catch returns -1.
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

    public final int redrawAll(final boolean b) {
        return this.redrawBoard(true, 0);
    }

    /**
     * Rebuilds every sprite: exposed melds, concealed melds, then the sorted hand, all sharing one
     * running slot index n2 so they follow each other in rows. n is the resourceKey to raise in
     * seat 0's hand.
     */
    public final int redrawBoard(final boolean b, final int n) {
        final List<UUID> list = new ArrayList<UUID>();
        for (final Map.Entry<UUID, MoveType> entry : this.idToState.entrySet()) {
            list.add(entry.getKey());
        }
        this.idToState.clear();
        this.tilesById.clear();
        int n2 = 0;
        for (final BoardNode boardNode : this.exposedMelds) {
            if (boardNode.discardTiles == null || boardNode.discardTiles.length <= 0) {
                continue;
            }
            // A kong takes three slots, the middle one created with code 4444.
            if (boardNode.suit == PatternType.FourSame) {
                final int discard = boardNode.discardTiles[0];
                TileSprite tileSprite;
                // Seat 0 meld tiles use the -0.2f, 0.8f arguments with zIndex 2 and are moved down
                // by 0.19 tileHeight; other seats are drawn rotated.
                if (this.seat == 0) {
                    tileSprite = this.createTile(discard, -0.2f, 0.8f, n2, 2, false);
                    tileSprite.setPosition(tileSprite.left, tileSprite.top + this.tileHeight * 0.19f);
                }
                else {
                    tileSprite = this.createTile(discard, 0.0f, 1.0f, n2, 1, true);
                }
                final int n3 = n2 + 1;
                TileSprite tileSprite2;
                if (this.seat == 0) {
                    tileSprite2 = this.createTile(4444, -0.2f, 0.8f, n3, 2, false);
                    tileSprite2.setPosition(tileSprite2.left, tileSprite2.top + this.tileHeight * 0.19f);
                }
                else {
                    tileSprite2 = this.createTile(4444, 0.0f, 1.0f, n3, 1, true);
                }
                final int n4 = n3 + 1;
                TileSprite tileSprite3;
                if (this.seat == 0) {
                    tileSprite3 = this.createTile(discard, -0.2f, 0.8f, n4, 2, false);
                    tileSprite3.setPosition(tileSprite3.left, tileSprite3.top + this.tileHeight * 0.19f);
                }
                else {
                    tileSprite3 = this.createTile(discard, 0.0f, 1.0f, n4, 1, true);
                }
                n2 = n4 + 1;
                this.idToState.put(tileSprite.uuid, MoveType.ChiPengMingGang);
                // tilesById is keyed by code, so sprites sharing a code replace each other and
                // only the last reaches the view.
                this.tilesById.put(tileSprite.code, tileSprite);
                this.idToState.put(tileSprite2.uuid, MoveType.ChiPengMingGang);
                this.tilesById.put(tileSprite2.code, tileSprite2);
                this.idToState.put(tileSprite3.uuid, MoveType.ChiPengMingGang);
                this.tilesById.put(tileSprite3.code, tileSprite3);
                continue;
            }
            for (final int n8 : boardNode.discardTiles) {
                TileSprite tile;
                if (this.seat == 0) {
                    tile = this.createTile(n8, -0.2f, 0.8f, n2, 2, false);
                    tile.setPosition(tile.left, tile.top + this.tileHeight * 0.19f);
                }
                else {
                    tile = this.createTile(n8, 0.0f, 1.0f, n2, 1, true);
                }
                ++n2;
                this.idToState.put(tile.uuid, MoveType.ChiPengMingGang);
                this.tilesById.put(tile.code, tile);
            }
        }
        // zIndex for other seats' concealed kongs and hand: 3 when wildRuleEnabled, else 1; b true
        // forces 1.
        short n14 = (short) (MahjongHandModel.wildRuleEnabled ? 3 : 1);
        if (b) {
            n14 = 1;
        }
        for (final BoardNode boardNode2 : this.concealedMelds) {
            if (boardNode2.discardTiles != null && boardNode2.discardTiles.length > 0) {
                final int n16 = boardNode2.discardTiles[0];
                TileSprite tileSprite4;
                if (this.seat == 0) {
                    tileSprite4 = this.createTile(n16, -0.2f, 0.8f, n2, 2, false);
                    tileSprite4.setPosition(tileSprite4.left, tileSprite4.top + this.tileHeight * 0.19f);
                }
                else {
                    tileSprite4 = this.createTile(n16, 0.0f, 1.0f, n2, n14, true);
                }
                final int n17 = n2 + 1;
                TileSprite tileSprite5;
                if (this.seat == 0) {
                    tileSprite5 = this.createTile(4444, -0.2f, 0.8f, n17, 2, false);
                    tileSprite5.setPosition(tileSprite5.left, tileSprite5.top + this.tileHeight * 0.19f);
                }
                else {
                    tileSprite5 = this.createTile(4444, 0.0f, 1.0f, n17, 1, true);
                }
                final int n18 = n17 + 1;
                TileSprite tileSprite6;
                if (this.seat == 0) {
                    tileSprite6 = this.createTile(n16, -0.2f, 0.8f, n18, 2, false);
                    tileSprite6.setPosition(tileSprite6.left, tileSprite6.top + this.tileHeight * 0.19f);
                }
                else {
                    tileSprite6 = this.createTile(n16, 0.0f, 1.0f, n18, n14, true);
                }
                n2 = n18 + 1;
                this.idToState.put(tileSprite4.uuid, MoveType.AnGang);
                this.tilesById.put(tileSprite4.code, tileSprite4);
                this.idToState.put(tileSprite5.uuid, MoveType.AnGang);
                this.tilesById.put(tileSprite5.code, tileSprite5);
                this.idToState.put(tileSprite6.uuid, MoveType.AnGang);
                this.tilesById.put(tileSprite6.code, tileSprite6);
            }
        }
        int n10 = -1;
        for (final int intValue : this.sortedHand()) {
            TileSprite tileSprite7;
            int n21;
            if (this.seat == 0) {
                n21 = n2 + 1;
                tileSprite7 = this.createTile(intValue, 0.0f, 1.0f, n2, 1, false);
                // Seat 0 only; n10 ends at the slot of the last matching tile and is highlighted
                // after updateSprites.
                if (tileSprite7.resourceKey == n) {
                    n10 = n21 - 1;
                }
            }
            else {
                tileSprite7 = this.createTile(intValue, 0.0f, 1.0f, n2, n14, true);
                n21 = n2 + 1;
            }
            this.idToState.put(tileSprite7.uuid, MoveType.InPlay);
            this.tilesById.put(tileSprite7.code, tileSprite7);
            n2 = n21;
        }
        this.view.updateSprites(list, new ArrayList<TileSprite>(this.tilesById.values()), null);
        if (n10 >= 0) {
            this.highlightTile(n10);
        }
        return 0;
    }

    /**
     * Does nothing when the sprite is missing or already selected. Other selected sprites drop
     * back to the board top, not their earlier top, then the target rises 12 units.
     */
    public final void highlightTile(final int n) {
        final TileSprite tileSprite = this.tilesById.get(n);
        if (tileSprite != null && !tileSprite.selected) {
            final List<TileSprite> list = new ArrayList<TileSprite>(this.tilesById.values());
            if (!list.isEmpty()) {
                for (final TileSprite tileSprite2 : list) {
                    if (tileSprite2 != null && tileSprite2.selected) {
                        this.view.moveSprite(tileSprite2, tileSprite2.left, this.top, null, null);
                        tileSprite2.selected = false;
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
     * Rotation applies only when b is true: 90 for seat 1, 180 for seat 2, -90 for seat 3.
     */
    public final TileSprite createTile(final int n, final float n2, final float n3, final int index, final int zIndex, final boolean b) {
        int n4 = 0;
        if (b) {
            if (this.seat == 1) {
                n4 = 90;
            }
            else if (this.seat == 2) {
                n4 = 180;
            }
            else if (this.seat == 3) {
                n4 = -90;
            }
        }
        final TileSprite tileSprite = new TileSprite(0.0f, 0.0f, this.tileWidth, this.tileHeight, index, n, index, zIndex, n4, n2, n3, MahjongHandModel.defaultDrawMode);
        int n5 = this.lineCount;
        if (this.seat == 1 || this.seat == 3) {
            // Tiles per row is how many fit along the board, at least 1 and never fewer than
            // lineCount; index splits into row index / perRow and slot index % perRow. Example:
            // perRow 14, index 16 is row 1, slot 2.
            final int n6 = (int)(this.boardHeight / (this.tileWidth + this.tileGap));
            int n7;
            if (n6 == 0) {
                n7 = 1;
            }
            else {
                n7 = n6;
                if (n6 < this.lineCount) {
                    n7 = this.lineCount;
                }
            }
            final int n8 = index / n7;
            final int n9 = index % n7;
            // Seat 1 rows advance leftward from the right edge; seat 3 rows advance rightward with
            // slots running up from the bottom.
            if (this.seat == 1) {
                tileSprite.setPosition(this.left + this.boardWidth - (n8 + 1) * (this.tileHeight + this.rowGap) + this.tileHeight, n9 * (this.tileWidth + this.tileGap) + this.top + this.margin);
            }
            else {
                tileSprite.setPosition(n8 * (this.tileHeight + this.rowGap) + this.left, this.bottom - n9 * (this.tileWidth + this.tileGap) - this.tileWidth - this.margin + this.tileWidth);
            }
        }
        else {
            final int n10 = (int)(this.boardWidth / (this.tileWidth + this.tileGap));
            int n11;
            if (n10 == 0) {
                n11 = 1;
            }
            else {
                n11 = n10;
                if (n10 < this.lineCount) {
                    n11 = this.lineCount;
                }
            }
            final int n12 = index / n11;
            final int n13 = index % n11;
            // Seat 2 slots run leftward from the right and rows upward from the bottom; seat 0
            // runs left to right, top to bottom.
            if (this.seat == 2) {
                tileSprite.setPosition(this.right - (n13 + 1) * (this.tileWidth + this.tileGap) - this.margin + this.tileWidth, this.bottom - (n12 + 1) * (this.tileHeight + this.rowGap) + this.tileHeight);
            }
            else {
                tileSprite.setPosition(n13 * (this.tileWidth + this.tileGap) + this.left + this.margin, n12 * (this.tileHeight + this.rowGap) + this.top);
            }
        }
        TileSprite tileSprite2 = tileSprite;
        // order is offset by tileBase; tileIndex undoes it.
        tileSprite2.order += this.tileBase;
        return tileSprite;
    }

    public final void selectTile(final float n, final float n2, final float n3, final float n4, final int n5, final TileSprite tileSprite, final Trigger trigger, final Object o) {
        // Every tracked sprite is removed from the view first, so afterwards idToState holds only
        // this sprite.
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
        this.view.selectTile(n, n2, n3, n4, n5, tileSprite, trigger, o);
    }

    public final void setHand(final Vector hand) {
        // reset also clears melds, info and bestChoices before the new tiles are copied in and
        // sorted.
        this.reset();
        this.hand.addAll(hand);
        Collections.sort(this.hand);
    }

    private Vector<Integer> sortedHand() {
        final Vector<Integer> c = new Vector<Integer>();
        // Holding the Vector's own lock blocks its synchronized methods from changing hand during
        // the copy; sorting the copy leaves hand's order untouched.
        synchronized (this.hand) {
            for (final Integer i : this.hand) {
                c.add(i.intValue());
            }
        }
        Collections.sort(c);
        return c;
    }

    public final void setTileState(final TileSprite tileSprite, final MoveType moveType) {
        this.idToState.put(tileSprite.uuid, moveType);
        this.view.updateSprite(tileSprite, null);
    }

    public final int tileIndex(final TileSprite tileSprite) {
        int order = tileSprite.order;
        // Orders already below tileBase are returned unchanged.
        if (tileSprite.order >= this.tileBase) {
            order -= this.tileBase;
        }
        return order;
    }
}
