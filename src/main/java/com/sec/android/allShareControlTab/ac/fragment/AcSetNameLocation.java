/*
 * Shows the name-and-location setup screen. Its single save button vibrates and then swaps the
 * AcApList screen into the ac_settings container with a fade transition.
 */
package com.sec.android.allShareControlTab.ac.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;

import com.sec.android.allShareControlTab.R;
import com.sec.android.allShareControlTab.ac.activity.AcSettings;

public class AcSetNameLocation extends Fragment implements  OnClickListener{

	public static AcSetNameLocation newInstance(){
		AcSetNameLocation f = new AcSetNameLocation();
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
		// Inflates with a null parent, so layout parameters declared on the layout's root element
		// are not applied.
		View v = inflater.inflate(R.layout.ac_set_name_location, null);

		Button btnSave = (Button)v.findViewById(R.id.ac_btn_set_name_location_save);
		btnSave.setOnClickListener(this);

		return v;
	}

	@Override
	public void onClick(View v) {
		AcSettings.vib();
		switch(v.getId()){
		case R.id.ac_btn_set_name_location_save :
			// Replaces whatever fragment occupies ac_settings, this one included, so once the
			// commit runs this screen is gone from that container.
			FragmentTransaction ft = this.getFragmentManager().beginTransaction();
			AcApList f = new AcApList();
			ft.replace(R.id.ac_settings, f );
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			ft.commit();
			break;
		}
	}

}
