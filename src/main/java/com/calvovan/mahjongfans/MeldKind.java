/*
 * Meld kinds carrying integer codes, with 100 for Unknown. fromCode maps the text -1, 0, 1 or 2 to
 * its kind and anything else to Unknown, so it round-trips getCode. A null argument throws.
 */
package com.calvovan.mahjongfans;

public enum MeldKind {
	Remove(-1),
	Natural(0),
	Add(1),
	Root(2),
	Unknown(100);
	
	private int code;

	private MeldKind(int code) {
		this.code = code;
	}
	
	public static MeldKind fromCode(String code) {
		return code.equalsIgnoreCase("-1")
        	? Remove
        	: code.equalsIgnoreCase("0")
            	? Natural
            	: code.equalsIgnoreCase("1")
              		? Add
              		: code.equalsIgnoreCase("2")
                		? Root
                		: Unknown;
	}
	
	public final String getCode() {
		return Integer.toString(code);
	}
}
