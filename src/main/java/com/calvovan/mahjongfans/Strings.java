/*
 * Picks display text by the static Labels.chinese flag at each call, returning the escaped Chinese
 * text when it is set and English otherwise. The four name maps are built once when the class
 * loads. windNames and tileNames hand out those same map instances, so callers share them.
 */
package com.calvovan.mahjongfans;

import java.util.HashMap;

public final class Strings {
	private static HashMap windNamesZh = new ChineseWindNames();
	private static HashMap windNamesEn = new EnglishWindNames();
	/**
	 * Both maps use keys 0 to 3, so a key looks up in either language.
	 */
	public static HashMap windNames() {
		return Labels.chinese ? windNamesZh : windNamesEn;
	}
	
	public static String appTitle() {
		return Labels.chinese ? "\u9ebb\u5c06\u8ff7" : "Majiang Fans";
	}
	
	public static String dealerLabel() {
		return Labels.chinese ? "\u5e84" : "Dealer";
	}
	
	private static HashMap tileNamesZh = new ChineseTileNames();
	private static HashMap tileNamesEn = new EnglishTileNames();
	/**
	 * Both maps share the tile codes, so the same code names the tile in either language.
	 */
	public static HashMap tileNames() {
		return Labels.chinese ? tileNamesZh : tileNamesEn;
	}
	
	/**
	 * The English text ends with a space, as do the English texts of winLabel, gangLabel and
	 * concealedGangLabel.
	 */
	public static String ownDrawLabel() {
		//\u81ea\u6478 - Own draws (self-draw)
		return Labels.chinese ? "\u81ea\u6478" : "Own draw ";
	}
	
	public static String winLabel() {
		//\u548c
		return Labels.chinese ? "\u548c" : "Win ";
	}
	
	public static String sevenPairsLabel() {
		//\u4e03\u5c0f\u5bf9
		return Labels.chinese ? "7\u5c0f\u5bf9" : "7 pairs";
	}
	
	public static String thirteenOrphansLabel() {
		//\u5341\u4e09\u5e7a
		return Labels.chinese ? "13\u5e7a" : "13 orphans";
	}
	
	public static String allOrphansLabel() {
		//\u5168\u4e0d\u9760
		return Labels.chinese ? "\u5168\u4e0d\u9760" : "all orphans";
	}
	
	public static String pureSuitLabel() {
		//\u6e05\u4e00\u8272
		return Labels.chinese ? "\u6e05\u4e00\u8272" : "Pure suit";
	}
	
	public static String drawOnGangLabel() {
		//\u6760\u5f00
		return Labels.chinese ? "\u6760\u5f00" : "Draw on Gang";
	}
	
	public static String provideTileLabel() {
		//\u4f9b\u548c
		return Labels.chinese ? "\u4f9b\u548c" : "Provide tile";
	}
	
	public static String gangLabel() {
		//\u6760
		return Labels.chinese ? "\u6760" : "Gang ";
	}
	
	public static String concealedGangLabel() {
		//\u6697\u6760
		return Labels.chinese ? "\u6697\u6760" : "Concealed Gang ";
	}
	
	public static String noWinLabel() {
		//\u8352\u5e84
		return Labels.chinese ? "\u8352\u5e84!" : "No Win!";
	}
}
