/*
 * Lists nearby Wi-Fi access points for the air-conditioner setup flow. A fresh view builds the
 * list, shows a scanning dialog and starts a scan. When the scan-results broadcast arrives while
 * that scan is pending, wifiReceiver posts to aplistHandler, which closes the dialog and refills
 * the list. A second receiver returns to the tutorial or, once AP setup completes, sends the host
 * activity home; both receivers are active only between onResume and onPause.
 */
package com.sec.android.allShareControlTab.ac.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.sec.android.allShareControlTab.DeviceBrowserActivity;
import com.sec.android.allShareControlTab.R;
import com.sec.android.allShareControlTab.ac.Define;
import com.sec.android.allShareControlTab.ac.activity.AcSettings;
import com.sec.android.allShareControlTab.dialog.CommonDialog;
import com.sec.android.allShareControlTab.setting.SettingMainActivity;
import com.sec.android.allShareControlTab.util.ApListAdpater;
import com.sec.android.allsharecontrol.common.Device;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AcApList extends Fragment implements View.OnClickListener{
    

    BroadcastReceiver mReceiver;
    
    View v;

    WifiManager wifi;

    /**
     * True from the start of a scan until its results are handed on or the dialog is dismissed;
     * scan broadcasts arriving while it is false only update results.
     */
    boolean mDialogCheck;

    private String ITEM_KEY = "key";

    /**
     * Rows for the adapter: one single-entry map per access point, keyed by ITEM_KEY, the key the
     * adapter is given.
     */
    private ArrayList<HashMap<String, ScanResult>> arraylist = new ArrayList<HashMap<String, ScanResult>>();

    private ApListAdpater adapter = null;

    /**
     * initAplist reads this only from a handler message that wifiReceiver sends after assigning
     * it, so it is set by then.
     */
    private List<ScanResult> results = null;
    private HashMap<String, ScanResult> item = new HashMap<String, ScanResult>();
    

    CommonDialog ScanDialog;

    private BroadcastReceiver wifiReceiver = new BroadcastReceiver() {

       @Override
       public void onReceive(Context c, Intent intent) {
           if ((intent.getAction()).equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
               results = wifi.getScanResults();
               // Only a scan started by DisplayScanPopup leads to a list refresh; clearing the
               // flag stops later scan broadcasts from refreshing again.
               if (mDialogCheck == true) {
                   Message msg = new Message();
                   msg = Message.obtain(aplistHandler, 0);
                   aplistHandler.sendMessage(msg);
                   mDialogCheck = false;
               }
           }
       }
    };

    private View.OnClickListener ScanDialogListener = new View.OnClickListener() {
       @Override
       public void onClick(View v) {

       }
    };

    /**
     * Built without a Looper argument, so it handles messages on the creating thread's Looper;
     * message 0 means fresh scan results are ready.
     */
    private Handler aplistHandler = new Handler() {
       @Override
       public void handleMessage(Message msg) {
           if (msg.what == 0) {
        	   dismissDialog();
               initAplist();
           }
       }
    };
    
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	wifi = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);
		v =  inflater.inflate(R.layout.ac_ap_list, null);       
	
		// A restored instance skips building the list and swaps in the tutorial fragment, leaving
		// adapter null.
		if(savedInstanceState == null){
			createApList();
		} else {
			FragmentTransaction ft = getFragmentManager().beginTransaction();
	        Fragment acTutorial = new AcTutorial();
	        ft.replace(R.id.ac_settings, acTutorial);
	        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
	        ft.commit();
		}

		Button btnRenew = (Button)v.findViewById(R.id.ac_btn_ap_list_renew);
		Button btnCancel = (Button)v.findViewById(R.id.ac_btn_ap_list_cancel);
		btnCancel.setOnClickListener(this);
		btnRenew.setOnClickListener(this);
		
		// Created here and registered in onResume, which the fragment lifecycle runs after
		// onCreateView, so the field is set before registration.
		mReceiver = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context c, Intent intent) {
				if(intent.getAction().equals("AIRCON_INTENT_FILTER_GO_TUTORIAL_1724")){
					backToTutorial();
				} else if(intent.getAction().equals("AIRCON_INTENT_FILTER_COMPLETE_AP_SETTING_0614")){
			        // Only these two host activity types are handled; with any other host this
			        // broadcast does nothing.
			        if (getActivity() instanceof DeviceBrowserActivity) {
			            ((DeviceBrowserActivity)getActivity()).setWifiCheckPermit(true);
			            ((DeviceBrowserActivity)getActivity()).setHomeFragment();
			            ((DeviceBrowserActivity)getActivity()).callDevicefinderRefresh();
			        } else if (getActivity() instanceof SettingMainActivity) {
			            ((SettingMainActivity)getActivity()).setWifiCheckPermit(true);
			            ((SettingMainActivity)getActivity()).setHomeFragment(0);
			            ((SettingMainActivity)getActivity()).refreshSettingDevices();
			        }
				}
			}
		};		
		return v;
    }

    

	@Override
	public void onResume() {
		getActivity().registerReceiver(wifiReceiver,
                  new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		
		IntentFilter mFilter = new IntentFilter("AIRCON_INTENT_FILTER_GO_TUTORIAL_1724");
		mFilter.addAction("AIRCON_INTENT_FILTER_COMPLETE_AP_SETTING_0614");
        getActivity().registerReceiver(mReceiver, mFilter);
		super.onResume();
	}



	@Override
	public void onPause() {
		getActivity().unregisterReceiver(wifiReceiver);
		getActivity().unregisterReceiver(mReceiver);
		
		super.onPause();
	}
	
	

	private void createApList() {

		ListView list = (ListView)v.findViewById(R.id.ac_ap_list);
		
		adapter = new ApListAdpater(
               getActivity(), 
               arraylist,
               R.layout.washer_aplist_item, 
               new String[] {ITEM_KEY}, 
               new int[] {R.id.Washer_APlist_Item_TextView}, 
               R.id.Washer_APlist_Signal_ImageView, 
               Device.DeviceType.DEVICE_AIRCON
        );
		
        View Footer = getActivity().getLayoutInflater().inflate(R.layout.washer_aplist_footerview, null);
        
        // The footer is added before setAdapter, the order older ListView releases require.
        list.addFooterView(Footer);
        
        Color color = new Color();
        // Alpha 10 of 255 makes the cache hint nearly transparent.
        list.setCacheColorHint(color.argb(10, 201, 213, 199));

        list.setFadingEdgeLength(15);
        list.setAdapter(adapter);
        list.setDivider(null);
       
        DisplayScanPopup();
	}
	
    private void DisplayScanPopup() {
        // Each call builds a new dialog for this scan and keeps it in ScanDialog for
        // dismissDialog.
        ScanDialog = new CommonDialog(getActivity(), Define.Popup.SEARCH_ONLY);
       
        ScanDialog.setText(getResources().getString(R.string.ac_ap_list_loading));
        ScanDialog.setNegativeButton(getResources()
     		   .getString(R.string.Washer_cancel), ScanDialogListener);
        
        if(ScanDialog != null && !ScanDialog.isShowing()) 
        	ScanDialog.show();
       
        // The flag is set before startScan so the results broadcast for this scan is not ignored.
        mDialogCheck = true;
        wifi.startScan();
    }
    
    private void initAplist() {
        // Both collections are emptied so the list shows only the newest scan.
        item.clear();
        arraylist.clear();

        // Skip the aircon's own direct-mode access points
        for (int i = 0; i < results.size(); i++) {
            if (!results.get(i).SSID.startsWith("DIRECT-SAMSUNGAIRCON")) {
                item.put(ITEM_KEY, results.get(i));

                // Each row gets its own map holding one ScanResult under ITEM_KEY.
                HashMap<String, ScanResult> temp = new HashMap<String, ScanResult>();
                temp.put(ITEM_KEY, results.get(i));
                arraylist.add(temp);
            }
        }

        // Notify Data change
        adapter.notifyDataSetChanged();        
    }
    
    private void dismissDialog(){
        // Only a showing dialog is closed, and only then is mDialogCheck cleared.
        if (ScanDialog != null && ScanDialog.isShowing()) {
         mDialogCheck = false;
         ScanDialog.dismiss();
        }
    }

    private void backToTutorial() {
    	// Replaces the content of R.id.ac_settings, the container also used in onCreateView, with
    	// a new tutorial fragment.
    	FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment tutorial = new AcTutorial();
        ft.replace(R.id.ac_settings, tutorial);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        ft.commit();
	}

	@Override
	public void onClick(View v) {
		AcSettings.vib();
		switch(v.getId()){
		case R.id.ac_btn_ap_list_cancel:
			backToTutorial();
			break;
		case R.id.ac_btn_ap_list_renew:
			// Renew repeats the whole scan: new dialog, flag set, startScan.
			DisplayScanPopup();
			break;
		}
	}



	@Override
	public void onDestroyView() {
		// adapter is null when the view came from saved state, since createApList was skipped.
		if(adapter != null) adapter.apModeInitialize();
		// Closing the dialog also clears mDialogCheck, so results arriving after the view is gone
		// trigger no refresh.
		dismissDialog();
		super.onDestroyView();
	}
}
