/*
 * Mutable pair of an int value and a string label, starting at 0 and empty.
 */
package com.calvovan.mahjongfans;

public final class IntStringPair {
	public int value = 0;
	public String label = "";
}
