/*
 * onCreateView returns a new empty View each time the fragment's view is created.
 */
package com.sec.android.allShareControlTab.setting;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Home pane of the settings: shown when no menu row is chosen, it holds nothing.
 */
public class SettingHomeFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// No layout is inflated and container is not used. The view takes the activity as its
		// context.
		return new View(getActivity());
	}
}
