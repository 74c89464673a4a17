/*
 * Turns a list of AcListItem records into list rows. getView picks a layout from each item's theme
 * number, and fillConvertView fills it from the item's fields: title, description, a check box,
 * radio button or arrow, dim colors and background. Every call inflates a fresh view; convertView
 * is never reused. isEnabled reads the item's available flag. hasTitle() must be called before
 * rows are drawn to make titles of unavailable items dim.
 */
package com.sec.android.allShareControlTab.ac.util;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sec.android.allShareControlTab.R;

import java.util.ArrayList;

public class AcAdapter extends BaseAdapter {

	/**
	 * Kept by reference, so the caller's later changes to this list appear once the list view
	 * refreshes.
	 */
	ArrayList<AcListItem> arrItem;
	LayoutInflater inflater;

	/**
	 * Holds the indicator of the most recently filled row only; each fillConvertView call that
	 * shows one overwrites it.
	 */
	ImageView checker = null;

	/**
	 * Set once by hasTitle(); fillConvertView then draws titles of unavailable items in the dim
	 * color.
	 */
	boolean hasTitle = false;
	
	public AcAdapter(Context context, ArrayList<AcListItem> arrItem, int[] checkerId)
	{
		super();
		this.arrItem = arrItem;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	

	public int getCount() {
		return arrItem.size();
	}

	public Object getItem(int position) {
		return arrItem.get(position);
	}

	public long getItemId(int position) {
		// The id is the position itself, so it changes when earlier items are added or removed.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view;

		int theme = arrItem.get(position).theme;

		// Theme 0 is a header showing only the title; 3 is a row with arrow text and no check; 8
		// uses the time-setting unit; 4, 5 and 10 share the family unit; every other number, such
		// as 1, 2 or 9, gets the one-line layout.
		switch (theme) {
		case 0:
			view = inflater.inflate(R.layout.ac_option_header, parent, false);
			TextView header = (TextView) view.findViewById(R.id.ac_header_title);
			header.setText(arrItem.get(position).title);
			break;
			
		case 3:			
			view = inflater.inflate(R.layout.ac_option_no_check, parent, false);		
			TextView descText = (TextView)view.findViewById(R.id.ac_option_desc);
			
			// A null or empty description hides its line, so the row shows just the title.
			if (arrItem.get(position).desc == null || arrItem.get(position).desc.equals(""))
				descText.setVisibility(android.view.View.GONE);
			else 
				descText.setVisibility(android.view.View.VISIBLE);
			
			fillConvertView(position, view);
			
			TextView arrText = (TextView)view.findViewById(R.id.ac_option_arr_text);			
			arrText.setText(arrItem.get(position).arrText);
			break;
			
		case 8:
			view = inflater.inflate(R.layout.ac_pop_time_setting_list_unit, parent, false);
			fillConvertView(position, view);

			
			break;
			
		case 4: 
			// pass through
		case 5:
			// pass through
		case 10:									
			view = inflater.inflate(R.layout.ac_solo_family_unit, parent, false);
			fillConvertView(position, view);
			
			break;
			
		default:
			view = inflater.inflate(R.layout.ac_option_1_line, parent, false);
			fillConvertView(position, view);
			
			break;
		}
		
		return view;
	}
	
	public void hasTitle()
	{
		hasTitle = true;
	}

	/**
	 * Rows whose item is not available cannot be clicked or selected in the list.
	 */
	public boolean isEnabled(int position){
		return arrItem.get(position).available;
	}

	/**
	 * Example: theme 1, available, unchecked gives the check-off image on the ac_list_bg
	 * background; the same item unavailable gets the dimmed check box and a dim description.
	 */
	private void fillConvertView(int position, View v) {
		if(arrItem.get(position).title != "")
		{
			TextView title = (TextView) v.findViewById(R.id.ac_option_title);
			title.setText(arrItem.get(position).title);
			
			if(hasTitle && !arrItem.get(position).available)
				title.setTextColor(Color.parseColor("#b6b8bb"));
		}

		if(arrItem.get(position).desc != "")
		{
			TextView desc = (TextView) v.findViewById(R.id.ac_option_desc);
			desc.setText(arrItem.get(position).desc);

			if(((arrItem.get(position).theme==1) || (arrItem.get(position).theme==3)) && !arrItem.get(position).available)
				desc.setTextColor(Color.parseColor("#b6b8bb"));
		}
		
		// Themes 3 and 9 take the arrow branch; every other theme looks up ac_option_check, so its
		// layout must contain that view.
		if(arrItem.get(position).theme!=3 && arrItem.get(position).theme!=9)
		{
			checker = (ImageView) v.findViewById(R.id.ac_option_check);
			// themes 8 and 10 show a radio button, the others a check box
			if (arrItem.get(position).theme==8 || arrItem.get(position).theme==10){
				// Radio state follows only the checked flag; availability does not change the
				// image.
				if(arrItem.get(position).checked){
					checker.setImageResource(R.drawable.ac_btn_radio_on);
				}
				else{
					checker.setImageResource(R.drawable.ac_btn_radio_off);
				}
			}
			else{
				if(arrItem.get(position).available) {
					if(arrItem.get(position).checked) {
						checker.setImageResource(R.drawable.ac_btn_check_on);
					}

					else {
						checker.setImageResource(R.drawable.ac_btn_check_off);
					}
				}				
				else{
					checker.setImageResource(R.drawable.ac_checkbox_off_dim);
				}
			}
		}
		else
		{
			TextView arrTextView = (TextView) v.findViewById(R.id.ac_option_arr_text);	
			ImageView expender = (ImageView) v.findViewById(R.id.ac_list_arrow);
			
			// Only theme 3 reaches this check with a match here; theme 9 rows keep the layout's
			// arrow and text color unchanged.
			if(arrItem.get(position).theme==1 || arrItem.get(position).theme==3){
				if(arrItem.get(position).available){
					expender.setImageResource(R.drawable.ac_list_arrow_selector);
				}				
				else{
					arrTextView.setTextColor(Color.parseColor("#b6b8bb"));
					expender.setImageResource(R.drawable.ac_list_arrow_dim);
				}					
			}
		}
				
		// Themes 1, 2, 3 and 9 use the list background; the rest, such as 4, 5, 8 and 10, use the
		// popup list background.
		if(arrItem.get(position).theme==1 || arrItem.get(position).theme==3 || arrItem.get(position).theme==9 || arrItem.get(position).theme==2){
			v.setBackgroundResource(R.drawable.ac_list_bg);
		}			
		else{
			v.setBackgroundResource(R.drawable.ac_pop_list_bg);
		}			
	}
}
