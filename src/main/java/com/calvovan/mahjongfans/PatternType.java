/*
 * Pattern types carrying codes 0 to 5, plus 100 for Unkonwn. fromCode maps the text 0 to 5 back to
 * its type and anything else, such as 6, to Unkonwn. getCode gives the code as text, so
 * fromCode(getCode()) returns the same type for every value. A null argument throws.
 */
package com.calvovan.mahjongfans;

public enum PatternType {
	Discard(0),
	Two(1),
	ThreeSame(2),
	ThreeSerial(3),
	FourSame(4),
	Raw(5),
	Unkonwn(100);
	
	private int code;
	
	private PatternType(int code) {
		this.code = code;
	}
	
	public static PatternType fromCode(String code) {
		return code.equalsIgnoreCase("0") ?
				PatternType.Discard :
				code.equalsIgnoreCase("1") ?
						PatternType.Two :
						code.equalsIgnoreCase("2") ?
							PatternType.ThreeSame :
							code.equalsIgnoreCase("3") ?
								PatternType.ThreeSerial :
								code.equalsIgnoreCase("4") ?
									PatternType.FourSame :
									code.equalsIgnoreCase("5") ?
										PatternType.Raw :
										PatternType.Unkonwn;
	}
	
	public final String getCode() {
		return Integer.toString(code);
	}
}
