/*
 * Pure int bit-mask helpers. isSet needs every bit of the mask, so isSet(0b0110, 0b0101) is false
 * and a zero mask always counts as set.
 */
package com.samsung.allsharecontrol.da.util;

public class BitFieldUtil {

	public static boolean isSet(int field, int mask) {
		return ((field & mask) == mask);
	}

	public static int setMask(int field, int mask) {
		return (field | mask);
	}

	public static int clearMask(int field, int mask) {
		return (field & (~mask));
	}
}
