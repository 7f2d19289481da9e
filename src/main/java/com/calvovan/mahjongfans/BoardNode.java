/*
 * Tree node holding an index, a MeldKind, a PatternType and two tile-code arrays, with a parent
 * link and an ordered child list that addChild appends to. serialize writes the five value fields
 * as one "$"-separated string, and parse reads that form back into a node with no parent and no
 * children, so the caller must rebuild any links.
 */
package com.calvovan.mahjongfans;

import java.util.LinkedList;
import java.util.Vector;

public final class BoardNode
{
	public BoardNode(BoardNode parent, int index, MeldKind kind, PatternType suit, int[] handTiles, int[] discardTiles)
	{
		this.parent = parent;
		
		this.index = index;
		this.kind = kind;
		this.suit = suit;
		this.handTiles = handTiles;
		this.discardTiles = discardTiles;
		
		// Every node starts with an empty child list, so addChild never meets null.
		children = new LinkedList();
	}
	
	/**
	 * Reads the form written by serialize: five "$" fields holding index, the kind code, the suit
	 * code, then "-" separated hand tiles and discard tiles. Returns null on null input, fewer
	 * than five fields, or any parse error.
	 */
	public static BoardNode parse(String s)
	{
		if(s == null)
		{
			return null;
		}
		
		try
		{
			// The -1 limit keeps trailing empty fields, so a string ending in "$" still counts its
			// empty last field toward the five.
			String[] fields = s.split("\\$", -1);
			
			if(fields.length < 5)
			{
				return null;
			}
			
			int index = Integer.parseInt(fields[0]);
			MeldKind kind = MeldKind.fromCode(fields[1]);
			PatternType suit = PatternType.fromCode(fields[2]);
			Vector handList = new Vector();
	
			for(String s2 : fields[3].split("-", -1))
			{
				// Empty tokens, as from an empty field, are skipped, so an empty list parses to a
				// zero-length array.
				if(s2 != null && !s2.equalsIgnoreCase(""))
				{
					int t = Integer.parseInt(s2);
					handList.add(t);
				}
			}
	
			int[] h = TileChooser.vectorToIntArray(handList);
	
			Vector discardList = new Vector();
	
			for(String s2 : fields[4].split("-", -1))
			{
				if(s2 != null && !s2.equalsIgnoreCase(""))
				{
					int t = Integer.parseInt(s2);
					discardList.add(t);
				}
			}
			
			int[] d = TileChooser.vectorToIntArray(discardList);
			
			return new BoardNode(null, index, kind, suit, h, d);
		}
		catch(Exception ex)
		{
			return null;
		}
	}

	/**
	 * The tile arrays are cloned, the parent reference is shared, and children start empty instead
	 * of being copied.
	 */
	public final BoardNode copy()
	{
		BoardNode n = new BoardNode(this.parent, this.index, this.kind, this.suit,
						this.handTiles.clone(), this.discardTiles.clone());
		n.children = new LinkedList();
		return n;
	}
	
	public final void addChild(BoardNode node)
	{
		children.addLast(node);
	}

	/**
	 * Returns an empty string if building fails, for example when kind or suit is null.
	 */
	public final String serialize()
	{
		String s = "";

		try
		{
			s = (new StringBuilder(String.valueOf(index))).append("$").append(kind.getCode()).append("$").
					append(suit.getCode()).append("$").append(TileChooser.formatSequence(handTiles)).
					append("$").append(TileChooser.formatSequence(discardTiles)).toString();
		}
		catch(Exception ex)
		{
			//swallow
		}

		return s;
	}

	public BoardNode parent = null;
	public int index = 0;
	public MeldKind kind = null;
	public PatternType suit = null;
	public int handTiles[] = null;
	public int discardTiles[] = null;
	public LinkedList children = null;
}
