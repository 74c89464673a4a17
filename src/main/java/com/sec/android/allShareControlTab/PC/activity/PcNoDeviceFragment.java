/*
 * Inflates a two-button screen and handles its clicks. Either button vibrates for 50 ms, asks the
 * main activity to show its home fragment and removes this fragment with a closing transition. The
 * search button then also opens the search popup, clears the device list and refreshes the device
 * finder. The activity, vibrator and buttons are fetched in onCreateView and dropped in
 * onDestroyView, so the click path depends on the view being alive.
 */
package com.sec.android.allShareControlTab.PC.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.sec.android.allShareControlTab.DeviceBrowserActivity;
import com.sec.android.allShareControlTab.R;

public class PcNoDeviceFragment extends Fragment implements View.OnClickListener {

	public View v;

	private DeviceBrowserActivity mMainActivity = null;

	private Button mSearch = null;
	private Button mCancel = null;

	private Vibrator mVib = null;

	public PcNoDeviceFragment() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mMainActivity = null;
		mVib = null;
		mSearch = null;
		mCancel = null;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Locks on PcControlFragment's class object, so this inflation never runs at the same time
		// as any other block holding that same lock.
		synchronized (PcControlFragment.class) {
			try {
				v = inflater.inflate(R.layout.pc_activity_no_device, container,
						false);
				
				// Fetched from a static accessor and may be null, which is why both the click path
				// and exitPCFragment check it before use.
				mMainActivity = DeviceBrowserActivity.getThis();
				mVib = (Vibrator) getActivity().getSystemService(
						Context.VIBRATOR_SERVICE);
				mSearch = (Button) v.findViewById(R.id.pc_help_deviceSearch);
				mCancel = (Button) v.findViewById(R.id.pc_help_cancel);

				mSearch.setOnClickListener(this);
				mCancel.setOnClickListener(this);

			} catch (InflateException e) {
				// A failed inflation is only printed; v keeps its previous value (null on first
				// creation) and no button listeners are attached.
				e.printStackTrace();
			}
			return v;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pc_help_deviceSearch:
			mVib.vibrate(50);
			// The fragment removal is queued before the search calls run, so the search popup
			// opens over the home fragment rather than over this screen.
			exitPCFragment();
			if (mMainActivity != null) {
				mMainActivity.openSearchPopup();
				mMainActivity.deleteAllDeviceList();
				mMainActivity.mDeviceFinder.refresh();
			}
			break;

		case R.id.pc_help_cancel:
			mVib.vibrate(50);
			exitPCFragment();
			break;

		default:
			break;
		}
	}

	private void exitPCFragment() {
		if (mMainActivity != null) {
			mMainActivity.setHomeFragment();
		}

		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.remove(this);
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
		ft.commit();
	}

}
