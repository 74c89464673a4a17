/*
 * Shows the host activity's device list in an expandable list with every group expanded, and lets
 * a tap on a device rename it. onCreateView wires the list to the activity's shared adapter, opens
 * the name preferences and builds one rename dialog that is reused for every device. renameDevice
 * fills the prefix and macAddress fields, which the dialog's confirm listener reads later, so the
 * dialog has to be opened through renameDevice before it is confirmed. On confirm, the tagged name
 * is saved under the device ID and the adapter is told to redraw. Washers skip the dialog and
 * start a rename mode on the unit instead.
 */
package com.sec.android.allShareControlTab.setting;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ExpandableListView;

import com.sec.android.allShareControlTab.R;
import com.sec.android.allShareControlTab.Washer.Washer_LEDRenameMode;
import com.sec.android.allShareControlTab.Washer.Washer_RenameMode;
import com.sec.android.allShareControlTab.ac.Define;
import com.sec.android.allShareControlTab.ac.util.AcRemoteWrapper;
import com.sec.android.allShareControlTab.dialog.CommonDialog;
import com.sec.android.allShareControlTab.util.GlobalVariables;
import com.sec.android.allShareControlTab.util.LogUtil;
import com.sec.android.allsharecontrol.common.Device;
import com.sec.android.allsharecontrol.da.aircon.AirconController;

public class RenameListFragment extends Fragment {
    
    private final String TAG = RenameListFragment.class.getSimpleName();
    
    private ExpandableListView mDevListView = null;
    private SettingMainActivity mAct = null;
    private CommonDialog mReNameTVDialog = null;
    
    AcRemoteWrapper acRemote = null;
    AirconController acControl;
    private SharedPreferences pref;
    private SharedPreferences.Editor mEdit;
    String renameBuffer;
    String prefix;
    String macAddress;
    CommonDialog renamePopup;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
        // The cast ties this fragment to SettingMainActivity, whose mDevListAdapter supplies the
        // rows and is refreshed after every rename.
        mAct = (SettingMainActivity) getActivity();
        
        // Get layout used for this fragment
        View lLayout = inflater.inflate(R.layout.settings_fragment_rename_list, null);
        mDevListView = (ExpandableListView) lLayout.findViewById(R.id.settingsExpandlstRenameList);
        mDevListView.setOnChildClickListener(mOnChildClickListener);
        mDevListView.setOnGroupClickListener(mOnGroupClickListener);
        mDevListView.setAdapter(mAct.mDevListAdapter);
        // Runs after setAdapter because the number of groups to expand comes from that adapter.
        OnExpandDeviceList();
        
        // Mode 0 is MODE_PRIVATE; this file maps a device ID to its saved name, and renameDevice
        // reads the same file back.
        pref = getActivity().getSharedPreferences("AIRCON_SHARED_PREFERENCE_PROTOTYPE_0423",  0);
    	mEdit = pref .edit();
       
    	LogUtil.ifn(TAG, "createview RenameListFragment !!!");
       
        // The dialog is built once per view creation and shown again for each device, with only
        // its text changed.
        setRenamePopup();

        return lLayout;
    }
    
    @Override
    public void onDestroy() {
        // Closes the dialog if it is still up, so its window does not outlive the fragment.
        renamePopup.dismiss();
        super.onDestroy();
    }

    /**
     * Child rows are devices; a null child is ignored, and returning true marks every child click
     * as handled.
     */
    ExpandableListView.OnChildClickListener mOnChildClickListener = new ExpandableListView.OnChildClickListener() {
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            Device device = (Device) mAct.mDevListAdapter.getChild(groupPosition, childPosition);
            if (device != null) {
                SettingMainActivity.vib();
                renameDevice(device);
            }

            return true;
        }
    };

    ExpandableListView.OnGroupClickListener mOnGroupClickListener = new ExpandableListView.OnGroupClickListener() {
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            // Consuming group clicks stops a tap from collapsing a group, so the list stays fully
            // expanded.
            return true;
        }
    };
    
    private void setRenamePopup() {    	

		renamePopup = new CommonDialog(getActivity(), Define.Popup.DEVICE_RENAME);
		
		// Set listener
		View.OnClickListener renameListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				vib();
				   
				// With prefix "[TV]", input "Den" is saved as "[TV]Den", while "[TV]Den" is kept
				// as typed; with an empty prefix startsWith("") is true, so nothing is added.
				String deviceName = renamePopup.getDeviceName();
			       if (!deviceName.startsWith(prefix)) {
			           deviceName = prefix.concat(deviceName);
			      }
			       
				// commit writes synchronously, so the new name is stored before the list is asked
				// to redraw.
				mEdit.putString(macAddress,  deviceName );
				mEdit.commit();
				mAct.mDevListAdapter.notifyDataSetChanged();
	          
	           renamePopup.dismiss();
				
			}
		};
		
		renamePopup.setTitle(getString(R.string.rename));
		renamePopup.setPositiveButton(renameListener);
		// ADJUST_RESIZE shrinks the dialog window when the keyboard opens, keeping the text field
		// and button on screen.
		renamePopup.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
              
    }
    
    /**
     * Gives a 50 ms vibration as feedback when a rename is confirmed.
     */
    private void vib() {        
        Vibrator mVib = (Vibrator) getActivity().getSystemService(getActivity().VIBRATOR_SERVICE);
        mVib.vibrate(50);
        return;
    }
    
    /**
     * Expands each group the adapter reports, so every device row is visible without a tap.
     */
    private void OnExpandDeviceList() {
        int deviceTypeCount = mAct.mDevListAdapter.getGroupCount();
        for (int idx = 0; idx < deviceTypeCount; idx++) {
            mDevListView.expandGroup(idx);
        }
        
        mAct.mDevListAdapter.notifyDataSetChanged();
        LogUtil.ifn(TAG, "OnExpandDeviceList !!!");
    }
    

    /**
     * Picks the type tag for the device, then preloads the shared dialog with the device's current
     * name minus that tag and shows it.
     */
    private void renameDevice(Device device) {
    	
    	 // These four types set their own prefix; any other type gets an empty prefix, so its
    	 // name is stored without a tag.
    	 switch (device.getDeviceType()) {
             case DEVICE_TV_CONTROLLER:
                 prefix = "[TV]";
                 LogUtil.ifn(TAG, "rename TV !!!");
                 break;
             case DEVICE_PC_CONTROLLER:
            	 prefix = "[PC]";
                 LogUtil.ifn(TAG, "rename PC !!!");
            	 break;     
             case DEVICE_AIRCON:
            	 LogUtil.ifn(TAG, "rename AC !!!");
            	 prefix = "[A/C]";
            	 break;  
             case DEVICE_WASHER:
                 prefix = "[Washer]";                 
                 LogUtil.ifn(TAG, "rename WA !!!");
                 // A washer is renamed on the unit, through its model's rename mode.
                 GlobalVariables.setCurrentDevice(device);
                 // Only an exact "SAMSUNGWASHER" model name selects the LED rename mode; every
                 // other washer model uses the standard one.
                 if ("SAMSUNGWASHER".equals(device.getModelName())) {
                     new Washer_LEDRenameMode(getActivity()).Start();
                 } else {
                     new Washer_RenameMode(getActivity()).Start();
                 }
                 // Returning here leaves macAddress and the dialog as they were, so no dialog
                 // opens for a washer.
                 return;
                  
            default:
                 prefix = "";
                 LogUtil.wfn(TAG, "invalid device !!!");
                 break;
         }
    	 
    	 // Kept in a field because the confirm listener uses it as the preferences key when the
    	 // user saves.
    	 macAddress = device.getID();
    	 
         // A device with no saved name falls back to its own name. With no tag, "[TV]Living room"
         // is edited as "Living room". With an empty prefix the name is left as it is.
         String deviceName = pref.getString(macAddress, device.getName() ).replace(prefix, "");
         
         renamePopup.setDeviceName(deviceName);
         
         renamePopup.show();
        
    }
    
}
