/*
 * Builds a settings sub-menu list whose rows depend on the integer "menu" argument. Types 2 and 3
 * list the found air-conditioner or washer devices under their saved names, followed by an "add
 * new device" row. Type 4 shows a single key-buffer toggle. onCreateView must run before
 * onItemClick, because it sets pref, arrItem and the adapter that clicks rely on. A click either
 * moves the host activity to another home fragment and subtitle, or flips and stores the
 * "keybuffer" flag.
 */
package com.sec.android.allShareControlTab.setting;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sec.android.allShareControlTab.R;
import com.sec.android.allShareControlTab.util.LogUtil;
import com.sec.android.allsharecontrol.common.Device;
import com.sec.android.allsharecontrol.common.Device.DeviceType;

import java.util.ArrayList;

public class AddDeviceListFragment extends Fragment implements AdapterView.OnItemClickListener {
    private final String TAG = AddDeviceListFragment.class.getSimpleName();
    private ListView mListView = null;
    /**
     * Rows backing the adapter; onItemClick indexes this list by the clicked position, so
     * positions map one-to-one to rows.
     */
    private ArrayList<SettingListItem> arrItem;
    private SettingAdapter mSettingAdapter = null;
    /**
     * Cast from the host activity; the cast throws if the fragment is hosted by any other activity
     * class.
     */
    private SettingMainActivity mAct = null;
    private SharedPreferences pref = null;
    /**
     * Stays 0 when no arguments are given, which falls into the default branch and shows no list.
     */
    private int mMenuType = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mAct = (SettingMainActivity) getActivity();

        // Same preferences file as RenameListAdapter, so custom names keyed by device ID and the
        // "keybuffer" flag are shared between them.
        pref = getActivity().getSharedPreferences("AIRCON_SHARED_PREFERENCE_PROTOTYPE_0423", Activity.MODE_PRIVATE);

        View lLayout = inflater.inflate(R.layout.settings_fragment_sub_menu, null);
        mListView = (ListView) lLayout.findViewById(R.id.settingSubMenuList);
        mListView.setOnItemClickListener(this);

        if (getArguments() != null) {
            // getInt yields 0 when the "menu" key is absent.
            mMenuType = getArguments().getInt("menu");
        }
        boolean useList = false;

        // Example: menu 3 with two washers gives three rows, two names plus "add new device"; with
        // no washers, setHomeFragment(7) is called at once and no adapter is attached.
        switch (mMenuType) {
            case 2: // Add a new device
                useList = setAddDeviceList(DeviceType.DEVICE_AIRCON);
                if (useList == false) {
                    mAct.setSubTitle(mAct.getString(R.string.settings_add_new_device), mAct.getString(R.string.settings_menu_ac_set));
                    mAct.setHomeFragment(6);
                } else {
                    mAct.setSubTitle(mAct.getString(R.string.settings_menu_ac_set), null);
                }
                break;
            case 3: // Add a new device
                useList = setAddDeviceList(DeviceType.DEVICE_WASHER);
                if (useList == false) {
                    mAct.setSubTitle(mAct.getString(R.string.settings_add_new_device), mAct.getString(R.string.settings_menu_wa_set));
                    mAct.setHomeFragment(7);
                } else {
                    mAct.setSubTitle(mAct.getString(R.string.settings_menu_wa_set), null);
                }
                break;
            case 4:
                useList = setKeypadList();
                break;
            default:
                LogUtil.ifn(TAG, "Invalid Type !!!");
                break;
        }
        // useList is true only when a branch built arrItem, so the default case leaves the list
        // without an adapter.
        if (useList) {
            mSettingAdapter = new SettingAdapter(getActivity(), arrItem);
            mListView.setAdapter(mSettingAdapter);
        }
        LogUtil.ifn(TAG, "AddDeviceListFragment !!!");
        return lLayout;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Local variable shadowing the field; it refers to the same host activity.
        SettingMainActivity mAct = (SettingMainActivity) getActivity();
        String depthTitle = null;
        LogUtil.ifn(TAG, "positoin = " + position);
        switch (mMenuType) {
            // Every row in a device menu, including "add new device", leads to the same home
            // fragment; position only chooses the subtitle text.
            case 2:
                mAct.setHomeFragment(6);
                depthTitle = mAct.getString(R.string.settings_menu_ac_set);
                break;

            case 3:
                mAct.setHomeFragment(7);
                depthTitle = mAct.getString(R.string.settings_menu_wa_set);
                break;

            case 4:
                // Flips the row's selected state and stores the new value; commit writes
                // synchronously, so a later setKeypadList reads the updated flag.
                SharedPreferences.Editor mEdit = pref.edit();
                if (arrItem.get(position).selected == true) { // key on to key off
                    arrItem.get(position).selected = false;
                    mEdit.putBoolean("keybuffer", false);
                } else { // key off to key on
                    arrItem.get(position).selected = true;
                    mEdit.putBoolean("keybuffer", true);
                }
                mEdit.commit();
                break;
            default:
                LogUtil.efn(TAG, "invalid mMenuType = " + mMenuType);
                return;
        }
        // depthTitle is still null for the keypad menu, so only the row text is shown.
        mAct.setSubTitle(arrItem.get(position).itemText, depthTitle);
        SettingMainActivity.vib();
        // Redraws rows so a changed selected state becomes visible.
        mSettingAdapter.notifyDataSetChanged();
    }

    /**
     * Returns true only if at least one device of mType is found; arrItem is replaced either way
     * and stays empty when there are none.
     */
    private boolean setAddDeviceList(DeviceType mType) {
        boolean isReturned = false;
        arrItem = new ArrayList<SettingListItem>();
        ArrayList<Device> deviceList = mAct.mDevFinder.getDevices(mType);
        if (deviceList.size() != 0) {
            Device device;
            String deviceName;
            SettingListItem unitItem;
            for (int idx = 0; idx < deviceList.size(); idx++) {
                device = deviceList.get(idx);
                // saved custom name, falling back to the device's own name
                deviceName = pref.getString(device.getID(),device.getName());
                // Each device row carries the current menu type and starts unselected.
                unitItem = new SettingListItem(deviceName, mMenuType, false);

                arrItem.add(unitItem);

                LogUtil.ifn(TAG, device.getDeviceType() + "[" + idx + "]:" + deviceName);
            }
            // Add a new device
            unitItem = new SettingListItem(mAct.getString(R.string.settings_add_new_device), mMenuType, false);
            // Appended last, so its position equals the device count.
            arrItem.add(unitItem);
            isReturned = true;
        }
        return isReturned;
    }

    private boolean setKeypadList() {
        arrItem = new ArrayList<SettingListItem>();
        // The toggle starts from the stored "keybuffer" value, false if it was never saved.
        SettingListItem unitItem = new SettingListItem(mAct.getString(R.string.settings_key_buffer), mMenuType, pref.getBoolean(
                "keybuffer", false));

        arrItem.add(unitItem);
        return true;
    }
}
