/*
 * Builds the settings menu as five fixed rows and turns a row tap into a detail-pane change on
 * SettingMainActivity, mapping positions 0 to 4 onto DETAIL_AC_SETTING through DETAIL_INFORMATION.
 * Selection is kept in two places: the selected flags on the SettingListItem objects, and the
 * selItem index. The selItem index is saved and restored across recreation. The activity also
 * drives the highlight through initSelectItem and cancelSelectItem.
 */
package com.sec.android.allShareControlTab.setting;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.sec.android.allShareControlTab.R;
import com.sec.android.allShareControlTab.util.LogUtil;

import java.util.ArrayList;

public class SettingMenuFragment extends Fragment implements AdapterView.OnItemClickListener {	
	private final String TAG = SettingMenuFragment.class.getSimpleName();
	
	private static final String KEY_SEL_ITEM = "selectItem";
	
	private ListView mMenuListView =null;
	private SettingAdapter mSettingAdapter = null;
	private ArrayList<SettingListItem> arrItem;
	/**
	 * Index of the highlighted row; it is also reset to 0 by cancelSelectItem, where no row is
	 * flagged.
	 */
	private int selItem = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {		
		
		LinearLayout lLayout = (LinearLayout) inflater.inflate(R.layout.settings_fragment_menu, container, false);
		mMenuListView = (ListView)lLayout.findViewById(R.id.settingMenuList);
		
		mMenuListView.setOnItemClickListener(this);
		
			
		// Row order matters: onItemClick maps positions to detail codes by this order.
		String[] menuItem = {
				getActivity().getString(R.string.settings_menu_ac_set),
				getActivity().getString(R.string.settings_menu_wa_set),
				getActivity().getString(R.string.settings_menu_keypad),
				getActivity().getString(R.string.settings_menu_rename),
				getActivity().getString(R.string.settings_menu_info)};		
			
		arrItem = new ArrayList<SettingListItem>();
			
		for (int i = 0; i < menuItem.length; i++) {
			SettingListItem unitItem = new SettingListItem(menuItem[i],1,false);
			arrItem.add(unitItem);
		}			
		
		mSettingAdapter = new SettingAdapter(getActivity(), arrItem);
		mMenuListView.setAdapter(mSettingAdapter);
		
		// Restores the highlight after recreation; on a fresh start the activity calls
		// initSelectItem(0) instead.
		if(savedInstanceState!=null) {
			initSelectItem(savedInstanceState.getInt(KEY_SEL_ITEM, 0));
		}
			
		LogUtil.ifn(TAG,"set list Adapter !!!");
		return lLayout;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) { 
		outState.putInt(KEY_SEL_ITEM, selItem);
		super.onSaveInstanceState(outState);
   }	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		SettingMainActivity mAct = (SettingMainActivity)getActivity();
		
		// Clears every flag first so that exactly one row ends up marked after a valid click.
		for(int i=0; i <arrItem.size(); i++) {
			arrItem.get(i).selected = false;
		}
		
		switch(position) {
			case 0: 					
				mAct.setHomeFragment(SettingMainActivity.DETAIL_AC_SETTING);
				break;
			case 1: 
				mAct.setHomeFragment(SettingMainActivity.DETAIL_WA_SETTING);
				break;
			case 2: 
				mAct.setHomeFragment(SettingMainActivity.DETAIL_KEYPAD_SETTING);
				break;
			case 3: 
				mAct.setHomeFragment(SettingMainActivity.DETAIL_RENAME);
				break;
			case 4: 
				mAct.setHomeFragment(SettingMainActivity.DETAIL_INFORMATION);
				break;			
			default:
				LogUtil.efn(TAG,"invalid positoin = "+position);
				return;
		}		
				
		// A null depth title hides the second-level title row in the activity.
		mAct.setSubTitle(arrItem.get(position).itemText, null);

		arrItem.get(position).selected = true;
		selItem = position;
		
		SettingMainActivity.vib();
		
		mSettingAdapter.notifyDataSetChanged();				
	}
	
	public void cancelSelectItem() {
		if (arrItem != null) {
			for(int i=0; i<arrItem.size(); i++) {
				arrItem.get(i).selected = false;
			}
			selItem = 0;
			mSettingAdapter.notifyDataSetChanged();
		} else
			LogUtil.efn(TAG,"arrItem = null");
		
	}
	
	public void initSelectItem(int sItem) {
		if(arrItem != null) {
			for(int i=0; i<arrItem.size(); i++) {
				arrItem.get(i).selected = false;
			}
			
			LogUtil.ifn(TAG,"sItem = " +sItem);
			// An index past the end leaves every row unmarked and selItem unchanged.
			if(sItem<arrItem.size()) {
				arrItem.get(sItem).selected = true;
				selItem = sItem;
			}
					
			mSettingAdapter.notifyDataSetChanged();
			
		} else 
			LogUtil.efn(TAG,"arrItem = null");			
	}
}
