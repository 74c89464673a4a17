/*
 * Drives the device browser title bar, which switches between a home title, a home title with a
 * device-type row, and a device title. The last requested title text and mode are kept in mtitle
 * and mHomeType. onSaveInstanceState saves both, onCreate restores them and onResume applies them
 * again, so the bar shows the same state after its view is recreated. The refresh, menu and home
 * buttons forward to methods on the hosting DeviceBrowserActivity.
 */
package com.sec.android.allShareControlTab;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sec.android.allShareControlTab.util.LogUtil;

public class DeviceBrowserTitleFragment extends Fragment {
	private final String TAG = DeviceBrowserListFragment.class.getSimpleName();
	private TextView tv_title = null;
	private TextView tv_devType = null;
	private ImageButton ib_icon = null;
	private ImageButton ib_home = null;
	private LinearLayout ll_deviceTitle = null;
	private LinearLayout ll_homeTitle = null;
	private LinearLayout ll_homeDevType = null;
	/**
	 * Starts in the home mode with a single-space title, and these defaults apply when no saved
	 * state exists.
	 */
	private int mHomeType = BROWSER_TITLE_HOME;
	private String mtitle = " ";
	/**
	 * These values select a layout in changeTitleElement, and any other value is treated as home.
	 */
	public static final int BROWSER_TITLE_HOME = 0;
	public static final int BROWSER_TITLE_EMPTY_DEVICE = 1;
	public static final int BROWSER_TITLE_DEVICE = 2;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LinearLayout lLayout = (LinearLayout) inflater.inflate(R.layout.browser_fragment_title, container, false);
		lLayout.findViewById(R.id.df_btnRefresh).setOnClickListener(mOnClickListener);
		lLayout.findViewById(R.id.df_btnMenu).setOnClickListener(mOnClickListener);
		lLayout.findViewById(R.id.df_btnHome).setOnClickListener(mOnClickListener);
		this.tv_title = (TextView)lLayout.findViewById(R.id.tv_deviceName);
		this.tv_devType = (TextView)lLayout.findViewById(R.id.tv_deviceType);
		this.ib_icon = (ImageButton)lLayout.findViewById(R.id.df_btnIcon);
		this.ib_home = (ImageButton)lLayout.findViewById(R.id.df_btnHome);
		this.ll_deviceTitle = (LinearLayout)lLayout.findViewById(R.id.llayout_DeviceTitle);
		this.ll_homeTitle = (LinearLayout)lLayout.findViewById(R.id.llayout_HomeTitle);
		this.ll_homeDevType = (LinearLayout)lLayout.findViewById(R.id.ll_homeTitleDevType);
		return lLayout;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		this.setTitleText(mtitle);
		this.changeTitleElement(mHomeType);
	}
	
	/**
	 * This can only be called after onCreateView has bound tv_title and tv_devType, because both
	 * views are null before that. The text goes to both views so that it shows whichever title
	 * layout is visible.
	 */
	public void setTitleText(String title) {
		LogUtil.ifn(TAG, "text :" +title);
		
		mtitle = title;
		tv_title.setText(title);
		tv_devType.setText(title);
	}
	
	public void changeTitleElement(int mType) {
		LogUtil.ifn(TAG, "mType = " + mType);
		// The raw value is stored before the switch, so an out-of-range mode such as 5 is shown as
		// home but is saved and restored as 5.
		mHomeType = mType;
		
		switch(mType) {
		case BROWSER_TITLE_HOME:
		default:
			ll_homeTitle.setVisibility(View.VISIBLE);
			ll_homeDevType.setVisibility(View.GONE);
			ll_deviceTitle.setVisibility(View.GONE);
			break;
		case BROWSER_TITLE_EMPTY_DEVICE:
			ll_homeTitle.setVisibility(View.VISIBLE);
			// An empty-device mode (1) shows the home title plus the device-type row and hides the
			// device title.
			ll_homeDevType.setVisibility(View.VISIBLE);
			ll_deviceTitle.setVisibility(View.GONE);
			break;
		case BROWSER_TITLE_DEVICE:
			// The device mode does not touch ll_homeDevType, which keeps whatever visibility the
			// previous mode gave it.
			ll_homeTitle.setVisibility(View.GONE);
			ll_deviceTitle.setVisibility(View.VISIBLE);
			break;
		}
	}
	
	View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Each branch casts getActivity() to DeviceBrowserActivity, so this fragment must be
			// hosted by that activity or a click throws ClassCastException.
			switch (v.getId()) {
			case R.id.df_btnRefresh:
				DeviceBrowserActivity.vib();
				((DeviceBrowserActivity)getActivity()).callDevicefinderRefresh();
				LogUtil.ifn(TAG, "Click Refresh Btn");
				break;
			case R.id.df_btnMenu:
				DeviceBrowserActivity.vib();
				((DeviceBrowserActivity)getActivity()).openBrowserOptionMenu();
				LogUtil.ifn(TAG, "Click openBrowserOptionMenu");
				break;
			case R.id.df_btnHome:
				DeviceBrowserActivity.vib();
				LogUtil.ifn(TAG, "Click home Btn");
				((DeviceBrowserActivity)getActivity()).setHomeFragment();			
				break;
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// savedInstanceState is null on first creation, and the field defaults then stay in
		// effect.
		if (savedInstanceState != null) {
			this.mtitle = savedInstanceState.getString("title");
			this.mHomeType = savedInstanceState.getInt("hometype");
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// These keys must match the ones read back in onCreate.
		outState.putString("title", this.mtitle);
		outState.putInt("hometype", this.mHomeType);
		super.onSaveInstanceState(outState);
	}
}
