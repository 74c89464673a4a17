package com.sec.android.allShareControlTab.ac.util;

/**
 * Data for one list row. The fields are public and are read on every getView, so changes show once
 * the adapter redraws. The meaning of theme is defined by AcAdapter.
 */
public class AcListItem {
	public String title; 		// list item title
	public String desc;			// list item description
	public String arrText;		// list item arrow text
	public int theme;			// list item theme
	public boolean checked;		// flag for option 
	public boolean available;	// flag for availability of the option

	public AcListItem(String title, String desc, String arrText, int theme, boolean checked, boolean available) 
	{
		this.title = title;
		this.desc = desc;
		this.arrText = arrText;
		this.theme = theme;
		this.checked = checked;
		this.available = available;
	}
}
