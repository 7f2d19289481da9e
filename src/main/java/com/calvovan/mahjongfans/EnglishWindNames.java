/*
 * Maps keys 0 to 3 to South, West, North and East, in that order.
 */
package com.calvovan.mahjongfans;

import java.util.HashMap;

final class EnglishWindNames extends HashMap<Integer, String> {
	EnglishWindNames() {
		super();
		put(0, "South");
		put(1, "West");
		put(2, "North");
		put(3, "East");
	}
}
