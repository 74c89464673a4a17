/*
 * Shows discovered devices in an expandable list with one group per device type, and fills the
 * detail pane R.id.browser_Detail with a controller, connection or help screen for whatever the
 * user picks. The hosting DeviceBrowserActivity pushes discovery updates through the listener
 * callbacks, which rebuild adapter groups from a DeviceFinder. Selection state lives in
 * GlobalVariables: connectDevice sets the current device and clears the empty device type, while
 * emptyDeviceInfo does the reverse. onCreateView must run before any callback, since it creates
 * the adapter and only then registers this fragment with the activity.
 */
package com.sec.android.allShareControlTab;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sec.android.allShareControlTab.PC.PCRemoteWrapper;
import com.sec.android.allShareControlTab.PC.activity.PCConnectFragment;
import com.sec.android.allShareControlTab.PC.activity.PcNoDeviceFragment;
import com.sec.android.allShareControlTab.TV.fragment.AllShareControl_TVFragment;
import com.sec.android.allShareControlTab.TV.fragment.HelpSearchFragment;
import com.sec.android.allShareControlTab.Washer.Component.Washer_Defines;
import com.sec.android.allShareControlTab.Washer.Washer_Connection_Fragment;
import com.sec.android.allShareControlTab.Washer.Washer_LEDConnection_Fragment;
import com.sec.android.allShareControlTab.Washer.Washer_Tutorial_Fragment;
import com.sec.android.allShareControlTab.ac.AcGlobalData;
import com.sec.android.allShareControlTab.ac.activity.AcSettings;
import com.sec.android.allShareControlTab.ac.activity.Ac_Connection_Activity;
import com.sec.android.allShareControlTab.util.GlobalVariables;
import com.sec.android.allShareControlTab.util.LogUtil;
import com.sec.android.allsharecontrol.common.Device;
import com.sec.android.allsharecontrol.common.DeviceFinder;
import com.sec.android.allsharecontrol.pc.PCController;
import com.sec.android.allsharecontrol.tv.TVController;

import java.util.ArrayList;

/**
 * This class provides a list screen to display discovered devices to the user.<br/>    
 * Devices are displayed in the form [Device Type] - [Device discovered]<br/>   
 * Selecting a discovered device will launch that devices screen.<br/>  
 */
public class DeviceBrowserListFragment extends Fragment implements
		DeviceBrowserActivity.IDeviceBrowserEventListener {

	/**
	 * Assigned only in the PC branch of connectDevice, so it stays null until a PC is chosen.
	 * While it is null, no detail-pane transaction gets the fade transition, because each fade
	 * check needs a non-null, unconnected remote.
	 */
	private PCRemoteWrapper mPCRemote;

	private final String TAG = DeviceBrowserListFragment.class.getSimpleName();

	/**
	 * List view to hold all the devices.<br/>
	 */
	private ExpandableListView mDeviceListView = null; // List view to hold All devices
	/**
	 * Groups are device types: getGroup results are cast to Device.DeviceType. Children are the
	 * Device objects of that type.
	 */
	private DeviceListAdapterEx mDeviceListAdapter = null; 
	
	private AcGlobalData acGlobal = null ;
	/**
	 * Maps a device ID to a display name. connectDevice falls back to device.getName() when no
	 * entry exists for that ID.
	 */
	private SharedPreferences pref = null ;
	
	View.OnClickListener mEmptyIconClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.row_ibEmptyIcon:
				DeviceBrowserActivity.vib();
				// The adapter tags each empty-group icon with its group's DeviceType, so the cast
				// recovers which type the user tapped.
				Device.DeviceType mType = (Device.DeviceType) v.getTag();
				emptyDeviceInfo(mType);
				LogUtil.ifn(TAG, "empty icon click tag = " + mType.toString());
				break;
			default:
				break;
			}
		}
	};

	ExpandableListView.OnChildClickListener mOnChildClickListener = new ExpandableListView.OnChildClickListener() {

		@Override
		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id) {

			Device device = (Device) mDeviceListAdapter.getChild(groupPosition,
					childPosition);
			
			// When the tapped row is the device already selected, the click is consumed and
			// nothing is torn down or rebroadcast.
			Device CurDevice = GlobalVariables.getCurrentDevice();
			if (CurDevice != null && device != null) {
				if (CurDevice.getID().equals(device.getID())) {
					LogUtil.ifn(TAG, "same device!!!");
					return true ;
				}
				if (CurDevice.getDeviceType().equals(Device.DeviceType.DEVICE_PC_CONTROLLER)) {
					// The listener is cleared before disconnect so the outgoing controller stops
					// reporting to its listener while the new device takes over.
					PCController pc = (PCController) CurDevice ;
					pc.setOnTVEventListener(null);
					pc.disconnect();
				}
				if (CurDevice.getDeviceType().equals(Device.DeviceType.DEVICE_TV_CONTROLLER)) {
					TVController tv = (TVController) CurDevice ;
					tv.setEventListener(null);
					tv.disconnect();
				}
			}
			
			Washer_Defines washerDefine = new Washer_Defines();
			// Both change broadcasts go out even when the tapped child is null, so washer and
			// aircon screens hear of any device change before the new one is connected.
			Intent intent = new Intent("com.sec.android.allShareControl.tab1280.Washer.WasherActivity.DeviceChangeAction");
			getActivity().sendBroadcast(intent);
			
			Intent changeNotify = new Intent("AIRCON_INTENT_FILTER_DEVICE_CHANGE_0706");
			getActivity().sendBroadcast(changeNotify);
			if (device != null) {
				DeviceBrowserActivity.vib();
				connectDevice(device);
			}
			return true;
		}
	};
	
	ExpandableListView.OnGroupClickListener mOnGroupClickListener = new ExpandableListView.OnGroupClickListener() {

		@Override
		public boolean onGroupClick(ExpandableListView parent, View v,
				int groupPosition, long id) {
			DeviceBrowserActivity.vib();
			int deviceTypeCount = mDeviceListAdapter.getGroupCount();
			// Every group follows the clicked group's state. For example, with four groups and
			// group 1 expanded, a click collapses groups 0 to 3. Returning true suppresses the
			// list's default toggle of only the clicked group.
			if (mDeviceListView.isGroupExpanded(groupPosition)) {
				for (int idx = 0; idx < deviceTypeCount; idx++) {
					mDeviceListView.collapseGroup(idx);
				}
			} else {
				for (int idx = 0; idx < deviceTypeCount; idx++) {
					mDeviceListView.expandGroup(idx);
				}
			}
			mDeviceListAdapter.notifyDataSetChanged();
			return true;
		}
	};
	
	/*
	 * request codes
	 */
	private final int START_DEVICE_TV_CONTROLLER = 1;
	private final int START_DEVICE_PC_CONTROLLER = 2;
	private final int START_DEVICE_AIRCON_CONTROLLER = 3;
	private final int START_DEVICE_WASHER_CONTROLLER = 4;
	
	/*
	 * for handler
	 */
	private final int EVT_GROUP_EXPAND = 1;
	private final int EVT_GROUP_COLLAPSE = 2;
	
	private final int GROUP_PERIOD = 1000; // ms
	private final int EMPTY_GROUP_PERIOD = 5000; // ms
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		LinearLayout lLayout = (LinearLayout) inflater.inflate(
				R.layout.browser_fragment_list, container, false);

		// AC global instance initialization
		acGlobal = (AcGlobalData) this.getActivity().getApplicationContext();
		pref = getActivity().getSharedPreferences("AIRCON_SHARED_PREFERENCE_PROTOTYPE_0423", getActivity().MODE_PRIVATE);
		
		
		// get view
		mDeviceListView = (ExpandableListView) lLayout
				.findViewById(R.id.df_ExpandlstDeviceList);
		// Set list item click
		mDeviceListView.setOnChildClickListener(mOnChildClickListener);
		// Set group item click
		mDeviceListView.setOnGroupClickListener(mOnGroupClickListener);

		// Set list adapter
		mDeviceListAdapter = new DeviceListAdapterEx(getActivity());
		// set empty icon listener
		mDeviceListAdapter.setmEmptyIconListener(mEmptyIconClickListener);
		// set applyly adapter to ListView
		mDeviceListView.setAdapter(mDeviceListAdapter);
			
		// Register for device list events from the activity
		DeviceBrowserActivity dbActivity = (DeviceBrowserActivity)getActivity();
		// Registration comes last so that any refresh callback the activity fires finds the
		// adapter and list view already set.
		dbActivity.setOnDeviceBrowserListener(this);
		LogUtil.ifn(TAG, "set list Adapter !!!");

		return lLayout;
	}	
	
	/**
	 * <p>
	 * Updates the search state when a started controller returns a result.<br/>
	 * </p>
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		DeviceBrowserActivity dbActivity = (DeviceBrowserActivity)getActivity();
		// All four controller request codes share one handling path. Only RESULT_OK updates the
		// search state; any other result leaves it as it was.
		switch (requestCode) {
		case START_DEVICE_TV_CONTROLLER:	
		case START_DEVICE_PC_CONTROLLER:
		case START_DEVICE_AIRCON_CONTROLLER:
		case START_DEVICE_WASHER_CONTROLLER:			
			if (resultCode == Activity.RESULT_OK) {
				// A missing ONSEARCH extra reads as false, which turns searching off.
				boolean isOn = data
						.getBooleanExtra(
								"ONSEARCH",
								false);
				LogUtil.ifn(TAG, "search = " + isOn);
				dbActivity.setOnSearch(isOn);
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void connectDevice(Device device) {
		
		Device.DeviceType deviceType = device.getDeviceType();

		DeviceBrowserActivity dbActivity = (DeviceBrowserActivity)getActivity();
		
		// Clearing the empty type lets the next empty-icon tap rebuild its help screen, because
		// emptyDeviceInfo returns early when the stored type equals the tapped one.
		GlobalVariables.setEmptyDeviceType(null);
		// Depending on the device type, start correct controller
		switch (deviceType) {
		case DEVICE_TV_CONTROLLER:
			LogUtil.ifn(TAG, "start TV Controller !!!");
			// Only a current device that is a TVController is disconnected here. Any other kind of
			// current device is simply replaced.
			TVController lastTvController = GlobalVariables.getCurrentDevice() instanceof TVController
					? (TVController)GlobalVariables.getCurrentDevice() : null;
			if (lastTvController != null) {
				lastTvController.disconnect();
			}
			GlobalVariables.setCurrentDevice(device);
			renameConnectingTV(false);
			break;

		case DEVICE_PC_CONTROLLER:
			LogUtil.ifn(TAG, "start PC Controller !!!");
			GlobalVariables.setCurrentDevice(device);
			dbActivity = (DeviceBrowserActivity)getActivity();
			// The wrapper is obtained from the activity and initialized before PCConnectFragment
			// is shown.
			mPCRemote = PCRemoteWrapper.getInstance(dbActivity);
			mPCRemote.initialize();
			FragmentTransaction ftPC = getFragmentManager().beginTransaction(); // 프래그먼트를 조작.
			Fragment detailPC = new PCConnectFragment(); // 새로운 프래그먼트 생성
			ftPC.replace(R.id.browser_Detail, detailPC); // 교체
			ftPC.commit(); // 제출
			break;

		case DEVICE_AIRCON:
			LogUtil.ifn(TAG, "start AirCon Controller !!!");
			// won't set acGlobal.setApModeTag(0); 
			// disable auto set ap mode when end task
			GlobalVariables.setCurrentDevice(device);
			
			if (device != null) {
                    // The title prefers a name stored in preferences under the device ID. For
                    // example, with no entry for that ID, the device's own name is used.
                    String deviceName = pref.getString(device.getID(), device.getName());
                    dbActivity.setTitleFragment(2, deviceName); 
			}					
			getFragmentManager().findFragmentById(R.id.browser_Detail);
			Fragment detailsAirCon = new Ac_Connection_Activity(); 
			FragmentTransaction ftAC = getFragmentManager().beginTransaction();
			ftAC.replace(R.id.browser_Detail, detailsAirCon);
			if(mPCRemote != null && !mPCRemote.isConnected()) {
        		ftAC.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        	}
			ftAC.commit();			
			break;
		case DEVICE_WASHER:
			LogUtil.ifn(TAG, "start Washer Controller !!!");
			// The model name picks the washer screen: "Grace" opens Washer_Connection_Fragment and
			// "SAMSUNGWASHER" opens Washer_LEDConnection_Fragment, both in ControlMode. For any
			// other name or a null name, only a toast appears and the detail pane is left
			// unchanged, although the current device has already been set.
			String modelname = device.getModelName();
			GlobalVariables.setCurrentDevice(device);
			if (device != null) {
                    String deviceName = pref.getString(device.getID(), device.getName());
                    dbActivity.setTitleFragment(2, deviceName); 
			}    
			FragmentTransaction ft1;
			
			ft1 = getFragmentManager().beginTransaction();
			if(modelname != null) {
                    if(modelname.equals("Grace")){
                         Washer_Defines mWasher_Defines = new Washer_Defines();
                         Washer_Connection_Fragment fragment = new Washer_Connection_Fragment();
                         Bundle args = new Bundle();
                         args.putString("ConnectionMode", "ControlMode");
                         fragment.setArguments(args);
                         if(fragment != null)
                         {
                              ft1.replace(R.id.browser_Detail, fragment);
                              if(mPCRemote != null && !mPCRemote.isConnected()) {
                                    ft1.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                              }
                              ft1.commit();      
                         }	
                    }else if(modelname.equals("SAMSUNGWASHER")) {
					Washer_Defines mWasher_Defines = new Washer_Defines();
					Washer_LEDConnection_Fragment fragment = new Washer_LEDConnection_Fragment();
					Bundle args = new Bundle();
					args.putString("ConnectionMode", "ControlMode");
					fragment.setArguments(args);
					if(fragment != null)
					{
						ft1.replace(R.id.browser_Detail, fragment);
						if(mPCRemote != null && !mPCRemote.isConnected()) {
							ft1.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
						}
						ft1.commit();	
					}
                    }
                    else {
                         LogUtil.i(TAG, "device.getModelName() model miss match" );
                         Toast.makeText(getActivity(), "model miss match", Toast.LENGTH_SHORT).show();
                    }
			}
			else {	
                     LogUtil.i(TAG, "device.getModelName() is null" );
                    Toast.makeText(getActivity(), "unsupported Washer", Toast.LENGTH_SHORT).show();
			}
			break;		

		default:
			LogUtil.wfn(TAG, "No valid device controller !!!");
			// For an unhandled type, the current device is cleared so no stale selection remains.
			GlobalVariables.setCurrentDevice(null);
			break;
		}
		// Redraws the list after GlobalVariables changed, so rows reflect the new selection.
		mDeviceListAdapter.notifyDataSetChanged();

	}
	
	public void emptyDeviceInfo(Device.DeviceType deviceType) {
		
		// The current device is cleared before the duplicate check, so even a repeated tap on the
		// same empty icon deselects the connected device.
		GlobalVariables.setCurrentDevice(null);
		
		// A repeated tap on the same type is ignored. For example, tapping the TV empty icon twice
		// shows the help screen once; after connectDevice resets the type to null, the next tap
		// shows it again.
		if (GlobalVariables.getEmptyDeviceType() != deviceType) {
			GlobalVariables.setEmptyDeviceType(deviceType);
		} else {
			return;
		}
		
		DeviceBrowserActivity dbActivity = (DeviceBrowserActivity)getActivity();
		
		// Depending on the device type, start correct controller
		switch (deviceType) {
		case DEVICE_TV_CONTROLLER:
			String mHelpFragmentTAG = "TV_NoSerarch";
			FragmentManager fm = getFragmentManager();
			// The help fragment is added under this tag so that a later tap can find it. When it
			// is already attached, no new transaction is made, but the title is still set.
			Fragment helpFragment = fm.findFragmentByTag(mHelpFragmentTAG);
            if(helpFragment == null) {
            	getFragmentManager().findFragmentById(R.id.browser_Detail);
            	Fragment details = HelpSearchFragment.newInstance(); 
            	FragmentTransaction ft = getFragmentManager().beginTransaction();
            	ft.replace(R.id.browser_Detail, details, mHelpFragmentTAG);
            	if(mPCRemote != null && !mPCRemote.isConnected()) {
            		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            	}
            	ft.commit();
            }
            dbActivity.setTitleFragment(1, getString(R.string.tv)); 
			break;

		case DEVICE_PC_CONTROLLER:
			LogUtil.ifn(TAG, "start PC connecting info !!!");
			FragmentTransaction ftPC = getFragmentManager().beginTransaction(); // 프래그먼트를 조작.
			Fragment detailPC = new PcNoDeviceFragment(); // 새로운 프래그먼트 생성
			ftPC.replace(R.id.browser_Detail, detailPC); // 교체
			ftPC.commit(); // 제출
			dbActivity.setTitleFragment(1, getString(R.string.pc)); 
			break;

		case DEVICE_AIRCON:	
			LogUtil.ifn(TAG, "start AirCon connecting info !!!");		
			getFragmentManager().findFragmentById(R.id.browser_Detail);
			// Unlike connectDevice, the empty-aircon path resets the AP mode tag to 0 before
			// AcSettings is shown.
			acGlobal.setApModeTag(0); 
			Fragment detailsAirCon = new AcSettings(); 
			FragmentTransaction ftAC = getFragmentManager().beginTransaction();
			ftAC.replace(R.id.browser_Detail, detailsAirCon);
			if(mPCRemote != null && !mPCRemote.isConnected()) {
        		ftAC.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        	}
			ftAC.commit();
			dbActivity.setTitleFragment(1, getString(R.string.aircon)); 
			break;
		case DEVICE_WASHER:
			LogUtil.ifn(TAG, "start Washer Controller !!!");
			Washer_Defines mWasher_Defines = new Washer_Defines();
			Washer_Tutorial_Fragment fragment = new Washer_Tutorial_Fragment();
			Bundle args = new Bundle();
			// Page 1 of the washer tutorial is shown for an empty washer group, whereas
			// plusDeviceSetting opens page 0.
			args.putInt("pagenumber", 1);
			fragment.setArguments(args);
			if(fragment != null)
            {
                 FragmentTransaction ft1;
                 ft1 = getFragmentManager().beginTransaction();              
                 ft1.replace(R.id.browser_Detail, fragment);
                 if(mPCRemote != null && !mPCRemote.isConnected()) {
                	 ft1.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                 }
                 ft1.commit();	
                 
            }
            dbActivity.setTitleFragment(1, getString(R.string.washer));
			break;			
			
		default:
			LogUtil.wfn(TAG, "No valid device controller !!!");
			break;
		}
		mDeviceListAdapter.notifyDataSetChanged();

	}
	
	public void plusDeviceSetting(Device.DeviceType deviceType) {
		// Depending on the device type, start correct controller
		switch (deviceType) {
		case DEVICE_TV_CONTROLLER:
			LogUtil.ifn(TAG, "start TV plus !!!");
			break;

		case DEVICE_PC_CONTROLLER:
			LogUtil.ifn(TAG, "start PC plus !!!");	
			break;
		case DEVICE_AIRCON:				
			LogUtil.ifn(TAG, "start AirCon plus !!!");
			break;

		case DEVICE_WASHER:
			LogUtil.ifn(TAG, "start Washer plus !!!");
			Washer_Defines mWasher_Defines = new Washer_Defines();
			Washer_Tutorial_Fragment tutorial_fragment = new Washer_Tutorial_Fragment();
			Bundle tutorial_args = new Bundle();
			tutorial_args.putInt("pagenumber", 0);
			tutorial_fragment.setArguments(tutorial_args);
			if(tutorial_fragment != null)
            {
                 FragmentTransaction ft1;
                 ft1 = getFragmentManager().beginTransaction();              
                 ft1.replace(R.id.browser_Detail, tutorial_fragment);
                 // This path always fades, regardless of the PC remote's state.
                 ft1.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                 ft1.commit();	
                 ((DeviceBrowserActivity)getActivity()).setTitleFragment(1, getString(R.string.washer));                 
            }			
			break;			
			
		default:
			LogUtil.wfn(TAG, "No valid device controller !!!");
			break;
		}
		mDeviceListAdapter.notifyDataSetChanged();

	}	

	private Handler evtHandler = new Handler() {
		public void handleMessage(Message msg) {
			LogUtil.ifn(TAG, "msg.what: " + msg.what + ", msg.obj:" + msg.obj);

			// msg.obj must be a String holding a decimal group index, or parseInt or the cast
			// throws. For example, obj "2" with four groups acts on group 2, while "4" is ignored
			// because 4 is not below the count.
			int gId = Integer.parseInt((String) msg.obj);
			int deviceTypeCount = mDeviceListAdapter.getGroupCount();
			if (gId < deviceTypeCount) {
				switch (msg.what) {
				case EVT_GROUP_EXPAND:
					mDeviceListView.expandGroup(gId);
					break;

				case EVT_GROUP_COLLAPSE:
					mDeviceListView.collapseGroup(gId);
					break;

				default:
					break;
				}
			}
		}
	};		

	/**
	 * <p>
	 * This method refreshes the entire list of devices for given group type.<br/>
	 * The received devices are added to a list of devices to be displayed.<br/>
	 * </p>
	 * 
	 *  @param mDeviceType  Type of discovered device.<br/>
	 *  @param mDeviceFinder returns the list of discovered devices on network.<br/>
	 */
	@Override
	public void OnRefreshDeviceList(Device.DeviceType mDeviceType,
			DeviceFinder mDeviceFinder) {
		if (mDeviceFinder != null) {
			int deviceTypeCount = mDeviceListAdapter.getGroupCount();
			// The group count serves as a "not found" marker. For example, with four groups and a
			// type that matches none, mTypeIdx stays 4, and the check below returns without
			// touching the list.
			int mTypeIdx = deviceTypeCount; // invalid type

			for (int idx = 0; idx < deviceTypeCount; idx++) {
				Device.DeviceType mType = (Device.DeviceType) mDeviceListAdapter
						.getGroup(idx);
				if (mType == mDeviceType) {
					mTypeIdx = idx;
					break;
				}
			}
			if (mTypeIdx >= deviceTypeCount) {
				LogUtil.wfn(TAG, "Invalid Type !!!");
				return;
			}

			// The group is emptied in both branches. A non-empty result refills it, while an empty
			// one leaves it cleared and expanded so its empty row stays visible.
			ArrayList<Device> deviceList = mDeviceFinder.getDevices(mDeviceType);
			if (deviceList.size() != 0) {
				// clear List
				mDeviceListAdapter.removeGroupItem(mTypeIdx);
				// get latest discovered device
				for (int i = 0; i < deviceList.size(); i++) { 
					Device device = deviceList.get(i);
					// addItem takes no group index, so placing each device under its type is left
					// to the adapter.
					mDeviceListAdapter.addItem(device);
					LogUtil.ifn(TAG, device.getDeviceType() + "["
							+ i + "]:" + device.getName());
				}

				// expand list view
				mDeviceListView.expandGroup(mTypeIdx);
			}else {
				// remove empty group item
				mDeviceListAdapter.removeGroupItem(mTypeIdx);
				// expand empty list
				mDeviceListView.expandGroup(mTypeIdx);
			}

			// refresh adapter
			mDeviceListAdapter.notifyDataSetChanged();
		} else {
			LogUtil.efn(TAG, "No mDeviceFinder !!!"); 
		}
	}

	/**
	 * Unlike OnRefreshDeviceList, there is no null check here, so the caller must pass a non-null
	 * finder.
	 */
	@Override
	public void OnRefreshAllDeviceList(DeviceFinder mDeviceFinder,
			boolean expand) {
		// clear all
		mDeviceListAdapter.clearAllItem();

		// Every group is rebuilt from scratch after clearAllItem. Groups are expanded only when
		// expand is true; otherwise they keep their current state.
		int deviceTypeCount = mDeviceListAdapter.getGroupCount();
		for (int idx = 0; idx < deviceTypeCount; idx++) {
			Device.DeviceType mDeviceType = (Device.DeviceType) mDeviceListAdapter.getGroup(idx);
			ArrayList<Device> deviceList = mDeviceFinder.getDevices(mDeviceType);
			if (deviceList.size() != 0) {
				for (int i = 0; i < deviceList.size(); i++) { 
					Device device = deviceList.get(i);
					mDeviceListAdapter.addItem(device);
					LogUtil.ifn(TAG, device.getDeviceType() + "["
							+ i + "]:" + device.getName());
				}
			}
			if(expand) {
				mDeviceListView.expandGroup(idx);
			}
		}
		// refresh adapter
		mDeviceListAdapter.notifyDataSetChanged();
		LogUtil.ifn(TAG, "clear all device list !!!"); 
	}

	@Override
	public void OnDeleteAllDeviceList(DeviceFinder mDeviceFinder) {
		// clear all
		mDeviceListAdapter.clearAllItem();
		// Every group is expanded after clearing, so each type shows its empty row.
		int deviceTypeCount = mDeviceListAdapter.getGroupCount();
		for (int idx = 0; idx < deviceTypeCount; idx++) {			
			mDeviceListView.expandGroup(idx);
		}
		// refresh adapter
		mDeviceListAdapter.notifyDataSetChanged();
		LogUtil.ifn(TAG, "clear all device list !!!"); 
	}

	@Override
	public void OnExpandDeviceList() {
		int deviceTypeCount = mDeviceListAdapter.getGroupCount();
		for (int idx = 0; idx < deviceTypeCount; idx++) {
			mDeviceListView.expandGroup(idx);
		}
		// refresh adapter
		mDeviceListAdapter.notifyDataSetChanged();
		LogUtil.ifn(TAG, "OnExpandDeviceList !!!");
	}

	@Override
	public void OnNotifyDeviceListChanged() {
		// refresh device list
		mDeviceListAdapter.notifyDataSetChanged();
		LogUtil.ifn(TAG, "changed !!!");
	}	
	
	/**
	 * Refreshes the TV special bar and shows the shared AllShareControl_TVFragment in the detail
	 * pane. When true, the argument adds a "default" flag to the fragment's arguments.
	 */
	void renameConnectingTV(boolean mDefaultControlPad) {
            DeviceBrowserActivity mDeviceBrowserActivity = DeviceBrowserActivity.getThis() ; 
            mDeviceBrowserActivity.setTVSpecialbar();
            Fragment details = AllShareControl_TVFragment.getInstance();
            // The shared instance is torn down when it is already attached or visible, then
            // fetched again from getInstance before the transaction uses it.
            if (details.isAdded() || details.isVisible()) {
                  details.onDestroy();
            }
            details = AllShareControl_TVFragment.getInstance();
            if (mDefaultControlPad) {
                  Bundle mBundle = new Bundle();
                  mBundle.putBoolean("default", true);
                  details.setArguments(mBundle);
            }
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.replace(R.id.browser_Detail, details);
            if(mPCRemote != null && !mPCRemote.isConnected()) {
        	ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            }
            ft.commit();
      }
	
}
