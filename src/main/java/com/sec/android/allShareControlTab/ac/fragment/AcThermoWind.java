/*
 * Drives the temperature, fan-speed and wind-direction buttons of an air-conditioner control
 * screen and sends their changes to the current AirconController. Device state arrives through a
 * broadcast: the receiver reads power, mode, fan level and set temperature from shared
 * preferences, copies them into per-mode fields of the application-wide AcGlobalData, then enables
 * or disables buttons through btnStatus. A click first checks the global pop-permit flag and the
 * stored power state, then blocks further popups. It sends the new value followed by sendCommand
 * and shows a waiting popup that the next status broadcast or a delayed handler message closes.
 * The receiver is registered in onResume and unregistered in onPause, so those two calls must stay
 * paired.
 */
package com.sec.android.allShareControlTab.ac.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import com.samsung.allsharecontrol.fac.michelangelo.dataset.AirconStatusData.OperationModeEnum;
import com.samsung.allsharecontrol.fac.michelangelo.dataset.AirconStatusData.WindDirectionEnum;
import com.samsung.allsharecontrol.fac.michelangelo.dataset.AirconStatusData.WindLevelEnum;
import com.samsung.allsharecontrol.fac.venice.dataset.AirconStatusData.PowerEnum;
import com.sec.android.allShareControlTab.DeviceBrowserActivity;
import com.sec.android.allShareControlTab.R;
import com.sec.android.allShareControlTab.ac.AcDefine;
import com.sec.android.allShareControlTab.ac.AcGlobalData;
import com.sec.android.allShareControlTab.ac.Define;
import com.sec.android.allShareControlTab.ac.activity.AcActivity;
import com.sec.android.allShareControlTab.ac.util.AcDialog;
import com.sec.android.allShareControlTab.ac.util.AcListItem;
import com.sec.android.allShareControlTab.dialog.CommonDialog;
import com.sec.android.allShareControlTab.util.GlobalVariables;
import com.sec.android.allShareControlTab.util.LogUtil;
import com.sec.android.allsharecontrol.da.aircon.AirconController;

import java.util.ArrayList;

/**
 * Acts as the single click listener for all five buttons; onClick tells them apart by view id.
 */
public class AcThermoWind extends Fragment implements OnClickListener {
	// 풍량 단계 (Low 단계는 사용하지 않음)
	WindLevelEnum windLevel[] = { WindLevelEnum.Auto, WindLevelEnum.Mid, 
			WindLevelEnum.High, WindLevelEnum.Turbo };	
		
	/**
	 * Taken from GlobalVariables in onCreateView and looked up again by the receiver while it is
	 * null; every send in onClick goes through it.
	 */
	AirconController mACController;
	
	Button btnWindDirection; // 풍향버튼
	ImageButton btnThermoUp, btnThermoDown; // 온도조절 버튼
	ImageButton btnWindUp, btnWindDown; // 풍량 조절 버튼
	
	/**
	 * Wind-direction choice dialog; its dismiss listener restores the pop permit, and onClick sets
	 * a fresh positive-button listener each time it is opened.
	 */
	AcDialog dialog;
	/**
	 * Shown when btnStatus meets an operation mode it does not handle; both its OK button and the
	 * back key clear the current device and return to DeviceBrowserActivity.
	 */
	CommonDialog exitDialog;
	OnKeyListener onKey;
	
	/**
	 * Non-cancelable popup shown after each temperature or fan command; closed either by a status
	 * broadcast or by message 0 on waitingPopupClose.
	 */
	AcDialog waitingPopup;
	
	/**
	 * Application object cast to AcGlobalData; holds per-mode set temperatures, fan levels and
	 * directions plus the pop-permit flag that lets only one popup or command run at a time.
	 */
	AcGlobalData global;
	BroadcastReceiver mReceiver; 		// 상태 BroadCast수신
	
	SharedPreferences pref; 			// SharedPreferences
	SharedPreferences.Editor mEdit;
	
	/**
	 * Last temperature sent; each temperature click reloads it from preferences, so between clicks
	 * it can differ from the stored value.
	 */
	int thermoSet;				// 설정 온도
	/**
	 * Operation-mode string from the latest status broadcast, compared against OperationModeEnum
	 * names by onClick and the two save helpers.
	 */
	String operMode;
	
	/**
	 * Index into windLevel: 0 Auto, 1 Mid, 2 High, 3 Turbo; the receiver maps both Low and Mid to
	 * 1, and an unrecognised level string leaves the index unchanged.
	 */
	int windLevelIdx = 0;    			// 풍량 단계
	/**
	 * Temperature before the latest click, or 0 once the runnable has reset it.
	 */
	int preThermoSet = 0;
	/**
	 * Fan index before the latest click; 255 lies outside 0..3, so after a reset it never equals
	 * windLevelIdx and a temperature click counts as a fan change in the runnable.
	 */
	int preWindLevelIdx = 255;
	
	/**
	 * Lowest set temperature for every mode but Heat; onCreateView raises it to 18 for FAC and
	 * keeps 16 for RAC.
	 */
	int lowLimit_etc = 16;
	/**
	 * Lowest set temperature in Heat mode, 16 for both product types.
	 */
	int lowLimit_Heat = 16;
	
	Runnable runnable;
	/**
	 * Created without a looper argument, so it runs on the thread that builds the fragment, where
	 * the dialogs can be touched; message 0 closes the waiting popup.
	 */
	private Handler waitingPopupClose = new Handler () {
		 public void handleMessage(Message msg) {
			 switch (msg.what) {
			 case 0: // 대기 팝업 닫기
				 // A status broadcast may already have closed the popup and removed this message;
				 // the isShowing check ties the permit change to a real close.
				 if ( waitingPopup.isShowing() ) {
					 waitingPopup.dismiss();
					 global.setPopPermit(true); // 다중팝업 허용
				 }
				 break;
			 }
		 }
	 };
	/**************************************************************/
 	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		// Status values are read from this file under keys such as AIRCON_POWER_0502; every status
		// read in this class goes through pref.
		pref = getActivity().getSharedPreferences("AIRCON_SHARED_PREFERENCE_PROTOTYPE_0423", getActivity().MODE_PRIVATE);
		mEdit = pref.edit();
		global = (AcGlobalData) getActivity().getApplicationContext();
		mACController = (AirconController) GlobalVariables.getCurrentDevice();
		// FAC raises the non-heat floor to 18; RAC and any other type keep 16 for both.
		if (global.is_FAC()){
			lowLimit_etc = 18;
			lowLimit_Heat = 16;
		}
		else if (global.is_RAC()) {
			lowLimit_etc = 16;
			lowLimit_Heat = 16;
		}
		/*****************************************/
		/* 팝업 */
		waitingPopup = new AcDialog(getActivity(), AcDefine.Popup.WAITING);
		waitingPopup.setCancelable(false);
		// Posted by each command click just before sendCommand; decides how long the waiting popup
		// may stay up if no status broadcast closes it first.
		runnable = new Runnable() {
			public void run() {
				// Example: thermo up from 23 gives preThermoSet 23 and thermoSet 24, while
				// preWindLevelIdx is still 255 against windLevelIdx 1, so both differ and the
				// popup gets 10 seconds. Thermo up at 30 clamps back to 30, the temperatures
				// match, and the popup closes after 500 ms.
				if (preThermoSet !=thermoSet && preWindLevelIdx != windLevelIdx) {
					waitingPopupClose.sendEmptyMessageDelayed(0, 10*1000);
				}
				else
					waitingPopupClose.sendEmptyMessageDelayed(0, 500);
				
				// After the reset the axis the next click leaves alone usually counts as changed;
				// for a fan click before any temperature click, thermoSet is still 0 and matches,
				// which gives the 500 ms delay.
				preThermoSet = 0;
				preWindLevelIdx = 255;
			}
		};
		/* 팝업 */
		/*****************************************/
		
		/*****************************************/
		/* 키 이벤트 */
		// 백키눌렀을때 Disconnect확인 exitDialog 팝업의 키이벤트 처리
		onKey = new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog,int keyCode, KeyEvent event) {
				// Only the back key acts; returning false leaves the key event unconsumed.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					exitDialog.dismiss();
					// Clears the shared current device, then brings DeviceBrowserActivity forward;
					// CLEAR_TOP finishes activities stacked above an existing instance of it.
					GlobalVariables.setCurrentDevice(null);
					Intent intent = new Intent(getActivity(),
							DeviceBrowserActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent);
				}
				return false;
			}
		};
		/* 키 이벤트 */
		/*****************************************/
		
		/*****************************************/
		/* connect disconnect 팝업*/
		// 연결끊겼을때 보여주는 팝업
		exitDialog = new CommonDialog(getActivity(), Define.Popup.TEXT_1_BUTTON);
		exitDialog.setTitle(getResources().getString(
				R.string.ac_connection_denied));
		exitDialog.setText(getResources().getString(
				R.string.ac_connection_disconnect));
		// Same exit path as the back key, with a vibration first: close, clear the current device
		// and return to the device browser.
		OnClickListener exitListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				AcActivity.vib();
				exitDialog.dismiss();
				GlobalVariables.setCurrentDevice(null);
				Intent intent = new Intent(getActivity(),
						DeviceBrowserActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
			}
		};
		
		exitDialog.setPositiveButton(getResources().getString(
				R.string.ac_ok), exitListener);
		exitDialog.setOnKeyListener(onKey);
		/* connect disconnect 팝업 */
		/*****************************************/
		
		/*****************************************/
		// 공통 팝업
		dialog = new AcDialog(getActivity(), AcDefine.Popup.WIND_DIRECTION);
		// Restores the pop permit however the wind-direction dialog closes, including cancel,
		// since onClick set it to false on entry.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				global.setPopPermit(true); // 다중팝업 허용
			}
		});
		// 리스너 받아주는 이벤트 함수에 setPositiveButton호출
		
		/*****************************************/
		// 공통 BroadCast 
		mReceiver = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				// The controller may have been null when the view was created; each broadcast
				// retries the lookup so later clicks have a target.
				if (mACController == null || !(mACController instanceof AirconController) ) {
					mACController = (AirconController) GlobalVariables.getCurrentDevice();
				}
				
				// The two close-popup actions only dismiss the wind-direction dialog; the
				// remaining action registered in onResume is handled as a status update.
				if (intent.getAction().equals("AIRCON_INTENT_FILTER_CLOSE_WIND_DIRECTION_POPUP_0529") ||
						intent.getAction().equals("AIRCON_INTENT_FILTER_CLOSE_ALL_POPUP_0529")) {
					if (dialog.isShowing()) dialog.dismiss();
				} else { // 상태 BroadCast
					// A status update counts as the device's reply, so the waiting popup closes at
					// once and its delayed close message is dropped.
					if ( waitingPopup.isShowing() ) {
						 waitingPopupClose.removeMessages(0);
						 waitingPopup.dismiss();
						 global.setPopPermit(true);
					}
					
					String powerOn, windLevelStr;
					int tempSet;
					
					// Defaults when a key is missing: power Off, mode Cool, fan Auto, temperature
					// 23.
					powerOn = pref.getString( "AIRCON_POWER_0502", PowerEnum.Off.toString());
					operMode = pref.getString("AIRCON_OPER_MODE_0502", OperationModeEnum.Cool.toString());
					windLevelStr = pref.getString("AIRCON_WIND_LEVEL_0502", WindLevelEnum.Auto.toString());
					tempSet = pref.getInt("AIRCON_TEMP_SET_0502", 23);
					
					// Stores the reported values under the current mode so the limit checks in
					// btnStatus read current numbers; no fan level is kept for Dry and no
					// temperature for Wind.
					if (operMode.equals(OperationModeEnum.Cool.toString()) || operMode.equals(OperationModeEnum.CoolClean.toString())) {
						global.setCoolTempSet(tempSet);
						global.setCoolWindLevel(windLevelStr);
					}
					else if (operMode.equals(OperationModeEnum.Dry.toString()) || operMode.equals(OperationModeEnum.DryClean.toString())) {
						global.setDryTempSet(tempSet);
					}
					else if (operMode.equals(OperationModeEnum.Heat.toString()) || operMode.equals(OperationModeEnum.HeatClean.toString())) {
						global.setHeatTempSet(tempSet);
						global.setHeatWindLevel(windLevelStr);
					}
					else if (operMode.equals(OperationModeEnum.Wind.toString())) {
						global.setWindWindLevel(windLevelStr);
					}
					
					// Has to follow the per-mode setters above, because btnStatus reads
					// temperatures and fan levels from global rather than from these locals.
					btnStatus(powerOn, operMode);
					
					// Example: "Low" and "Mid" both give index 1, so the next wind-up press sends
					// High at index 2.
					if (windLevelStr.equals(WindLevelEnum.Auto.toString())) {
						windLevelIdx = 0; 
					} else if (windLevelStr.equals(WindLevelEnum.Low.toString()) || windLevelStr.equals(WindLevelEnum.Mid.toString())) {						
						windLevelIdx = 1;
					} else if (windLevelStr.equals(WindLevelEnum.High.toString())) {  
						windLevelIdx = 2;
					} else if (windLevelStr.equals(WindLevelEnum.Turbo.toString())) {
						windLevelIdx = 3;
					}
				}
			}
		};
		/*****************************************/
		// 변수 View 정의 
		View v = inflater.inflate( R.layout.ac_thermo_wind, null);
		
		btnWindDirection = (Button) v.findViewById(R.id.ac_btn_wind_direction);
		btnThermoUp 	 = (ImageButton) v.findViewById(R.id.ac_btn_thermo_up);
		btnThermoDown 	 = (ImageButton) v.findViewById(R.id.ac_btn_thermo_down);
		btnWindUp 		 = (ImageButton) v.findViewById(R.id.ac_btn_wind_up);
		btnWindDown 	 = (ImageButton) v.findViewById(R.id.ac_btn_wind_down);
		
		btnWindDirection.setOnClickListener(this);
		btnThermoUp.setOnClickListener(this);
		btnThermoDown.setOnClickListener(this);
		btnWindUp.setOnClickListener(this);
		btnWindDown.setOnClickListener(this);
		return v;
	}
	
	//버튼상태 쉽게 조절하자
	private void btnStatus(String power, String operMode) {
		// Recomputes every button's enabled state from power, product type (FAC or RAC) and mode;
		// with power off every button is disabled.
		boolean powerOn;
		
		if (power.equals(PowerEnum.On.toString())) {
			powerOn = true;
		} else {
			powerOn = false;
		}
		
		//1.전원이 온일때.
		if (powerOn) {
			// Group enables run first and single edge buttons are turned off afterwards; swapping
			// that order would re-enable a button sitting at its limit.
			if (global.is_FAC()) {
				if (operMode.equals(OperationModeEnum.Auto.toString())) {
					
					//풍향조정만 가능
					controlBtnWindDirction(true);
					controlBtnWindLevel(false);
					controlBtnThermo(false);
				}
				else if (operMode.equals(OperationModeEnum.Cool.toString()) || operMode.equals(OperationModeEnum.CoolClean.toString())) {
					// A set temperature at or below lowLimit_etc disables down, at or above 30
					// disables up; example with the FAC floor 18, a stored 18 leaves only up
					// usable.
					controlBtnThermo(true);
					controlBtnWindDirction(true);
					controlBtnWindLevel(true);
					
					// 설정 온도가 최소/최대 온도에 닿으면 해당 버튼 비활성화
					if (global.getCoolTempSet() <= lowLimit_etc)
						btnThermoDown.setEnabled(false);
					else if (global.getCoolTempSet() >= 30)
						btnThermoUp.setEnabled(false);
					
					//현재 상태에 따른 풍량 버튼 조절
					if (global.getCoolWindLevel() == WindLevelEnum.Auto) {
						// Auto and Turbo are the two ends of windLevel (index 0 and 3), so the
						// button that would step past them is disabled.
						btnWindDown.setEnabled(false);
					}
					else if (global.getCoolWindLevel() == WindLevelEnum.Turbo) {
						btnWindUp.setEnabled(false);
					}
				}
				else if (operMode.equals(OperationModeEnum.Heat.toString()) || operMode.equals(OperationModeEnum.HeatClean.toString())) {
					controlBtnThermo(true);
					controlBtnWindDirction(true);
					controlBtnWindLevel(true);
					
					// 설정 온도가 최소/최대 온도에 닿으면 해당 버튼 비활성화
					if (global.getHeatTempSet() <= lowLimit_Heat)
						btnThermoDown.setEnabled(false);
					else if (global.getHeatTempSet() >= 30)
						btnThermoUp.setEnabled(false);
					
					//현재 상태에 따른 풍량 버튼 조절
					if (global.getHeatWindLevel() == WindLevelEnum.Auto) {
						btnWindDown.setEnabled(false);
					}
					else if (global.getHeatWindLevel() == WindLevelEnum.Turbo) {
						btnWindUp.setEnabled(false);
					}
				}
				else if (operMode.equals(OperationModeEnum.Dry.toString()) || operMode.equals(OperationModeEnum.DryClean.toString())) {
					controlBtnThermo(true);
					controlBtnWindDirction(true);
					controlBtnWindLevel(false);
					
					// This branch is FAC only and uses a fixed floor of 18 for Dry, the same value
					// lowLimit_etc takes for FAC.
					if (global.getDryTempSet() <= 18)
						btnThermoDown.setEnabled(false);
					else if (global.getDryTempSet() >= 30)
						btnThermoUp.setEnabled(false);
				}
				else if (operMode.equals(OperationModeEnum.Wind.toString())) {
					controlBtnThermo(false);
					controlBtnWindDirction(true);
					controlBtnWindLevel(true);
					
					// In Wind mode the fan floor is Mid, matching the clamp to index 1 in wind
					// down, so Mid or Low disables the down button.
					if (global.getWindWindLevel() == WindLevelEnum.Mid || global.getWindWindLevel() == WindLevelEnum.Low) {
						btnWindDown.setEnabled(false);
					} else if (global.getWindWindLevel() == WindLevelEnum.Turbo) {
						btnWindUp.setEnabled(false);
					}
				}
				else {
					// An unhandled mode logs the value, disconnects from the device if connected
					// and shows exitDialog, which leaves the screen on OK or back.
					LogUtil.ifn("jse", "##### AcThermoWind.java / operation mode : " + operMode);
					if ( mACController != null && mACController.isConnected() )
						mACController.disconnect();
					exitDialog.show();
				}
				
				// 풍향이 long이면 풍량 버튼 비활성화
				if (pref.getString("AIRCON_WIND_DIRECTION_0502", "").equals(WindDirectionEnum.Long.toString())) {
					controlBtnWindLevel(false);
				} 
				
			} else if (global.is_RAC()) {
				// FAC에서는 풍량, 풍향 모두 사용하지만 RAC에서는 풍량 풍향 사용하지 않는다
				controlBtnWindLevel(false);
				// RAC turns off fan and direction buttons first; only the temperature buttons vary
				// by mode, and Auto checks its limits against the Cool temperature.
				controlBtnWindDirction(false);
				if (operMode.equals(OperationModeEnum.Auto.toString())) {
					controlBtnThermo(true);
					if (global.getCoolTempSet() <= lowLimit_etc)
						btnThermoDown.setEnabled(false);
					else if (global.getCoolTempSet() >= 30)
						btnThermoUp.setEnabled(false);
				} 
				else if (operMode.equals(OperationModeEnum.Cool.toString())) {
					controlBtnThermo(true);
					if (global.getCoolTempSet() <= lowLimit_etc)
						btnThermoDown.setEnabled(false);
					else if (global.getCoolTempSet() >= 30)
						btnThermoUp.setEnabled(false);
				}
				else if (operMode.equals(OperationModeEnum.Heat.toString())) {
					controlBtnThermo(true);
					if (global.getHeatTempSet() <= lowLimit_Heat)
						btnThermoDown.setEnabled(false);
					else if (global.getHeatTempSet() >= 30)
						btnThermoUp.setEnabled(false);
				}
				else if (operMode.equals(OperationModeEnum.Dry.toString())) {
					controlBtnThermo(false);
				}
				else if (operMode.equals(OperationModeEnum.Wind.toString())) {
					controlBtnThermo(false);
				}
				else {
					LogUtil.ifn("jse", "##### AcThermoWind.java / operation mode : " + operMode);
					if ( mACController != null && mACController.isConnected() )
						mACController.disconnect();
					exitDialog.show();
				}
			}
		} else {
			// Disabled buttons fire no clicks, and onClick repeats the power check from
			// preferences as a second guard.
			controlBtnThermo(false);
			controlBtnWindDirction(false);
			controlBtnWindLevel(false);
		}
	}
	
	/**
	 * Enables or disables both temperature buttons together; callers then disable a single edge
	 * button where a limit is reached.
	 */
	private void controlBtnThermo(boolean thermoControl) {
		if (thermoControl) {
			btnThermoUp.setEnabled(true);
			btnThermoDown.setEnabled(true);
		}
		else {
			btnThermoUp.setEnabled(false);
			btnThermoDown.setEnabled(false);
		}
	}
	
	/**
	 * Same pairing for the two fan buttons.
	 */
	private void controlBtnWindLevel(boolean windLevelControl) {
		if (windLevelControl) {
			btnWindUp.setEnabled(true);
			btnWindDown.setEnabled(true);
		}
		else {
			btnWindUp.setEnabled(false);
			btnWindDown.setEnabled(false);
		}
	}
	
	private void controlBtnWindDirction(boolean controlWindDirection) {
		if (controlWindDirection) {
			btnWindDirection.setEnabled(true);
		}
		else {
			btnWindDirection.setEnabled(false);
		}
	}
	
	/**
	 * The receiver is registered before the status broadcast is sent, so the fragment receives its
	 * own broadcast and refreshes the buttons each time the screen returns.
	 */
	public void onResume(){
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("AIRCON_SHARED_PREFERENCE_PROTOTYPE_STATUS_0430");
		mFilter.addAction("AIRCON_INTENT_FILTER_CLOSE_WIND_DIRECTION_POPUP_0529");
		mFilter.addAction("AIRCON_INTENT_FILTER_CLOSE_ALL_POPUP_0529");
		getActivity().registerReceiver(mReceiver, mFilter);
		
		Intent intent1 = new Intent( "AIRCON_SHARED_PREFERENCE_PROTOTYPE_STATUS_0430" );
		// With no controller nothing is sent, and the buttons keep their layout state until a
		// later status broadcast arrives.
		if (mACController != null) {
			getActivity().sendBroadcast( intent1 );
		}
		super.onResume();
	}
	
	/**
	 * Dismisses both dialogs so neither outlives the view, and restores the permit an open dialog
	 * or pending command may still hold.
	 */
	public void onDestroyView(){
		if (dialog.isShowing()) dialog.dismiss();
		if (waitingPopup.isShowing()) waitingPopup.dismiss();
		global.setPopPermit(true);
		super.onDestroyView();
	}
	
	public void onPause() {
		// Pairs with registerReceiver in onResume; the two must stay balanced across the
		// pause/resume cycle.
		getActivity().unregisterReceiver(mReceiver);
		// A close message may still be pending on waitingPopupClose; when it fires, the isShowing
		// check in handleMessage skips a second dismiss.
		waitingPopup.dismiss();
		global.setPopPermit(true);
		super.onPause();
	}
	
	/**
	 * Stores the new fan level under the current mode, including Auto; a mode outside these names
	 * stores nothing.
	 */
	private void saveWindLevel(String str) {
		if (operMode.equals(OperationModeEnum.Auto.toString())) {
			global.setAutoWindLevel(str);
		}
		else if (operMode.equals(OperationModeEnum.Cool.toString()) || operMode.equals(OperationModeEnum.CoolClean.toString())) {
			global.setCoolWindLevel(str);
		}
		else if (operMode.equals(OperationModeEnum.Dry.toString()) || operMode.equals(OperationModeEnum.DryClean.toString())) {
			global.setDryWindLevel(str);
		}
		else if (operMode.equals(OperationModeEnum.Wind.toString())) {
			global.setWindWindLevel(str);
		}
		else if (operMode.equals(OperationModeEnum.Heat.toString()) || operMode.equals(OperationModeEnum.HeatClean.toString())) {
			global.setHeatWindLevel(str);
		}
	}
	
	/**
	 * Same routing for wind direction; the Auto slot receives Indirect, Direct or Off from the
	 * dialog.
	 */
	private void saveWindDirection(WindDirectionEnum str) {
		if (operMode.equals(OperationModeEnum.Auto.toString())) {
			global.setAutoWindDirection(str);
		}
		else if (operMode.equals(OperationModeEnum.Cool.toString()) || operMode.equals(OperationModeEnum.CoolClean.toString())) {
			global.setCoolWindDirection(str);
		}
		else if (operMode.equals(OperationModeEnum.Dry.toString()) || operMode.equals(OperationModeEnum.DryClean.toString())) {
			global.setDryWindDirection(str);
		}
		else if (operMode.equals(OperationModeEnum.Wind.toString())) {
			global.setWindWindDirection(str);
		}
		else if (operMode.equals(OperationModeEnum.Heat.toString()) || operMode.equals(OperationModeEnum.HeatClean.toString())) {
			global.setHeatWindDirection(str);
		}
	}
	
/********************************************************************************
 * 동작 이벤트처리. ****************************************************************
 /*******************************************************************************/
    @Override
    public void onClick(View v) {
    	// While another popup or unanswered command holds the permit, clicks are ignored until a
    	// dismiss, status update or lifecycle callback sets it back to true.
    	if (!global.isPopPermit()) return ;
    	// 동작 이벤트처리전 전원상태확인
    	if (!pref.getString( "AIRCON_POWER_0502", "Off" ).equals(PowerEnum.On.toString())) return;
    	// The stored power state outlives the controller, which may be missing.
    	if (mACController == null) return;
    	// Taken before the switch; the waiting popup closing, or the direction dialog's OK or
    	// dismiss, gives it back.
    	global.setPopPermit(false);
    	
    	switch(v.getId()) {
    		// 온도 올려주기, 내려주기
    		case R.id.ac_btn_thermo_up :	///온도 증가 버튼.
    			//-------------------------------------
    			//모드마다 온도 최저제한이 달라 ifelse로 정리함.  
    			//최대는 30으로 통용되므로 따로 처리안함. wind사용안함.
    			if( global.is_FAC() && !operMode.equals(OperationModeEnum.Auto.toString() )  && !operMode.equals(OperationModeEnum.Wind.toString() )
        		||  global.is_RAC() && !operMode.equals(OperationModeEnum.Dry.toString() )   && !operMode.equals(OperationModeEnum.Wind.toString() )) {
	    			// The condition above groups && before ||: for FAC any mode but Auto or Wind,
	    			// for RAC any mode but Dry or Wind.
	    			AcActivity.vib( );
	    			// Starts from the stored temperature rather than thermoSet, so two presses
	    			// before preferences are updated both send 24 from a stored 23.
	    			thermoSet = pref.getInt( "AIRCON_TEMP_SET_0502", 23 );
	    			preThermoSet = thermoSet;
	    			thermoSet++;
	    			
	    			// Only the upper bound 30 is checked here; 30 becomes 31 and then 30 again, so
	    			// the same temperature is sent once more.
	    			if (thermoSet > 30) {
		    			thermoSet = 30;
		    		}
	    			
	    			// Records the new value under the current mode so btnStatus sees it before the
	    			// device answers.
	    			if (operMode.equals(OperationModeEnum.Auto.toString())) {
	    				global.setAutoTempSet(thermoSet);
	    			}
	    			else if (operMode.equals(OperationModeEnum.Cool.toString()) || operMode.equals(OperationModeEnum.CoolClean.toString())) {
	    							
	    				global.setCoolTempSet(thermoSet);
	    			}
	    			else if (operMode.equals(OperationModeEnum.Dry.toString()) || operMode.equals(OperationModeEnum.DryClean.toString())) {			
	    				global.setDryTempSet(thermoSet);
	    			}
	    			else if (operMode.equals(OperationModeEnum.Heat.toString()) || operMode.equals(OperationModeEnum.HeatClean.toString())) {
	    				global.setHeatTempSet(thermoSet);
	    			}
	    			
	    			// 바로 set temp하기
					mACController.sendTempSet(thermoSet);
					// Popup and close runnable are set up before sendCommand; a status broadcast
					// that arrives afterwards closes the popup ahead of the timer.
					waitingPopup.show();
					waitingPopupClose.post(runnable);
					mACController.sendCommand();
				}
        		break;
    		case R.id.ac_btn_thermo_down :	///온도감소 버튼
    			//이하동문 단지 이 조건에 맞으면 실행. 
    			//heat일땐 최소온도가 lowLimit_Heat, 그 외는 lowLimit_etc
    			if( global.is_FAC() && !operMode.equals(OperationModeEnum.Auto.toString() ) && !operMode.equals(OperationModeEnum.Wind.toString() )
     		 	||  global.is_RAC() && !operMode.equals(OperationModeEnum.Dry.toString()  ) && !operMode.equals(OperationModeEnum.Wind.toString() )) {
	    			AcActivity.vib();
	    			thermoSet = pref.getInt( "AIRCON_TEMP_SET_0502", 23);
	    			preThermoSet = thermoSet;
	    			// Each mode clamps to its own floor, Heat to lowLimit_Heat and the others to
	    			// lowLimit_etc; example FAC Cool at 18 goes to 17 and back to 18.
	    			thermoSet--;
	    			
		    		if (operMode.equals(OperationModeEnum.Auto.toString())) {
		    				if (thermoSet < lowLimit_etc) {
		    					thermoSet = lowLimit_etc;
		    				}
		    				
	    				global.setAutoTempSet(thermoSet);
		    		}
		    		else if (operMode.equals(OperationModeEnum.Cool.toString()) || operMode.equals(OperationModeEnum.CoolClean.toString())) {
		    			
		    				if (thermoSet < lowLimit_etc) {
		    					thermoSet = lowLimit_etc;
		    				}
		    				
		    			global.setCoolTempSet(thermoSet);
		    		}
		    		else if (operMode.equals(OperationModeEnum.Dry.toString()) || operMode.equals(OperationModeEnum.DryClean.toString())) {
		    				if (thermoSet < lowLimit_etc) {
		    					thermoSet = lowLimit_etc;
		    				}
		    				
		    				global.setDryTempSet(thermoSet);
		    		}
		    		else if (operMode.equals(OperationModeEnum.Heat.toString()) || operMode.equals(OperationModeEnum.HeatClean.toString())) {
		    			
		    				if (thermoSet < lowLimit_Heat) {
		    					thermoSet = lowLimit_Heat;
		    				}
		    				
		    			global.setHeatTempSet(thermoSet);
		    		}
	    			
	    			mACController.sendTempSet(thermoSet);
	    			waitingPopup.show();
	    			waitingPopupClose.post(runnable);
	    			mACController.sendCommand();
	    	}
        	break;
    		
    		// 풍량조절
    	case R.id.ac_btn_wind_up :			///풍량증가 버튼주기
    		//현재 auto거나 dry상태가 아닐때만
    			if(!operMode.equals(OperationModeEnum.Auto.toString() ) && !operMode.equals(OperationModeEnum.Dry.toString() )){
    				// Auto and Dry modes leave the fan level alone; every other mode steps through
    				// windLevel.
    				AcActivity.vib();
	    			
	    			// Kept so the runnable can tell a clamped press (same index) from a real
	    			// change.
	    			preWindLevelIdx = windLevelIdx; // 팝업 실행여부 판단위해서 저장한다.
	   			
    				windLevelIdx++;
	    			// At Turbo the index is clamped and no level is sent, yet Turbo is saved again
	    			// and sendCommand still runs.
	    			if (windLevelIdx > 3) {
		    			windLevelIdx = 3;
		    		}
	    			else {
		    			mACController.sendWindLevel(windLevel[windLevelIdx]);
		    		}
	    			
	    			saveWindLevel(windLevel[windLevelIdx].toString());
	    			
	    			waitingPopup.show();
	    			waitingPopupClose.post(runnable);
	    			mACController.sendCommand();
    			}
    		break;
    	case R.id.ac_btn_wind_down :		///풍량감소 버튼주기
    			if(!operMode.equals(OperationModeEnum.Auto.toString() ) && !operMode.equals(OperationModeEnum.Dry.toString() )){
		    		AcActivity.vib();
		    		
		    		preWindLevelIdx = windLevelIdx;	
 		    		windLevelIdx--;
		    		// Wind mode stops at index 1 (Mid), matching btnStatus, which disables wind
		    		// down at Mid there; other modes stop at index 0 (Auto).
		    		if (operMode.equals(OperationModeEnum.Wind.toString())) {
		    			if (windLevelIdx < 1) {
		    				windLevelIdx = 1;
		    			}
		    		} else {
		    			if (windLevelIdx < 0) {
			    			windLevelIdx = 0;
			    		} 
		    		}
		    		
	    			// Unlike wind up, the level is sent even after clamping; example Cool at Auto
	    			// sends Auto again.
	    			mACController.sendWindLevel(windLevel[windLevelIdx]);
	    			saveWindLevel(windLevel[windLevelIdx].toString());
	    			
	    			waitingPopup.show();
	    			waitingPopupClose.post(runnable);
	    			mACController.sendCommand();
    			}
        		break;
    	// Opens the direction dialog instead of sending at once; the permit stays false until the
    	// OK listener or the dismiss listener restores it.
    	case R.id.ac_btn_wind_direction :	///풍향 버튼
    		// send wind direction
    		AcActivity.vib();

    		// listener 설정
    		OnClickListener okListener = new OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				// List positions map to directions: in Auto 0 Indirect and 1 Direct; otherwise
    				// 0 Center, 1 Wide, 2 Left, 3 Right, 4 Long; with nothing checked Off is sent.
    				ArrayList <AcListItem> arrResult = dialog.getResultArray( AcDefine.Popup.WIND_DIRECTION);
    				// Read again at confirm time so a mode reported while the dialog was open
    				// picks the matching list layout; this local shadows the field only inside the
    				// listener.
    				String operMode = pref.getString("AIRCON_OPER_MODE_0502", OperationModeEnum.Cool.toString());
    				
					if (operMode.equals(OperationModeEnum.Auto.toString())) {
						// auto의 경우 풍향이 간접, 직접, 끔으로 나온다.
						if (arrResult.get(0).checked == true) {
   							mACController.sendWindDirection(WindDirectionEnum.Indirect);
   							saveWindDirection(WindDirectionEnum.Indirect);
    					} else if(arrResult.get(1).checked == true) {
    						mACController.sendWindDirection(WindDirectionEnum.Direct);
    						saveWindDirection(WindDirectionEnum.Direct);
    					} else {
    						mACController.sendWindDirection(WindDirectionEnum.Off);
    						saveWindDirection(WindDirectionEnum.Off);
    					}
					} else {
						if (arrResult.get(0).checked == true) {
    						mACController.sendWindDirection(WindDirectionEnum.Center);
    						saveWindDirection(WindDirectionEnum.Center);
    					}
    					else if (arrResult.get(1).checked == true) {
    						mACController.sendWindDirection(WindDirectionEnum.Wide);
    						saveWindDirection(WindDirectionEnum.Wide);
    					}
    					else if (arrResult.get(2).checked == true) {
    						mACController.sendWindDirection(WindDirectionEnum.Left);
    						saveWindDirection(WindDirectionEnum.Left);
    					}
    					else if (arrResult.get(3).checked == true) {
    						mACController.sendWindDirection(WindDirectionEnum.Right);
    						saveWindDirection(WindDirectionEnum.Right);
    					}    					
    					else if (arrResult.get(4).checked == true) {
    						mACController.sendWindDirection(WindDirectionEnum.Long);
    						saveWindDirection(WindDirectionEnum.Long);
    					} else {
    						mACController.sendWindDirection(WindDirectionEnum.Off);
    						saveWindDirection(WindDirectionEnum.Off);
    					}
					}
					
					mACController.sendCommand();
					dialog.close();
					// The wind-direction path keeps the pop permit blocked until the user
					// confirms or dismisses the dialog.
					global.setPopPermit(true);
    			}
    		};
    		
			// The OK listener is set again on every open, and the isShowing check keeps a second
			// click from showing the dialog twice.
			dialog.setTitle( getResources().getString(R.string.ac_wind_direction));
			// listener setting
			dialog.setPositiveButton( okListener );
    		if (!dialog.isShowing()) {
	    		dialog.show();
	    	}
        	break;
    	}
    }
}
