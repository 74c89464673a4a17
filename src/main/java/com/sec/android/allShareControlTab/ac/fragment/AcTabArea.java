/*
 * Hosts the air conditioner's three control panes (thermostat and wind, options, reservations) and
 * switches between them with three tab buttons. On a fresh creation it places one child fragment
 * in each pane container. After that, tabs only toggle which container is visible, so the child
 * fragments stay alive while hidden. Every tab tap also asks the current device, taken from
 * GlobalVariables as an AirconController, for its schedule.
 */
package com.sec.android.allShareControlTab.ac.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.sec.android.allShareControlTab.R;
import com.sec.android.allShareControlTab.ac.activity.AcActivity;
import com.sec.android.allShareControlTab.util.GlobalVariables;
import com.sec.android.allsharecontrol.da.aircon.AirconController;

public class AcTabArea extends Fragment implements OnClickListener{

	View thermoWindFragment;
	View optionListFragment;
	View reservListFragment;

	ImageButton tabLeft;
	ImageButton tabCenter;
	ImageButton tabRight;
	ImageView arrLeft;
	ImageView arrCenter;
	ImageView arrRight;
	AirconController mACController ;


	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.ac_tab_area, null);

		// The cast assumes the globally selected device is an air conditioner; it may still be
		// null here, which onClick handles by fetching it again.
		mACController = (AirconController) GlobalVariables.getCurrentDevice();
		// Only on a fresh start: when state is being restored, the fragment manager re-creates the
		// child fragments itself, and replacing them again would swap in new, empty instances.
		if (savedInstanceState == null) {
			initFragment();
		}

		thermoWindFragment = v.findViewById(R.id.ac_thermo_wind_fragment);
		optionListFragment = v.findViewById(R.id.ac_option_list_fragment);
		reservListFragment = v.findViewById(R.id.ac_reserv_list_fragment);

		tabLeft = (ImageButton)v.findViewById(R.id.ac_tab_left);
		tabCenter = (ImageButton)v.findViewById(R.id.ac_tab_center);
		tabRight = (ImageButton)v.findViewById(R.id.ac_tab_right);

		arrLeft =(ImageView)v.findViewById(R.id.ac_tab_left_arr);
		arrCenter = (ImageView)v.findViewById(R.id.ac_tab_center_arr);
		arrRight = (ImageView)v.findViewById(R.id.ac_tab_right_arr);

		tabLeft.setOnClickListener(this);
		tabCenter.setOnClickListener(this);
		tabRight.setOnClickListener(this);

		initTabFrame();

		return v;
	}

	/**
	 * Uses the activity's fragment manager and queues one transaction that fills the three pane
	 * containers of this fragment's layout; the commit runs later, not during this call.
	 */
	void initFragment() {
		Fragment thermoWind = new AcThermoWind();
		Fragment optionList = new AcOptionList();
		Fragment reservList = new AcReservList();
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.replace(R.id.ac_thermo_wind_fragment, thermoWind);
		ft.replace(R.id.ac_option_list_fragment, optionList);
		ft.replace(R.id.ac_reserv_list_fragment, reservList);
		ft.commit();
	}

	/**
	 * Clears the selected state and arrow of all three tabs, so callers then mark exactly one.
	 */
	private void removeTabFocus() {
		tabLeft.setSelected(false);
		tabCenter.setSelected(false);
		tabRight.setSelected(false);
		arrLeft.setVisibility(View.GONE);
		arrCenter.setVisibility(View.GONE);
		arrRight.setVisibility(View.GONE);
	}

	private void initTabFrame(){
		thermoWindFragment.setVisibility(View.VISIBLE);
		optionListFragment.setVisibility(View.GONE);
		reservListFragment.setVisibility(View.GONE);
		removeTabFocus();
		tabLeft.setSelected(true);
		arrLeft.setVisibility(View.VISIBLE);
	}


	@Override
	public void onClick(View v) {
		removeTabFocus();
		AcActivity.vib();

		// Re-fetches the controller when none was available at creation time.
		if(mACController == null || !(mACController instanceof AirconController))
			mACController = (AirconController) GlobalVariables.getCurrentDevice();

		// Sent on every tab tap, whichever tab it is, before the panes are switched.
		mACController.sendGetScheduleRequest();



		switch(v.getId()){
		case R.id.ac_tab_left :
			thermoWindFragment.setVisibility(View.VISIBLE);
			optionListFragment.setVisibility(View.GONE);
			reservListFragment.setVisibility(View.GONE);
			tabLeft.setSelected(true);
			arrLeft.setVisibility(View.VISIBLE);
			break;
		case R.id.ac_tab_center :
			thermoWindFragment.setVisibility(View.GONE);
			optionListFragment.setVisibility(View.VISIBLE);
			reservListFragment.setVisibility(View.GONE);
			tabCenter.setSelected(true);
			arrCenter.setVisibility(View.VISIBLE);
			break;
		case R.id.ac_tab_right :
			thermoWindFragment.setVisibility(View.GONE);
			optionListFragment.setVisibility(View.GONE);
			reservListFragment.setVisibility(View.VISIBLE);
			tabRight.setSelected(true);
			arrRight.setVisibility(View.VISIBLE);
			break;
		}
	}
}
