/*
 * Holds one settings row: its text, a theme constant that SettingAdapter maps to a row layout, and
 * a selected flag drawn as highlight or check state.
 */
package com.sec.android.allShareControlTab.setting;

public class SettingListItem {
	public static final int THEME_MENU 		  = 0x01;
	public static final int THEME_SUB_AIRCON  = 0x02;
	public static final int THEME_SUB_WASHER  = 0x03;
	public static final int THEME_SUB_KEYPAD  = 0x04;
	public String itemText;
	public int theme;
	public boolean selected;
	
	public SettingListItem(String text, int theme, boolean selected) {
		super() ;
		this.itemText= text;
		this.theme = theme;
		this.selected	= selected;
	}
}
