/*
 * Holds plain int constants, each named after its own value, in groups: CODE_ values 1009 to 1023,
 * TYPE_0 to TYPE_8, MODE_0 to MODE_2, CODE_20005 to CODE_20008, and CODE_ values in the 1001–1008
 * and 2001–2002 ranges. As interface fields they are implicitly public, static and final
 * compile-time constants. The compiler inlines them into every class that uses them, so a changed
 * value takes effect there only after those classes are recompiled.
 */
package app.constants;

public interface NumericConstants {
  
	/**
	 * Fifteen consecutive values with no gaps, from 1009 up to 1023.
	 */
	public static final int CODE_1009 = 1009;
	public static final int CODE_1010 = 1010;
	public static final int CODE_1011 = 1011;
	public static final int CODE_1012 = 1012;
	public static final int CODE_1013 = 1013;
	public static final int CODE_1014 = 1014;
	public static final int CODE_1015 = 1015;
	public static final int CODE_1016 = 1016;
	public static final int CODE_1017 = 1017;
	public static final int CODE_1018 = 1018;
	public static final int CODE_1019 = 1019;
	public static final int CODE_1020 = 1020;
	public static final int CODE_1021 = 1021;
	public static final int CODE_1022 = 1022;
	public static final int CODE_1023 = 1023;
	
	public static final int TYPE_0 = 0;
	public static final int TYPE_1 = 1;
	public static final int TYPE_2 = 2;
	public static final int TYPE_3 = 3;
	public static final int TYPE_4 = 4;
	public static final int TYPE_5 = 5;
	public static final int TYPE_6 = 6;
	public static final int TYPE_7 = 7;
	public static final int TYPE_8 = 8;

	/**
	 * MODE_0 is declared after MODE_1 and MODE_2; declaration order has no effect on the values.
	 */
	public static final int MODE_1 = 1;
	public static final int MODE_2 = 2;
	public static final int MODE_0 = 0;

	public static final int CODE_20005 = 20005;
	public static final int CODE_20006 = 20006;
	public static final int CODE_20007 = 20007;
	public static final int CODE_20008 = 20008;

	/**
	 * CODE_1001 and CODE_2001 (and CODE_1002 and CODE_2002) differ by exactly 1000.
	 */
	public static final int CODE_1001 = 1001;
	public static final int CODE_2001 = 2001;

	public static final int CODE_1002 = 1002;
	public static final int CODE_2002 = 2002;
	public static final int CODE_1003 = 1003;
	public static final int CODE_1004 = 1004;
	public static final int CODE_1005 = 1005;
	public static final int CODE_1006 = 1006;
	public static final int CODE_1007 = 1007;
	public static final int CODE_1008 = 1008;
}
