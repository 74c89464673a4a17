/*
 * Adapts discovered devices to an expandable list with four fixed groups, in this order: TV
 * controller, PC controller, aircon and washer. m_lstDeviceType and m_childDeviceList are parallel
 * lists, so the group type at index i owns the device list at index i. An empty group reports one
 * child, and getChildView renders that child as a "not connected" placeholder row. Device names
 * are read from shared preferences keyed by device ID, and highlighting follows the current device
 * and empty device type in GlobalVariables. addItem, delItem, removeGroupItem and clearAllItem
 * keep a static device total up to date.
 */
package com.sec.android.allShareControlTab;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.sec.android.allShareControlTab.util.GlobalVariables;
import com.sec.android.allShareControlTab.util.LogUtil;
import com.sec.android.allsharecontrol.common.Device;
import com.sec.android.allsharecontrol.common.Device.DeviceType;

import java.util.ArrayList;

public class DeviceListAdapterEx extends BaseExpandableListAdapter {
	private final String TAG = DeviceListAdapterEx.class.getSimpleName();
	private Context m_Context = null;
	private SharedPreferences pref = null;
	/**
	 * This count is static, so it is shared by every adapter instance, and constructing any
	 * adapter resets it to zero.
	 */
	private static int mDeviceTotalNum = 0;
	private ArrayList<Device.DeviceType>	m_lstDeviceType = null;
	private ArrayList<ArrayList<Device>>	m_childDeviceList = null;
	/**
	 * getChildView compares a recycled view's tag with this value to tell placeholder rows from
	 * device rows before reusing the view.
	 */
	private final String VIEWTAG_EMPTY = "empty";
	
	public DeviceListAdapterEx(Context context) {
		super();
		m_Context = context;
		// This preference file maps a device ID to a user-chosen display name, and getChildView
		// reads it. Mode 0 is private mode.
		pref = m_Context.getSharedPreferences("AIRCON_SHARED_PREFERENCE_PROTOTYPE_0423", 0);
		
		m_lstDeviceType = new ArrayList<Device.DeviceType>();
		m_childDeviceList = new ArrayList<ArrayList<Device>>();
		
		// Each type is added together with its own empty list so that the two lists stay
		// index-aligned.
		m_lstDeviceType.add(DeviceType.DEVICE_TV_CONTROLLER);
		m_childDeviceList.add(new ArrayList<Device>());
		m_lstDeviceType.add(DeviceType.DEVICE_PC_CONTROLLER);
		m_childDeviceList.add(new ArrayList<Device>());
		m_lstDeviceType.add(DeviceType.DEVICE_AIRCON);
		m_childDeviceList.add(new ArrayList<Device>());
		m_lstDeviceType.add(DeviceType.DEVICE_WASHER);
		m_childDeviceList.add(new ArrayList<Device>());
		this.setmDeviceTotalNum(0);
	}
	
	public static int getmDeviceTotalNum() {
		return 	mDeviceTotalNum;
	}
	
	public static void setmDeviceTotalNum(int tNum) {
		mDeviceTotalNum = tNum;
	}
	
	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		if (m_childDeviceList == null) {
			LogUtil.efn(TAG, "no list array");
			return null;
		}
		// An empty group yields null here. This pairs with getChildrenCount reporting 1, so
		// position 0 of an empty group becomes the placeholder row. An out-of-range position in a
		// non-empty group throws IndexOutOfBoundsException.
		return (m_childDeviceList.get(groupPosition).size() > 0) ?
				m_childDeviceList.get(groupPosition).get(childPosition) : null;
	}
	
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}
	
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		boolean isSelected = false;
		
		Device device = (Device)getChild(groupPosition, childPosition);
		
		if (device == null) {
			// A placeholder row is inflated again unless the recycled view is already marked as a
			// placeholder.
			if (convertView == null || !VIEWTAG_EMPTY.equals(convertView.getTag())) {
				LayoutInflater inflater = (LayoutInflater)m_Context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.browser_list_row_empty, null);
			}
			DeviceType mDeviceType = (DeviceType)getGroup(groupPosition);
			
			if (mDeviceType != null) {
				// The placeholder is bolded when the globally selected empty device type is this
				// group's type, compared as the same enum constant.
				if (GlobalVariables.getEmptyDeviceType() == mDeviceType) {
					LogUtil.ifn(TAG, "same empty device type!!!");
					isSelected = true;
				}
				TextView tv_name = (TextView)convertView.findViewById(R.id.row_tvEmptyText);
				
				if (isSelected) {
					tv_name.setSelected(true);
					tv_name.setTextAppearance(m_Context, R.style.BrowserListItemFontBold);
				} else {
					tv_name.setSelected(false);
					tv_name.setTextAppearance(m_Context, R.style.BrowserListItemFont);
				}
				
				ImageButton ib_icon = (ImageButton)convertView.findViewById(R.id.row_ibEmptyIcon);
				// The icon carries its group's DeviceType so that the shared listener can tell
				// which group was tapped. If setmEmptyIconListener was never called, this installs
				// null.
				ib_icon.setTag(mDeviceType);
				ib_icon.setOnClickListener(mEmptyIconListener);
				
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
				// Groups are only ever built from the four types above, so this text appears only
				// if that group list changes.
				default:
					tv_name.setText("Device is not connected");
					break;
				}
			}
		} else {
			// A device row is inflated unless the recycled view is a non-placeholder view.
			if (convertView == null || VIEWTAG_EMPTY.equals(convertView.getTag())) {
				LayoutInflater inflater = (LayoutInflater)m_Context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.browser_list_row, null);
			}
		
			Device CurDevice = GlobalVariables.getCurrentDevice();
			if (CurDevice != null) {
				// Selection compares the device IDs with equals, so two distinct Device objects
				// with the same ID both count as selected.
				if (CurDevice.getID().equals(device.getID())) {
					LogUtil.ifn(TAG, "same device!!!");
					isSelected = true;
				}
				
				LogUtil.ifn(TAG, "getCurrentDevice():" + CurDevice.getID());
				LogUtil.ifn(TAG, "device:" + device.getID());
			}
			
			TextView tv_name = (TextView)convertView.findViewById(R.id.row_tvDeviceName);
			
			// A preference saved under the device's ID overrides its reported name; for example,
			// an entry for the ID "abc" with the value "Living room" shows "Living room", and with
			// no entry getName() is shown.
			String deviceName = pref.getString(device.getID(), device.getName());
			
			tv_name.setText(deviceName);
			
			if (isSelected) {
				tv_name.setSelected(true);
				tv_name.setTextAppearance(m_Context, R.style.BrowserListItemFontBold);
			} else {
				tv_name.setSelected(false);
				tv_name.setTextAppearance(m_Context, R.style.BrowserListItemFont);
			}
		}
		
		return convertView;
	}
	
	@Override
	public int getChildrenCount(int groupPosition) {
		if (m_childDeviceList == null)
			return 0;
		
		int count = m_childDeviceList.get(groupPosition).size();
		// It is necessary to make at least one item to show empty item
		if (count <= 0)
			count = 1;
		
		return count;
	}
	
	@Override
	public Object getGroup(int groupPosition) {
		if (m_lstDeviceType == null)
			return null;
		
		return m_lstDeviceType.get(groupPosition);
	}
	
	@Override
	public int getGroupCount() {
		if (m_lstDeviceType == null)
			return 0;
		
		return m_lstDeviceType.size();
	}
	
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}
	
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		DeviceType mDeviceType = (DeviceType)getGroup(groupPosition);
		
		if (mDeviceType == null)
			return null;
		
		// The header counts only real devices, so an empty group shows "(0)" even though it lists
		// one placeholder child.
		int mChildrenCount = m_childDeviceList.get(groupPosition).size();
		View newView = convertView;
		ImageView iv_icon = null;
		TextView tv_type = null;
		TextView tv_count = null;
		ImageView ib_plus = null;
		
		// There is only one group layout, so any non-null recycled view is reused as is.
		if (newView == null) {
			LayoutInflater inflater = (LayoutInflater)m_Context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			newView = inflater.inflate(R.layout.browser_list_group, null);
		}
		
		iv_icon = (ImageView)newView.findViewById(R.id.row_ivGroupIcon);
		tv_type = (TextView)newView.findViewById(R.id.row_tvDeviceType);
		tv_count = (TextView)newView.findViewById(R.id.row_tvGroupItemCount);
		ib_plus = (ImageView)newView.findViewById(R.id.row_ibPlus);
		tv_count.setText("(" + Integer.toString(mChildrenCount) + ")");
		
		switch (mDeviceType) {
		case DEVICE_TV_CONTROLLER:
			iv_icon.setBackgroundResource(R.drawable.home_list_icon_01_tv);
			tv_type.setText(R.string.tv);
			break;
		case DEVICE_PC_CONTROLLER:
			iv_icon.setBackgroundResource(R.drawable.home_list_icon_02_pc);
			tv_type.setText(R.string.pc);
			break;
		case DEVICE_AIRCON:
			iv_icon.setBackgroundResource(R.drawable.home_list_icon_03_ac);
			tv_type.setText(R.string.aircon);
			break;
		case DEVICE_WASHER:
			iv_icon.setBackgroundResource(R.drawable.home_list_icon_04_washer);
			tv_type.setText(R.string.washer);
			break;
		default:
			iv_icon.setBackgroundResource(R.drawable.home_list_icon_05_cr);
			// Types without a dedicated case use the generic icon and the enum constant's name.
			tv_type.setText(mDeviceType.toString());
			break;            
		}
		
		// An expanded group shows the close drawable, and a collapsed group shows the open one.
		if (isExpanded) {
			ib_plus.setImageResource(R.drawable.browser_selector_list_close);
		}else{
			ib_plus.setImageResource(R.drawable.browser_selector_list_open);
		}
		
		return newView;
	}
	
	@Override
	public boolean hasStableIds() {
		return true;
	}
	
	@Override
	public boolean isChildSelectable(int arg0, int arg1) {
		return true;
	}
	
	private View.OnClickListener mEmptyIconListener = null;
	private View.OnClickListener mPlusBtnListener = null;
	
	public void setmEmptyIconListener(View.OnClickListener emptyListener) {
		mEmptyIconListener = emptyListener;
	}
	
	public void setmPlusBtnListener(View.OnClickListener plusListener) {
		mPlusBtnListener = plusListener;
	}
	
	public void addItem(Device device) {
		if (m_lstDeviceType == null || m_childDeviceList == null) {
			LogUtil.efn(TAG, "no list array");
			return;
		}
		
        // A device whose type has no group is logged and dropped, and the total stays unchanged.
        if (!m_lstDeviceType.contains(device.getDeviceType())) {
			LogUtil.efn(TAG, "no group contains device's type");
            return;
        }
        
		int index = m_lstDeviceType.indexOf(device.getDeviceType());
		m_childDeviceList.get(index).add(device);
		
		// The shared total goes up by one for each device accepted.
		int mNum = getmDeviceTotalNum();
		mNum++;
		setmDeviceTotalNum(mNum);
	}
	
	/**
	 * Empties one group after subtracting its size from the total, with the total clamped at zero.
	 * For example, a total of 5 with 3 devices in the group leaves 2.
	 */
	public void removeGroupItem(int groupPosition) {
		if (m_childDeviceList == null) {
			LogUtil.efn(TAG, "no list array");
			return;
		}
		int mNum = getmDeviceTotalNum();
		
		mNum -= m_childDeviceList.get(groupPosition).size();
		
		if (mNum < 0)
			mNum = 0;
		
		setmDeviceTotalNum(mNum);
		
		m_childDeviceList.get(groupPosition).clear();
	}
	
	public void delItem(int groupPosition, int childPosition) {
		if (m_lstDeviceType == null || m_childDeviceList == null) {
			LogUtil.efn(TAG, "no list array");
			return;
		}
		
		// For an empty group this returns null, because position 0 is the placeholder, so the
		// method logs and returns without changing anything.
		Device device = (Device)getChild(groupPosition, childPosition);
		
		if (device == null) {
			LogUtil.efn(TAG, "no device");
			return;
		}
		
		DeviceType mType = device.getDeviceType();
		
		// The target list is found from the device's own type rather than from groupPosition.
		// remove uses equals, so it removes the first matching device.
		int index = m_lstDeviceType.indexOf(mType);
		
		m_childDeviceList.get(index).remove(device);
		
		// The total drops by one and is clamped at zero, because it is shared and may already have
		// been reset elsewhere.
		int mNum = getmDeviceTotalNum();
		mNum--;
		
		if (mNum < 0)
			mNum = 0;
		
		setmDeviceTotalNum(mNum);
	}
	
	/**
	 * Resets the total and rebuilds the same four empty groups in the same order as the
	 * constructor, so group positions keep their meaning.
	 */
	public void clearAllItem() {
		if (m_lstDeviceType == null || m_childDeviceList == null) {
			LogUtil.efn(TAG, "no list array");
			return;
		}
		
		this.setmDeviceTotalNum(0);
		m_lstDeviceType.clear();
		m_childDeviceList.clear();
		
		m_lstDeviceType.add(DeviceType.DEVICE_TV_CONTROLLER);
		m_childDeviceList.add(new ArrayList<Device>());
		m_lstDeviceType.add(DeviceType.DEVICE_PC_CONTROLLER);
		m_childDeviceList.add(new ArrayList<Device>());
		m_lstDeviceType.add(DeviceType.DEVICE_AIRCON);
		m_childDeviceList.add(new ArrayList<Device>());
		m_lstDeviceType.add(DeviceType.DEVICE_WASHER);
		m_childDeviceList.add(new ArrayList<Device>());
	}
	
	public int getGroupItemCount(int group) {
		if (m_childDeviceList == null)
			return 0;
		
		// This returns the real device count with no placeholder adjustment, unlike
		// getChildrenCount, so an empty group gives 0.
		return m_childDeviceList.get(group).size();
	}
}
