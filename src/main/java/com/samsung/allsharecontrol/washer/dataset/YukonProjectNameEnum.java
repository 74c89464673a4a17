/*
 * Enumerates eight named constants, including Demo and None.
 */
package com.samsung.allsharecontrol.washer.dataset;

public enum YukonProjectNameEnum {

	Demo,
	
	None,
	
	VENICE,
	
	MICHELANGELO,

	JUNGFRAU,
	YUKON,
	YUKONBETTER,

	Grace,
}
