/*
 * Defines distinct int popup codes from 1 to 9. Several of these equal AcDefine.Popup values, so
 * the two sets must not be mixed.
 */
package com.sec.android.allShareControlTab.ac;

public class Define {

	public static class Popup {
		public static final int TEXT_1_BUTTON = 1;
		public static final int TEXT_2_BUTTONS = 2;
		public static final int SEARCH_ONLY = 3;
		public static final int SEARCH_CANCEL = 4;
		public static final int PASSWORD = 5;
		public static final int TEXT_UPDATE = 6;
		public static final int LONGTEXT_1_BUTTON = 7;
		public static final int WASHER_TUTORIAL = 8;
		public static final int DEVICE_RENAME = 9;
	}
}
