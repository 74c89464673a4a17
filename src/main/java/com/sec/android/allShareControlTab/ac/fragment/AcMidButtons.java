/*
 * Shows five air-conditioner mode buttons, keeps them in step with device status held in shared
 * preferences, and turns taps into operation-mode commands. A receiver, registered only while the
 * fragment is resumed, reads the stored power and mode strings. From these it enables and selects
 * the buttons and updates the sibling LCD fragment; on the operation-mode broadcast it also closes
 * the waiting popup and picks an LCD highlight. A tap is accepted only while the shared
 * popup-permit flag is open. It rewrites the selection, stores the new mode and sends mode,
 * temperature and wind settings through the controller. It then shows a waiting popup until the
 * broadcast, a Handler timeout or a lifecycle callback closes it and reopens the flag.
 */
package com.sec.android.allShareControlTab.ac.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.samsung.allsharecontrol.fac.michelangelo.dataset.AirconStatusData.ConvenientModeEnum;
import com.samsung.allsharecontrol.fac.michelangelo.dataset.AirconStatusData.OperationModeEnum;
import com.samsung.allsharecontrol.fac.venice.dataset.AirconStatusData.PowerEnum;
import com.sec.android.allShareControlTab.R;
import com.sec.android.allShareControlTab.ac.AcDefine;
import com.sec.android.allShareControlTab.ac.AcGlobalData;
import com.sec.android.allShareControlTab.ac.activity.AcActivity;
import com.sec.android.allShareControlTab.ac.util.AcDialog;
import com.sec.android.allShareControlTab.util.GlobalVariables;
import com.sec.android.allsharecontrol.da.aircon.AirconController;

/**
 * Expects an application context of type AcGlobalData and an AcLCDScreen with id ac_lcd_screen in
 * the same fragment manager; both are cast or looked up in onCreateView and then used without null
 * checks.
 */
public class AcMidButtons extends Fragment implements View.OnClickListener
{
	/**
	 * Application-wide state shared with other screens: per-mode pressed flags, the selection
	 * saved before a tap, per-mode temperature and wind settings, the previous mode and the
	 * popup-permit flag.
	 */
	AcGlobalData global;
	/**
	 * Shown after every accepted tap and never cancelable, so it closes only through the receiver,
	 * the Handler, onPause or onDestroyView.
	 */
	AcDialog waitingPopup;
	View rootView;
	SharedPreferences pref;
	/**
	 * Writes made in onClick stay buffered here until the commit at the end of onClick.
	 */
	SharedPreferences.Editor mEdit;
	BroadcastReceiver mReceiver;
	/**
	 * Taken from GlobalVariables when the view is built; the receiver fetches it again if it was
	 * still null then.
	 */
	AirconController mACController;
	
	AcLCDScreen acLCDScreen;
	
	/**
	 * Mapped by the code to auto, cool, dry, wind and heat in that order; in the FAC branch btn03
	 * also combines with cool, dry or heat to form the clean modes.
	 */
	Button btn00,btn01,btn02,btn03,btn04;
	/**
	 * Last power state read by the receiver. It starts false, so taps before the first broadcast
	 * send nothing, and a stored string that is neither On nor Off keeps the previous value.
	 */
	boolean powerOn;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		pref = getActivity().getSharedPreferences("AIRCON_SHARED_PREFERENCE_PROTOTYPE_0423", Context.MODE_PRIVATE);
		mEdit = pref.edit();
		global = (AcGlobalData)getActivity().getApplicationContext();		
		// May be null at this point; onResume then skips its status broadcast and the receiver
		// fetches the device again.
		mACController = (AirconController)GlobalVariables.getCurrentDevice();
		
		rootView = inflater.inflate(R.layout.ac_mid_buttons, null);
		
		// Not cancelable, so the back key cannot close it early and leave the permit flag shut.
		waitingPopup = new AcDialog(getActivity(), AcDefine.Popup.WAITING);
		waitingPopup.setCancelable(false);
		
		btn00 = (Button) rootView.findViewById(R.id.ac_btn_mid00);
		btn01 = (Button) rootView.findViewById(R.id.ac_btn_mid01);
		btn02 = (Button) rootView.findViewById(R.id.ac_btn_mid02);
		btn03 = (Button) rootView.findViewById(R.id.ac_btn_mid03);
		btn04 = (Button) rootView.findViewById(R.id.ac_btn_mid04);
				
		// Looked up once here; every later LCD call relies on this sibling fragment being present.
		acLCDScreen = (AcLCDScreen) getFragmentManager().findFragmentById(R.id.ac_lcd_screen);
		
		/**
		 * SharedPreference checking broadcaster
		 */
		mReceiver = new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context context, Intent intent)
			{				
				if(mACController == null || !(mACController instanceof AirconController))
				{
					mACController = (AirconController)GlobalVariables.getCurrentDevice();
				}
				/**
				 * Power
				 */
				String powerPref = pref.getString("AIRCON_POWER_0502", PowerEnum.Off.toString());
				
				if(powerPref.equals(PowerEnum.On.toString()))
				{
					powerOn = true;
				}
				else if(powerPref.equals(PowerEnum.Off.toString()))
				{
					powerOn = false;
				}
				// btnStatusWithPower first clears all selections and pressed flags, so the
				// branches below rebuild the selection only from the stored mode.
				btnStatusWithPower(powerOn);
				
				if (powerOn)
				{
					btn00.setEnabled(true);
					btn01.setEnabled(true);
					btn02.setEnabled(true);
					btn03.setEnabled(true);
					mACController.sendGetScheduleRequest();

					/**
					 * Operation mode
					 */
					String operPref = pref.getString("AIRCON_OPER_MODE_0502", "#");
					// Saved as the previous mode; after a tap, the waiting-popup runnable compares
					// it with the newly stored mode to choose the timeout.
					global.setPreMode(operPref);
					
					// LCD description index per mode: 0 auto, 1 cool, 2 dry, 3 wind, 4 heat. A
					// clean mode selects btn03 plus its base button and shows the base
					// description; for example, CoolClean selects btn01 and btn03 and shows 1. A
					// string matching no branch leaves every button unselected.
					if(operPref.equals(OperationModeEnum.Auto.toString()))
					{
						btn00.setSelected(true);
						global.setAutoPressed(true);
						acLCDScreen.changeModeDescription(0);
					}
					else if(operPref.equals(OperationModeEnum.Cool.toString()))
					{
						btn01.setSelected(true);
						global.setCoolPressed(true);
						acLCDScreen.changeModeDescription(1);
					}
					else if(operPref.equals(OperationModeEnum.Dry.toString()))
					{
						btn02.setSelected(true);
						global.setDryPressed(true);
						acLCDScreen.changeModeDescription(2);
					}
					else if(operPref.equals(OperationModeEnum.CoolClean.toString()))
					{
						btn01.setSelected(true);
						btn03.setSelected(true);
						global.setCoolPressed(true);
						acLCDScreen.changeModeDescription(1);
					}
					else if(operPref.equals(OperationModeEnum.DryClean.toString()))
					{
						btn02.setSelected(true);
						btn03.setSelected(true);
						global.setDryPressed(true);
						acLCDScreen.changeModeDescription(2);
					}
					else if(operPref.equals(OperationModeEnum.HeatClean.toString()))
					{
						btn03.setSelected(true);
						btn04.setSelected(true);
						global.setHeatPressed(true);
						acLCDScreen.changeModeDescription(4);
					}
					else if(operPref.equals(OperationModeEnum.Heat.toString()))
					{
						btn04.setSelected(true);
						global.setHeatPressed(true);
						acLCDScreen.changeModeDescription(4);
					}
					else if(operPref.equals(OperationModeEnum.Wind.toString()))
					{
						btn03.setSelected(true);
						global.setWindPressed(true);
						acLCDScreen.changeModeDescription(3);
					}

					// Decided by heater support alone, so a stored Heat mode on a device without a
					// heater leaves btn04 selected but disabled.
					if(mACController.isHeaterEnabled())
					{
						btn04.setEnabled(true);
					}
					else
					{
						btn04.setEnabled(false);
					}
					
					// Only the operation-mode action ends the wait; the status action refreshes
					// the buttons but leaves the popup up.
					if(intent.getAction().equals("AIRCON_SHARED_PREFERENCE_PROTOTYPE_OPERATION_MODE_0524"))
					{
						if(waitingPopup.isShowing())
						{
							// Dropping the pending timeout keeps a stale message from closing the
							// popup that a later tap shows.
							waitingPopupClose.removeMessages(0);
							waitingPopup.dismiss();
							global.setPopPermit(true);
						}
						// Compares the selection just rebuilt from preferences with the snapshot
						// setOperBtnStatus took before the tap.
						compareStatusWithBtn();
					}
				}
				else
				{
					// With power off the schedule is still requested, and all five buttons are
					// disabled.
					mACController.sendGetScheduleRequest();
					btn00.setEnabled(false);
					btn01.setEnabled(false);
					btn02.setEnabled(false);
					btn03.setEnabled(false);
					btn04.setEnabled(false);					
				}
			}
		};
		
		btn00.setOnClickListener(this);
		btn01.setOnClickListener(this);
		btn02.setOnClickListener(this);
		btn03.setOnClickListener(this);
		btn04.setOnClickListener(this);
		
		return rootView;
	}
	
	/**
	 * Chooses the LCD highlight by comparing the current selection with the snapshot stored in
	 * global. In FAC: if auto changed, it highlights the fan unless btn03 is unselected; if only
	 * btn03 changed, or btn03 is the sole selection, it highlights the fan; otherwise it
	 * highlights the operation. Example: Cool before, Cool plus btn03 after, so auto is unchanged,
	 * btn03 changed and the fan is highlighted. RAC always highlights the operation; neither type
	 * highlights nothing.
	 */
	private void compareStatusWithBtn()
	{
		if(global.is_FAC())
		{
			if(!(btn00.isSelected() == global.isBtnAutoIsSelected()))
			{
				
				if(!btn03.isSelected())
				{
					acLCDScreen.operationHighlight();
				}
				else
				{
					acLCDScreen.fanHighlight();
				}
			}
			else if(!(btn03.isSelected() == global.isBtnFanIsSelected()))
			{
				acLCDScreen.fanHighlight();
			}
			else if(!btn00.isSelected() && !btn01.isSelected() && !btn02.isSelected() && btn03.isSelected() && !btn04.isSelected())
			{
				acLCDScreen.fanHighlight();
			}
			else
			{
				acLCDScreen.operationHighlight();
			}
		}
		else if(global.is_RAC())
		{
			acLCDScreen.operationHighlight();
		}
	}
	
	/**
	 * Clears every selection, then sets clickable state from power; with power on it also resets
	 * the backgrounds and sets btn04 from heater support, which needs a non-null controller.
	 */
	private void btnStatusWithPower(boolean power)
	{
		this.buttonCancel();
		
		if (power)
		{
			btn00.setClickable(true);
			btn01.setClickable(true);
			btn02.setClickable(true);
			btn03.setClickable(true);
			btn04.setClickable(true);
			
			btn00.setBackgroundResource(R.drawable.ac_btn_mid_left);
			btn01.setBackgroundResource(R.drawable.ac_btn_mid_center);
			btn02.setBackgroundResource(R.drawable.ac_btn_mid_center);
			btn03.setBackgroundResource(R.drawable.ac_btn_mid_center);
			btn04.setBackgroundResource(R.drawable.ac_btn_mid_right);
			
			if(mACController.isHeaterEnabled())
			{
				btn04.setEnabled(true);
			}
			else
			{
				btn04.setEnabled(false);
			}
		}
		else
		{
			// Backgrounds and enabled state are left as they are here; the receiver disables the
			// buttons separately.
			btn00.setClickable(false);
			btn01.setClickable(false);
			btn02.setClickable(false);
			btn03.setClickable(false);
			btn04.setClickable(false);
		}

	}

	
	@Override
	public void onResume()
	{
		// Both actions reach the same receiver; they differ only in whether the waiting popup is
		// closed.
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("AIRCON_SHARED_PREFERENCE_PROTOTYPE_STATUS_0430");
		mFilter.addAction("AIRCON_SHARED_PREFERENCE_PROTOTYPE_OPERATION_MODE_0524");
		getActivity().registerReceiver(mReceiver, mFilter);
		// Sent after registration so the receiver refreshes the buttons as soon as delivery runs,
		// but only once a controller is known.
		Intent statusIntent = new Intent("AIRCON_SHARED_PREFERENCE_PROTOTYPE_STATUS_0430");
		if(mACController != null)
		{
			getActivity().sendBroadcast(statusIntent);
		}
		super.onResume();
	}

	@Override
	public void onPause()
	{
		// Must pair with the registration in onResume; unregistering a receiver that is not
		// registered throws IllegalArgumentException.
		getActivity().unregisterReceiver(mReceiver);
		// The permit flag is reopened here because the Handler message that would reopen it may no
		// longer find the popup showing.
		waitingPopup.dismiss();
		global.setPopPermit(true);
		super.onPause();
	}
	
	@Override
	public void onDestroyView()
	{
		// Same reset as onPause, so the permit flag is never left shut when the view goes away.
		waitingPopup.dismiss();
		global.setPopPermit(true);
		super.onDestroyView();
	}

	/**
	 * Accepts one tap at a time. It closes the permit flag and, with power on, snapshots the
	 * selection, rewrites it and stores the new mode and wind direction. It then sends the
	 * settings and starts the waiting popup. The SubTropical flag and the commit run whenever the
	 * flag was open.
	 */
	@Override
	public void onClick(View view)
	{	
		// Acts as a lock across screens: closed here and reopened only when the waiting popup is
		// closed.
		if(global.isPopPermit())
		{
			global.setPopPermit(false);
			
			if(powerOn)
			{
				AcActivity.vib();
				
				mACController.sendConvenientMode(ConvenientModeEnum.Off);
				// Must run before the selection changes; compareStatusWithBtn later compares
				// against this snapshot.
				this.setOperBtnStatus();
				acLCDScreen.blockWindLevHighLight();
				
				// FAC lets btn03 combine with cool, dry or heat into clean modes and sends wind
				// settings; RAC allows one selection and sends only mode and temperature.
				if(global.is_FAC())
				{
					switch (view.getId())
					{
					case R.id.ac_btn_mid00:
						// After buttonCancel btn00 is always false, so the toggle below always
						// ends with auto selected.
						this.buttonCancel();
						global.setAutoPressed(true);
						mEdit.putString("AIRCON_OPER_MODE_0502", OperationModeEnum.Auto.toString());
						mEdit.putString("AIRCON_WIND_DIRECTION_0502", global.getAutoWindDirection().toString());
						btn00.setSelected(!btn00.isSelected() ? true : false);
						mACController.sendOperationMode(OperationModeEnum.Auto);
						mACController.sendTempSet(global.getAutoTempSet());
						mACController.sendWindDirection(global.getAutoWindDirection());
						mACController.sendWindLevel(global.getAutoWindLevel());
						break;
						
					case R.id.ac_btn_mid01:
						// Without btn03 every button is cleared, so btn01 always ends selected.
						// With btn03 held, only the other base buttons clear, so tapping a
						// selected Cool deselects it. Example: CoolClean, tap cool, btn01 turns
						// off and Wind is sent with btn03 still selected.
						if(!btn03.isSelected()) buttonCancel();
						else { btn02.setSelected(false); btn04.setSelected(false); global.setDryPressed(false); global.setHeatPressed(false); }
						
						btn01.setSelected(!btn01.isSelected() ? true : false);
						if(btn01.isSelected())
						{
							global.setCoolPressed(true);
							mEdit.putString("AIRCON_WIND_DIRECTION_0502", global.getCoolWindDirection().toString());
							if(btn03.isSelected())
							{
								mEdit.putString("AIRCON_OPER_MODE_0502", OperationModeEnum.CoolClean.toString());
								mACController.sendOperationMode(OperationModeEnum.CoolClean);
							}
							else
							{
								mEdit.putString("AIRCON_OPER_MODE_0502", OperationModeEnum.Cool.toString());
								mACController.sendOperationMode(OperationModeEnum.Cool);
							}
							mACController.sendTempSet(global.getCoolTempSet());
							mACController.sendWindDirection(global.getCoolWindDirection());
							mACController.sendWindLevel(global.getCoolWindLevel());
						}
						else
						{
							// Fallback once the base button is deselected while btn03 stays
							// selected.
							global.setWindPressed(true);
							mEdit.putString("AIRCON_OPER_MODE_0502", OperationModeEnum.Wind.toString());
							mEdit.putString("AIRCON_WIND_DIRECTION_0502", global.getWindWindDirection().toString());
							mACController.sendOperationMode(OperationModeEnum.Wind);
							mACController.sendTempSet(global.getWindTempSet());
							mACController.sendWindDirection(global.getWindWindDirection());
							mACController.sendWindLevel(global.getWindWindLevel());
						}
						break;
						
					case R.id.ac_btn_mid02:
						// Same pattern as the cool button: btn03 is kept and dry toggles between
						// DryClean or Dry and the Wind fallback.
						if(!btn03.isSelected()) buttonCancel();
						else { btn01.setSelected(false); btn04.setSelected(false); global.setCoolPressed(false); global.setHeatPressed(false); }
						
						btn02.setSelected(!btn02.isSelected() ? true : false);
						if(btn02.isSelected())
						{
							global.setDryPressed(true);
							mEdit.putString("AIRCON_WIND_DIRECTION_0502", global.getDryWindDirection().toString());
							if(btn03.isSelected())
							{
								mEdit.putString("AIRCON_OPER_MODE_0502", OperationModeEnum.DryClean.toString());
								mACController.sendOperationMode(OperationModeEnum.DryClean);
							}
							else
							{
								mEdit.putString("AIRCON_OPER_MODE_0502", OperationModeEnum.Dry.toString());
								mACController.sendOperationMode(OperationModeEnum.Dry);
							}
							mACController.sendTempSet(global.getDryTempSet());
							mACController.sendWindDirection(global.getDryWindDirection());
							mACController.sendWindLevel(global.getDryWindLevel());
						}
						else
						{
							global.setWindPressed(true);
							mEdit.putString("AIRCON_OPER_MODE_0502", OperationModeEnum.Wind.toString());
							mEdit.putString("AIRCON_WIND_DIRECTION_0502", global.getWindWindDirection().toString());
							mACController.sendWindDirection(global.getWindWindDirection());
							mACController.sendWindLevel(global.getWindWindLevel());
							mACController.sendTempSet(global.getWindTempSet());
							mACController.sendOperationMode(OperationModeEnum.Wind);
						}
						break;
						
					// Toggles the clean modifier onto whichever base button is selected. Example:
					// Heat selected, tap to get HeatClean, tap again to get Heat. With no base
					// button selected, buttonCancel clears btn03 first, so each tap ends with
					// btn03 selected and Wind sent.
					case R.id.ac_btn_mid03:
						if(!btn01.isSelected() && !btn02.isSelected() && !btn04.isSelected())
						{
							this.buttonCancel();
						}
						
						btn03.setSelected(!btn03.isSelected());
						// Auto never combines with btn03, so it is cleared on every btn03 tap.
						btn00.setSelected(false);
						
						if(btn03.isSelected())
						{
							if(btn01.isSelected())
							{
								global.setCoolPressed(true);
								mEdit.putString("AIRCON_OPER_MODE_0502", OperationModeEnum.CoolClean.toString());
								mEdit.putString("AIRCON_WIND_DIRECTION_0502", global.getCoolWindDirection().toString());
								mACController.sendOperationMode(OperationModeEnum.CoolClean);
								mACController.sendTempSet(global.getCoolTempSet());
								mACController.sendWindDirection(global.getCoolWindDirection());
								mACController.sendWindLevel(global.getCoolWindLevel());
								
							}
							else if(btn02.isSelected())
							{
								global.setDryPressed(true);
								mEdit.putString("AIRCON_OPER_MODE_0502", OperationModeEnum.DryClean.toString());
								mEdit.putString("AIRCON_WIND_DIRECTION_0502", global.getDryWindDirection().toString());
								mACController.sendOperationMode(OperationModeEnum.DryClean);
								mACController.sendTempSet(global.getDryTempSet());
								mACController.sendWindDirection(global.getDryWindDirection());
								mACController.sendWindLevel(global.getDryWindLevel());
								
							}
							else if(btn04.isSelected())
							{
								global.setHeatPressed(true);
								mEdit.putString("AIRCON_OPER_MODE_0502", OperationModeEnum.HeatClean.toString());
								mEdit.putString("AIRCON_WIND_DIRECTION_0502", global.getHeatWindDirection().toString());
								mACController.sendOperationMode(OperationModeEnum.HeatClean);
								mACController.sendTempSet(global.getHeatTempSet());
								mACController.sendWindDirection(global.getHeatWindDirection());
								mACController.sendWindLevel(global.getHeatWindLevel());
								
							}
							else
							{
								global.setWindPressed(true);
								mEdit.putString("AIRCON_OPER_MODE_0502", OperationModeEnum.Wind.toString());
								mEdit.putString("AIRCON_WIND_DIRECTION_0502", global.getWindWindDirection().toString());
								mACController.sendOperationMode(OperationModeEnum.Wind);
								mACController.sendTempSet(global.getWindTempSet());
								mACController.sendWindDirection(global.getWindWindDirection());
								mACController.sendWindLevel(global.getWindWindLevel());
							}
						}
						else
						{
							if(btn01.isSelected())
							{
								global.setCoolPressed(true);
								mEdit.putString("AIRCON_OPER_MODE_0502", OperationModeEnum.Cool.toString());
								mEdit.putString("AIRCON_WIND_DIRECTION_0502", global.getCoolWindDirection().toString());
								mACController.sendOperationMode(OperationModeEnum.Cool);
								mACController.sendTempSet(global.getCoolTempSet());
								mACController.sendWindDirection(global.getCoolWindDirection());
								mACController.sendWindLevel(global.getCoolWindLevel());
								
							}
							else if(btn02.isSelected())
							{
								global.setDryPressed(true);
								mEdit.putString("AIRCON_OPER_MODE_0502", OperationModeEnum.Dry.toString());
								mEdit.putString("AIRCON_WIND_DIRECTION_0502", global.getDryWindDirection().toString());
								mACController.sendOperationMode(OperationModeEnum.Dry);
								mACController.sendTempSet(global.getDryTempSet());
								mACController.sendWindDirection(global.getDryWindDirection());
								mACController.sendWindLevel(global.getDryWindLevel());
								
							}
							else if(btn04.isSelected())
							{
								global.setHeatPressed(true);
								mEdit.putString("AIRCON_OPER_MODE_0502", OperationModeEnum.Heat.toString());
								mEdit.putString("AIRCON_WIND_DIRECTION_0502", global.getHeatWindDirection().toString());
								mACController.sendOperationMode(OperationModeEnum.Heat);
								mACController.sendTempSet(global.getHeatTempSet());
								mACController.sendWindLevel(global.getHeatWindLevel());
								mACController.sendWindDirection(global.getHeatWindDirection());
								
							}
							else
							{
								global.setWindPressed(true);
								mEdit.putString("AIRCON_OPER_MODE_0502", OperationModeEnum.Wind.toString());
								mEdit.putString("AIRCON_WIND_DIRECTION_0502", global.getWindWindDirection().toString());
								mACController.sendOperationMode(OperationModeEnum.Wind);
								mACController.sendTempSet(global.getWindTempSet());
								mACController.sendWindLevel(global.getWindWindLevel());
								mACController.sendWindDirection(global.getWindWindDirection());
							}
						}
						break;
						
					case R.id.ac_btn_mid04:
						// Same pattern as the cool button: btn03 is kept and heat toggles between
						// HeatClean or Heat and the Wind fallback.
						if(!btn03.isSelected()) buttonCancel();
						else { btn01.setSelected(false); btn02.setSelected(false); global.setCoolPressed(false); global.setDryPressed(false); }
						
						btn04.setSelected(!btn04.isSelected() ? true : false);
						if(btn04.isSelected())
						{
							global.setHeatPressed(true);
							mEdit.putString("AIRCON_WIND_DIRECTION_0502", global.getHeatWindDirection().toString());
							if(btn03.isSelected())
							{
								mEdit.putString("AIRCON_OPER_MODE_0502", OperationModeEnum.HeatClean.toString());
								mACController.sendOperationMode(OperationModeEnum.HeatClean);
								
							}
							else
							{
								mEdit.putString("AIRCON_OPER_MODE_0502", OperationModeEnum.Heat.toString());
								mACController.sendOperationMode(OperationModeEnum.Heat);
							}
							mACController.sendTempSet(global.getHeatTempSet());
							mACController.sendWindLevel(global.getHeatWindLevel());
							mACController.sendWindDirection(global.getHeatWindDirection());
							
						}
						else
						{
							global.setWindPressed(true);
							mEdit.putString("AIRCON_OPER_MODE_0502", OperationModeEnum.Wind.toString());
							mEdit.putString("AIRCON_WIND_DIRECTION_0502", global.getWindWindDirection().toString());
							mACController.sendOperationMode(OperationModeEnum.Wind);
							mACController.sendTempSet(global.getWindTempSet());
							mACController.sendWindLevel(global.getWindWindLevel());
							mACController.sendWindDirection(global.getWindWindDirection());
						}
						break;
					}
				}
				else if(global.is_RAC())
				{
					// Clears every button first, so each RAC tap ends with exactly the tapped
					// button selected.
					this.buttonCancel();
					
					switch (view.getId())
					{
					case R.id.ac_btn_mid00:
						btn00.setSelected(true);
						global.setAutoPressed(true);
						mEdit.putString("AIRCON_OPER_MODE_0502", OperationModeEnum.Auto.toString());
						mEdit.putString("AIRCON_WIND_DIRECTION_0502", global.getAutoWindDirection().toString());
						mACController.sendOperationMode(OperationModeEnum.Auto);
						mACController.sendTempSet(global.getAutoTempSet());
						break;
						
					case R.id.ac_btn_mid01:
						btn01.setSelected(true);
						global.setCoolPressed(true);
						
						mEdit.putString("AIRCON_OPER_MODE_0502", OperationModeEnum.Cool.toString());
						mEdit.putString("AIRCON_WIND_DIRECTION_0502", global.getCoolWindDirection().toString());
						mACController.sendOperationMode(OperationModeEnum.Cool);
						mACController.sendTempSet(global.getCoolTempSet());
						break;
						
					case R.id.ac_btn_mid02:
						btn02.setSelected(true);
						global.setDryPressed(true);
						mEdit.putString("AIRCON_OPER_MODE_0502", OperationModeEnum.Dry.toString());
						mEdit.putString("AIRCON_WIND_DIRECTION_0502", global.getDryWindDirection().toString());
						mACController.sendOperationMode(OperationModeEnum.Dry);
						mACController.sendTempSet(global.getDryTempSet());
						break;
						
					case R.id.ac_btn_mid03:
						btn03.setSelected(true);
						global.setWindPressed(true);
						mEdit.putString("AIRCON_OPER_MODE_0502", OperationModeEnum.Wind.toString());
						mEdit.putString("AIRCON_WIND_DIRECTION_0502", global.getWindWindDirection().toString());
						mACController.sendOperationMode(OperationModeEnum.Wind);
						mACController.sendTempSet(global.getWindTempSet());
						break;
						
					case R.id.ac_btn_mid04:
						btn04.setSelected(true);
						global.setHeatPressed(true);
						mEdit.putString("AIRCON_OPER_MODE_0502", OperationModeEnum.Heat.toString());
						mEdit.putString("AIRCON_WIND_DIRECTION_0502", global.getHeatWindDirection().toString());
						mACController.sendOperationMode(OperationModeEnum.Heat);
						mACController.sendTempSet(global.getHeatTempSet());
						break;
					}
				}
				
				// Closes other popups before the waiting popup is shown.
				Intent closeAll = new Intent("AIRCON_INTENT_FILTER_CLOSE_ALL_POPUP_0529");
				getActivity().sendBroadcast(closeAll);
				
				waitingPopup.show();
				// Close the waiting popup quickly if the mode is unchanged, otherwise after a timeout
				waitingPopupClose.post(new Runnable()
				{
					@Override
					public void run()
					{
						// Posted, so it runs after onClick returns and the commit below has stored
						// the new mode. Example: previous mode Cool and the tap stored Cool again,
						// so the popup closes after 500 ms; a changed mode waits up to 10000 ms
						// unless the operation-mode broadcast closes it sooner.
						if(global.getPreMode().equals(pref.getString("AIRCON_OPER_MODE_0502", OperationModeEnum.Unknown.toString())))
						{
							waitingPopupClose.sendEmptyMessageDelayed(0, 500);
						}
						else
						{
							waitingPopupClose.sendEmptyMessageDelayed(0, 10000);
						}
					}
				});
				mACController.sendCommand();
			}
			// Written whenever the gate was open, even when power is off; the editor is
			// committed here so these writes reach the preferences.
			mEdit.putBoolean("SubTropical", btn01.isSelected());
			mEdit.commit();
		}
	}
	
	/**
	 * Created with the fragment on the thread that builds it. Message 0, used by both timeouts,
	 * closes the popup and reopens the permit flag; other codes are ignored.
	 */
	private Handler waitingPopupClose = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 0:
				// The isShowing check makes a late timeout harmless once the receiver or a
				// lifecycle callback has already closed the popup.
				if(waitingPopup.isShowing())
				{
					waitingPopup.dismiss();
					global.setPopPermit(true);
				}
				break;

			default:
				break;
			}
		}
	};
	
	/**
	 * Saves the current selection into global, where compareStatusWithBtn reads it after the
	 * device confirms the mode.
	 */
	public void setOperBtnStatus()
	{
		global.setBtnAutoIsSelected(btn00.isSelected());
		global.setBtnCoolIsSelected(btn01.isSelected());
		global.setBtnDryIsSelected(btn02.isSelected());
		global.setBtnFanIsSelected(btn03.isSelected());
		global.setBtnHeatIsSelected(btn04.isSelected());
	}
	
	/**
	 * Clears only the visible selection and the pressed flags; the saved snapshot and buffered
	 * preference writes are left untouched.
	 */
	private void buttonCancel()
	{
		btn00.setSelected(false);
		btn01.setSelected(false);
		btn02.setSelected(false);
		btn03.setSelected(false);
		btn04.setSelected(false);
		
		global.setAutoPressed(false);
		global.setCoolPressed(false);
		global.setDryPressed(false);
		global.setWindPressed(false);
		global.setHeatPressed(false);
	}

}
