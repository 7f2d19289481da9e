/*
 * Maps tile codes to English names: 1–9 Bamboo, 21–29 Circle, 41–49 Character, then winds and
 * dragons from 101 to 161 in steps of 10. Within a suit the last digit gives the rank, so 23 is "3
 * Circle". The keys match ChineseTileNames, so one code names a tile in either language. A code
 * outside these has no entry.
 */
package com.calvovan.mahjongfans;

import java.util.HashMap;

final class EnglishTileNames extends HashMap<Integer, String> {
	EnglishTileNames() {
		super();
    		put(1, "1 Bamboo");
    		put(2, "2 Bamboo");
    		put(3, "3 Bamboo");
    		put(4, "4 Bamboo");
    		put(5, "5 Bamboo");
    		put(6, "6 Bamboo");
    		put(7, "7 Bamboo");
    		put(8, "8 Bamboo");
    		put(9, "9 Bamboo");
    		put(21, "1 Circle");
    		put(22, "2 Circle");
    		put(23, "3 Circle");
    		put(24, "4 Circle");
    		put(25, "5 Circle");
    		put(26, "6 Circle");
    		put(27, "7 Circle");
    		put(28, "8 Circle");
    		put(29, "9 Circle");
    		put(41, "1 Character");
    		put(42, "2 Character");
    		put(43, "3 Character");
    		put(44, "4 Character");
    		put(45, "5 Character");
    		put(46, "6 Character");
    		put(47, "7 Character");
    		put(48, "8 Character");
    		put(49, "9 Character");
    		put(101, "East Wind");
    		put(111, "South Wind");
    		put(121, "West Wind");
    		put(131, "North Wind");
    		put(141, "Red Dragon");
    		put(151, "Green Dragon");
    		put(161, "White Dragon");
	}
}
