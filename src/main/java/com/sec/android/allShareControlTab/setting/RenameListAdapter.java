/*
 * Expandable list adapter with four fixed groups in this order: TV controller, PC controller, air
 * conditioner, washer. Each group's devices are kept in a parallel list at the same index. addItem
 * files a device under its type's group and drops devices of any other type. An empty group
 * reports one child, which is drawn as a disabled "not connected" row. A filled group's rows show
 * the custom name stored in shared preferences under the device ID, falling back to the device
 * name. Group headers show the type label and the real device count.
 */
package com.sec.android.allShareControlTab.setting;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sec.android.allShareControlTab.R;
import com.sec.android.allShareControlTab.util.LogUtil;
import com.sec.android.allsharecontrol.common.Device;
import com.sec.android.allsharecontrol.common.Device.DeviceType;

import java.util.ArrayList;

public class RenameListAdapter extends BaseExpandableListAdapter {

	private final String TAG = RenameListAdapter.class.getSimpleName();
	private Context m_Context = null;
	
	private SharedPreferences pref = null;
	

	/**
	 * Parallel lists: index i holds a group's type here and that group's devices in
	 * m_childDeviceList; every add and clear keeps the two the same length.
	 */
	private ArrayList<DeviceType> m_lstDeviceType = null;
	private ArrayList<ArrayList<Device>> m_childDeviceList = null;
	private final String VIEWTAG_EMPTY = "empty";
	/**
	 * Static, so it is shared by every instance; the constructor and clearAllItem reset it to
	 * zero, and nothing in this class increases it.
	 */
	private static int mDeviceTotalNum = 0;
	
	public static int getmDeviceTotalNum() {
		return mDeviceTotalNum;
	}


	public static void setmDeviceTotalNum(int tNum) {
		mDeviceTotalNum = tNum;
	}

	public RenameListAdapter(Context context) {
		m_Context = context;

		// Same preferences file as AddDeviceListFragment, so renamed devices show the same names
		// in both.
		pref = m_Context.getSharedPreferences("AIRCON_SHARED_PREFERENCE_PROTOTYPE_0423", Activity.MODE_PRIVATE);


		m_lstDeviceType = new ArrayList<DeviceType>();
		m_childDeviceList = new ArrayList<ArrayList<Device>>();

		//normal init
		m_lstDeviceType.add(DeviceType.DEVICE_TV_CONTROLLER);
		// The fixed order makes group positions 0 to 3 map to TV, PC, air conditioner and washer.
		m_childDeviceList.add(new ArrayList<Device>());
		m_lstDeviceType.add(DeviceType.DEVICE_PC_CONTROLLER);
		m_childDeviceList.add(new ArrayList<Device>());
		m_lstDeviceType.add(DeviceType.DEVICE_AIRCON);
		m_childDeviceList.add(new ArrayList<Device>());
		m_lstDeviceType.add(DeviceType.DEVICE_WASHER);
		m_childDeviceList.add(new ArrayList<Device>());
		setmDeviceTotalNum(0);
		LogUtil.ifn(TAG, "create RenameListAdapter");
		
	}

	/**
	 * Real device count, unlike getChildrenCount, which reports 1 for an empty group; a position
	 * outside 0..3 throws IndexOutOfBoundsException.
	 */
	public int getGroupItemCount(int groupPosition) {
		if (m_childDeviceList == null) {
			return 0;
		} else {
			if (m_childDeviceList.get(groupPosition).size() >0 ) {
				return m_childDeviceList.get(groupPosition).size();
			} else {
				// No device
				return 0;
			}
		}
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		if (m_childDeviceList == null) {
			LogUtil.efn(TAG, "no list array");
		} else {
			// in case of has no device
			if (m_childDeviceList.get(groupPosition).size() >0 ) {
				// childPosition is not range-checked here.
				return m_childDeviceList.get(groupPosition).get(childPosition);
			} else {
				LogUtil.ifn(TAG, "No device!!!");
				return null;	
			}
		}
		
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// A child's ID is just its position within its group.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
	
		// A null result means the group is empty and this is its single placeholder child.
		Device device = (Device) getChild(groupPosition, childPosition);
		if (device == null) {
			// in case of has no device
			// show a "not connected" message in the child row
			LayoutInflater inflater = (LayoutInflater) m_Context
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	
			// A fresh row is inflated on every call; convertView is not reused.
			convertView = inflater.inflate(R.layout.settings_rename_row_empty, null);
			DeviceType mDeviceType = (DeviceType) getGroup(groupPosition);
			if (mDeviceType != null) { 
				TextView tv_name = (TextView) convertView
				.findViewById(R.id.renameDeviceName);

				switch (mDeviceType) {
				case DEVICE_TV_CONTROLLER:
					tv_name.setText(R.string.home_tv_not_connect);
					break;
				case DEVICE_PC_CONTROLLER:
					tv_name.setText(R.string.home_pc_not_connect);
					break;
				case DEVICE_AIRCON:
					tv_name.setText(R.string.home_ac_not_connect);
					break;
				case DEVICE_WASHER:
					tv_name.setText(R.string.home_wa_not_connect);
					break;
				default:
					tv_name.setText("Device is not connected");
					break;
				}
				// Greyed out so the placeholder reads as inactive.
				tv_name.setEnabled(false);
			}
		} else {
			LayoutInflater inflater = (LayoutInflater) m_Context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	
			convertView = inflater.inflate(R.layout.settings_rename_row, null);
			DeviceType mDeviceType = (DeviceType) getGroup(groupPosition);
	
			if (mDeviceType != null) { // Label Title
				boolean isEnabled = false;
				TextView tv_name = (TextView) convertView
						.findViewById(R.id.renameDeviceName);
				ImageView iv_arrow = (ImageView) convertView
						.findViewById(R.id.iv_renameItemArrow);
				iv_arrow.setVisibility(View.VISIBLE);
				// Each of the four group types enables the row; the default branch covers any
				// other type.
				switch (mDeviceType) {
				case DEVICE_TV_CONTROLLER:
					isEnabled = true;
					break;
				case DEVICE_PC_CONTROLLER:
					isEnabled = true;
					break;
				case DEVICE_AIRCON:
					isEnabled = true;
					break;
				case DEVICE_WASHER:
					isEnabled = true;
					break;					
				default:
					isEnabled = false;
					break;
				}
				// saved custom name, falling back to the device's own name
				String deviceName = pref.getString(device.getID(),device.getName());
				LogUtil.ifn(TAG, "deviceName = " +deviceName);
	
				tv_name.setText(deviceName);
				LogUtil.ifn(TAG, "isEnabled = " +isEnabled);

				if (isEnabled ) {
					tv_name.setEnabled(true);
					iv_arrow.setEnabled(true);
				} else {
					tv_name.setEnabled(false);
					iv_arrow.setEnabled(false);
				}
				
			}
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		int mReturn = 0;
		if (m_childDeviceList == null) {
			mReturn = 0;
		} else {
			// Example: a washer group with no devices returns 1 for its placeholder row; with
			// three devices it returns 3.
			mReturn = m_childDeviceList.get(groupPosition).size();
	
			// an empty group still shows one "not connected" row
			if (mReturn <= 0) {
				mReturn = 1;
			}
		}
		return mReturn;
	}
	

	@Override
	public Object getGroup(int groupPosition) {
		if (m_lstDeviceType == null) {
			return null;
		} else {
			return m_lstDeviceType.get(groupPosition);
		}
	}

	@Override
	public int getGroupCount() {
		if (m_lstDeviceType == null) {
			return 0;
		} else {
			return m_lstDeviceType.size();
		}
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		DeviceType mDeviceType = (DeviceType) getGroup(groupPosition);
		String mText = new String();
		// Counts real devices, so an empty group's header shows "(0)" even though one placeholder
		// row is listed beneath it.
		int mChildrenCount = m_childDeviceList.get(groupPosition).size();
		LogUtil.ifn(TAG, "getGroupView mChildrenCount = "+mChildrenCount);
		
		LayoutInflater inflater = (LayoutInflater) m_Context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		convertView = inflater.inflate(R.layout.settings_rename_row_group, null);
		if (mDeviceType != null) { // Label Title
			TextView tv_type = (TextView) convertView
					.findViewById(R.id.renameRowDeviceType);

			switch (mDeviceType) {
			case DEVICE_TV_CONTROLLER:
				mText = m_Context.getString(R.string.tv);
				break;
			case DEVICE_PC_CONTROLLER:
				mText = m_Context.getString(R.string.pc);
				break;
			case DEVICE_AIRCON:
				mText = m_Context.getString(R.string.aircon);
				break;
			case DEVICE_WASHER:
				mText = m_Context.getString(R.string.washer);
				break;
			default:
				// Types without a string resource fall back to the enum constant's name.
				mText = mDeviceType.toString();
				break;
			}

			// Example: two devices in the air-conditioner group give that group's label followed
			// by " (2)".
			mText = mText +" (" +Integer.toString(mChildrenCount)+")";
			tv_type.setText(mText);
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Placeholder "not connected" rows are also reported as selectable.
		return true;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	public void addItem(Device device) {
		if (m_lstDeviceType == null || m_childDeviceList == null) {
			LogUtil.efn(TAG, "no list array");
		} else {
			// Only the four group types are accepted; any other device is logged and dropped.
			if (!m_lstDeviceType.contains(device.getDeviceType() ) ) { 
				//ignore unavailable device
				LogUtil.efn(TAG, "no group contains device's type");			
				return;	
			} else {
				// Each type appears once among the groups, so indexOf finds its single group.
				int index = 	m_lstDeviceType.indexOf(device.getDeviceType());
				// No duplicate check, so adding the same device twice lists it twice.
				m_childDeviceList.get(index).add(device);
			}
		}
	}

	public void removeGroupItem(int groupPosition) {
		if (m_childDeviceList == null) {
			LogUtil.efn(TAG, "no list array");
		} else {
			// Empties the group but keeps it, so it then shows one placeholder row.
			m_childDeviceList.get(groupPosition).clear();
		}
	}

	// when clear all, add 4 default group list
	public void clearAllItem() {
		if (m_lstDeviceType == null || m_childDeviceList == null) {
			LogUtil.efn(TAG, "no list array");
		} else {
			// The shared static count is reset along with the lists.
			setmDeviceTotalNum(0);			
			// Both lists are cleared together and refilled in the constructor's order, keeping
			// group positions and the parallel layout unchanged.
			m_lstDeviceType.clear();
			m_childDeviceList.clear();
			
			//normal init
			m_lstDeviceType.add(DeviceType.DEVICE_TV_CONTROLLER);
			m_childDeviceList.add(new ArrayList<Device>());
			m_lstDeviceType.add(DeviceType.DEVICE_PC_CONTROLLER);
			m_childDeviceList.add(new ArrayList<Device>());
			m_lstDeviceType.add(DeviceType.DEVICE_AIRCON);
			m_childDeviceList.add(new ArrayList<Device>());
			m_lstDeviceType.add(DeviceType.DEVICE_WASHER);
			m_childDeviceList.add(new ArrayList<Device>());
		}
	}
}
