package com.calvovan.mahjongfans;

import java.util.HashMap;

/**
 * Tile codes: suits use 1-9, 21-29 and 41-49, where the ones digit is the rank, and honors use
 * 101-161 in steps of 10. The keys must match EnglishTileNames, or a lookup in one language
 * returns null.
 */
final class ChineseTileNames extends HashMap<Integer, String> {
	ChineseTileNames() {
		super();
    		put(1, "\u4e00\u6761");		//1 Bamboo
    		put(2, "\u4e8c\u6761");		//2 Bamboo
    		put(3, "\u4e09\u6761");		//3 Bamboo
    		put(4, "\u56db\u6761");		//4 Bamboo
    		put(5, "\u4e94\u6761");		//5 Bamboo
    		put(6, "\u516d\u6761");		//6 Bamboo
    		put(7, "\u4e03\u6761");		//7 Bamboo
    		put(8, "\u516b\u6761");		//8 Bamboo
    		put(9, "\u4e5d\u6761");		//9 Bamboo
    		put(21, "\u4e00\u997c");	//1 Circle
    		put(22, "\u4e8c\u997c");	//2 Circle
    		put(23, "\u4e09\u997c");	//3 Circle
    		put(24, "\u56db\u997c");	//4 Circle
    		put(25, "\u4e94\u997c");	//5 Circle
    		put(26, "\u516d\u997c");	//6 Circle
    		put(27, "\u4e03\u997c");	//7 Circle
    		put(28, "\u516b\u997c");	//8 Circle
    		put(29, "\u4e5d\u997c");	//9 Circle
    		put(41, "\u4e00\u4e07");	//1 Character
    		put(42, "\u4e8c\u4e07");	//2 Character
    		put(43, "\u4e09\u4e07");	//3 Character
    		put(44, "\u56db\u4e07");	//4 Character
    		put(45, "\u4e94\u4e07");	//5 Character
    		put(46, "\u516d\u4e07");	//6 Character
    		put(47, "\u4e03\u4e07");	//7 Character
    		put(48, "\u516b\u4e07");	//8 Character
    		put(49, "\u4e5d\u4e07");	//9 Character
    		put(101, "\u4e1c\u98ce");	//East Wind
    		put(111, "\u5357\u98ce");	//South Wind
    		put(121, "\u897f\u98ce");	//West Wind
    		put(131, "\u5317\u98ce");	//North Wind
    		put(141, "\u7ea2\u4e2d");	//Red Dragon
    		put(151, "\u53d1\u8d22");	//Green Dragon
    		put(161, "\u767d\u677f");	//White Dragon
	}
}
