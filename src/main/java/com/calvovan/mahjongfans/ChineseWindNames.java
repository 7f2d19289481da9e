/*
 * Maps keys 0 to 3 to Chinese wind text ending in S, W, N and E.
 */
package com.calvovan.mahjongfans;

import java.util.HashMap;

final class ChineseWindNames extends HashMap<Integer, String> {
	ChineseWindNames() {
		super();
		put(0, "\u5357S");
		put(1, "\u897fW");
		put(2, "\u5317N");
		put(3, "\u4e1cE");
	}
}
