/*
 * Drives an air-conditioner LCD panel fragment from values that other code stores in a private
 * SharedPreferences file and announces by broadcast. The receiver is built in onCreateView,
 * registered in onResume and unregistered in onPause; each broadcast re-reads the preferences and
 * repaints the power state, temperatures, timer icon, mode and wind-level labels. The power button
 * does not change the screen itself; it sends the opposite power value through the controller, and
 * the screen follows once a later status broadcast reports it. Each highlight animation runs a
 * worker thread that posts eight frame messages, 50 ms apart, to a Handler that restyles one
 * label.
 */
package com.sec.android.allShareControlTab.ac.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.allsharecontrol.fac.michelangelo.dataset.AirconStatusData;
import com.sec.android.allShareControlTab.R;
import com.sec.android.allShareControlTab.ac.AcGlobalData;
import com.sec.android.allShareControlTab.ac.activity.AcActivity;
import com.sec.android.allShareControlTab.util.GlobalVariables;
import com.sec.android.allsharecontrol.da.aircon.AirconController;

/**
 * Fields are filled in onCreateView, and most are read later from the receiver and the Handlers,
 * so none of them may be used before the view exists.
 */
public class AcLCDScreen extends Fragment implements View.OnClickListener{

	AirconController mACController;
	/**
	 * Last power state reported through the preferences; lcdPowerControl paints from it and
	 * onClick sends its opposite.
	 */
	boolean powerOn;
	Button powerBtn;
	ImageView timer;

	View screenOn, screenOff, screenContents; //for changing LCD screen
	TextView modeDescTitle, modeDescDesc;
	ImageView modeIcon;

	View thermoSetWrapper;
	TextView coolHeat;
	TextView fan;
	TextView windLev;
	View windLevBg;
	TextView setThermo, curThermo;

	SharedPreferences.Editor mEdit;
	SharedPreferences pref;
	View v;

	AcGlobalData global;
	/**
	 * Set from the preferences on every broadcast, just before setLCDStatusPanel reads it.
	 */
	String operMode;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so the layout's root params come from its own attributes.
		v = inflater.inflate(R.layout.ac_lcd_screen, null );
		pref = getActivity().getSharedPreferences("AIRCON_SHARED_PREFERENCE_PROTOTYPE_0423",Context.MODE_PRIVATE);
		// Relies on the application object being an AcGlobalData; the cast throws otherwise.
		global = (AcGlobalData)getActivity().getApplicationContext();
		// May be null; onClick and onResume check for null, and the receiver fetches it again
		// while it is null.
		mACController = (AirconController) GlobalVariables.getCurrentDevice();

		powerBtn = (Button) v.findViewById(R.id.ac_btn_power);
		timer = (ImageView) v.findViewById(R.id.ac_timer);
		// Hidden until a reservation broadcast shows it.
		timer.setVisibility(View.INVISIBLE);

		mEdit = pref.edit();
		screenOn = v.findViewById(R.id.ac_lcd_screen_on);
		screenOff = v.findViewById(R.id.ac_lcd_screen_off);
		screenContents = v.findViewById(R.id.ac_lcd_contents);

		thermoSetWrapper = v.findViewById(R.id.AcThermoSetWrapper);
		coolHeat = (TextView) v.findViewById(R.id.ac_idc_cool);
		fan = (TextView) v.findViewById(R.id.ac_idc_fresh);
		windLev = (TextView) v.findViewById(R.id.ac_idc_turbo);
		windLevBg = (LinearLayout) v.findViewById(R.id.ac_wind_level_bg);
		// FAC shows the wind-level box and fan label, RAC hides them; if neither holds, the
		// layout's own visibility stays.
		if(global.is_FAC()){
			windLevBg.setVisibility(View.VISIBLE);
			fan.setVisibility(View.VISIBLE);
		} else if(global.is_RAC()){
			windLevBg.setVisibility(View.INVISIBLE);
			fan.setVisibility(View.INVISIBLE);
		}
		setThermo = (TextView) v.findViewById(R.id.ac_wish_thermo);
		curThermo = (TextView) v.findViewById(R.id.ac_cur_thermo);

		modeDescTitle = (TextView) v.findViewById(R.id.ac_operation_desc_title);
		modeDescDesc = (TextView) v.findViewById(R.id.ac_operation_desc_desc);
		modeIcon = (ImageView) v.findViewById(R.id.ac_operation_desc_icon);

		// Every new view starts in the off state, which also calls initSystemBuffer and stores
		// powerState as false, until the first status broadcast says otherwise.
		powerOn = false;
		lcdPowerControl();

		powerBtn.setOnClickListener(this);


		// Only built here; it receives nothing until onResume registers it.
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if(mACController == null||mACController instanceof AirconController == false)
					mACController = (AirconController) GlobalVariables.getCurrentDevice();	
				// Falls back to Cool when no mode has been stored.
				operMode = pref.getString("AIRCON_OPER_MODE_0502", AirconStatusData.OperationModeEnum.Cool.toString());

				// This check is not part of the else-if chain below, so it runs alongside the
				// other branches.
				if (intent.getAction().equals("AIRCON_SHARED_PREFERENCE_PROTOTYPE_OPERATION_MODE_0524")){
					// a mode change suppresses the next wind level highlight
					blockWindLevHighLight();
				}

				if (intent.getAction().equals("AIRCON_SHARED_PREFERENCE_PROTOTYPE_STATUS_0430")) {
					// Both temperatures default to 23 when not yet stored.
					int tempNow = pref.getInt("AIRCON_TEMP_NOW_0502", 23);
					int tempSet = pref.getInt("AIRCON_TEMP_SET_0502", 23);

					setThermo.setText(Integer.toString(tempSet));
					curThermo.setText(Integer.toString(tempNow));

					// A power value other than On or Off leaves powerOn and the screen as they
					// were.
					String power = pref.getString("AIRCON_POWER_0502", "Off");
					if (power.equals("On")) {
						powerOn = true;
						lcdPowerControl();
					} else if (power.equals("Off")) {
						powerOn = false;
						lcdPowerControl();
					}
					// Runs on every status broadcast, whether the unit is on or off.
					setLCDStatusPanel();
				}else if(intent.getAction().equals("AIRCON_SHARED_PREFERENCE_PROTOTYPE_RESERVATION_ON_0503")
						|| intent.getAction().equals("AIRCON_SHARED_PREFERENCE_PROTOTYPE_RESERVATION_OFF_0503")){
					// Either reservation action shows the timer icon; only the timer-off action
					// hides it again.
					timer.setVisibility(View.VISIBLE);
				}else if(intent.getAction().equals("AIRCON_INTENT_FILTER_TIMER_OFF_0524")){
					timer.setVisibility(View.INVISIBLE);
				}else if(intent.getAction().equals("AIRCON_INTENT_FILTER_WIND_LEVEL_0626")){

					// One-shot gate: after a mode broadcast the next wind-level broadcast only
					// re-arms the flag. For example, mode then wind gives no animation, and a
					// second wind broadcast animates.
					if(windLevHighLightPermit)
						windHighlight();
					else
						windLevHighLightPermit = true;
				}
			}};

			return v;
	}
	/**
	 * True by default; cleared only by blockWindLevHighLight and set back by the wind-level
	 * branch.
	 */
	boolean windLevHighLightPermit = true;

	public void blockWindLevHighLight(){
		windLevHighLightPermit = false;
	} 

	/**
	 * Repaints the wind and mode labels from the preferences and the operMode already read by the
	 * receiver. Low and Mid share the low label; an unknown value, including the "#" default,
	 * leaves the label as it was.
	 */
	public void setLCDStatusPanel(){
		String windLevelStr = pref.getString("AIRCON_WIND_LEVEL_0502", "#");

		if(windLevelStr.equals(AirconStatusData.WindLevelEnum.Low.toString()) || windLevelStr.equals(AirconStatusData.WindLevelEnum.Mid.toString())){
			windLev.setText(getActivity().getString(R.string.ac_low));
		}
		else if(windLevelStr.equals(AirconStatusData.WindLevelEnum.High.toString())){
			windLev.setText(getActivity().getString(R.string.ac_high));
		}
		else if(windLevelStr.equals(AirconStatusData.WindLevelEnum.Turbo.toString())){
			windLev.setText(getActivity().getString(R.string.ac_turbo));
		}
		else if(windLevelStr.equals(AirconStatusData.WindLevelEnum.Auto.toString())){ 
			windLev.setText(getActivity().getString(R.string.ac_auto_wind));
		}

		String windDir = pref.getString("AIRCON_WIND_DIRECTION_0502", AirconStatusData.WindDirectionEnum.Off.toString());
		// Checked after the wind level, so a Long direction replaces whatever level text was just
		// set with the auto label.
		if(windDir.equals(AirconStatusData.WindDirectionEnum.Long.toString()))
			windLev.setText(getResources().getString(R.string.ac_auto_wind));

		// In Auto mode FAC hides the temperature setting and RAC shows it.
		if(operMode.equals(AirconStatusData.OperationModeEnum.Auto.toString())){
			if(global.is_FAC()){
				thermoSetWrapper.setVisibility(View.INVISIBLE);
			}
			else if(global.is_RAC())
				thermoSetWrapper.setVisibility(View.VISIBLE);
			coolHeat.setVisibility(View.VISIBLE);
			fan.setVisibility(View.INVISIBLE);
			coolHeat.setText(getActivity().getString(R.string.ac_auto));
		} else if(operMode.equals(AirconStatusData.OperationModeEnum.Cool.toString())){
			thermoSetWrapper.setVisibility(View.VISIBLE);
			coolHeat.setText(getActivity().getString(R.string.ac_cool));
			coolHeat.setVisibility(View.VISIBLE);
			fan.setVisibility(View.INVISIBLE);
		} else if(operMode.equals(AirconStatusData.OperationModeEnum.Dry.toString())){
			if(global.is_FAC()){
				thermoSetWrapper.setVisibility(View.VISIBLE);
			}
			else if(global.is_RAC()){
				thermoSetWrapper.setVisibility(View.INVISIBLE);
			}
			coolHeat.setText(getActivity().getString(R.string.ac_dry));
			coolHeat.setVisibility(View.VISIBLE);
			fan.setVisibility(View.INVISIBLE);
		} else if(operMode.equals(AirconStatusData.OperationModeEnum.CoolClean.toString())){
			thermoSetWrapper.setVisibility(View.VISIBLE);
			coolHeat.setText(getActivity().getString(R.string.ac_cool));
			coolHeat.setVisibility(View.VISIBLE);
			fan.setVisibility(View.VISIBLE);
		} else if(operMode.equals(AirconStatusData.OperationModeEnum.DryClean.toString())){
			thermoSetWrapper.setVisibility(View.VISIBLE);
			coolHeat.setText(getActivity().getString(R.string.ac_dry));
			coolHeat.setVisibility(View.VISIBLE);
			fan.setVisibility(View.VISIBLE);
		} else if(operMode.equals(AirconStatusData.OperationModeEnum.HeatClean.toString())){
			thermoSetWrapper.setVisibility(View.VISIBLE);
			coolHeat.setText(getActivity().getString(R.string.ac_heat));
			coolHeat.setVisibility(View.VISIBLE);
			fan.setVisibility(View.VISIBLE);
		} else if(operMode.equals(AirconStatusData.OperationModeEnum.Heat.toString())){
			thermoSetWrapper.setVisibility(View.VISIBLE);
			coolHeat.setText(getActivity().getString(R.string.ac_heat));
			coolHeat.setVisibility(View.VISIBLE);
			fan.setVisibility(View.INVISIBLE);
		} else if(operMode.equals(AirconStatusData.OperationModeEnum.Wind.toString())){
			thermoSetWrapper.setVisibility(View.INVISIBLE);
			if(global.is_FAC()){
				coolHeat.setVisibility(View.INVISIBLE);
				fan.setVisibility(View.VISIBLE);
			}
			else if(global.is_RAC()){
				coolHeat.setText(getResources().getString(R.string.ac_fan));
				coolHeat.setVisibility(View.VISIBLE);
			}
		}

		// Applied after the mode branches, so on RAC the fan label and wind-level box stay hidden
		// even in the Clean modes.
		if(global.is_RAC()){
			windLevBg.setVisibility(View.INVISIBLE);
			fan.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onResume() {		
		
		// Registers every action the receiver may get; some of them fall through all of its
		// branches with no effect.
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("AIRCON_SHARED_PREFERENCE_PROTOTYPE_STATUS_0430");
		mFilter.addAction("AIRCON_SHARED_PREFERENCE_PROTOTYPE_RESERVATION_ON_0503");
		mFilter.addAction("AIRCON_SHARED_PREFERENCE_PROTOTYPE_RESERVATION_OFF_0503");
		mFilter.addAction("AIRCON_SHARED_PREFERENCE_PROTOTYPE_RESET_RESERV_ON_0508");
		mFilter.addAction("AIRCON_SHARED_PREFERENCE_PROTOTYPE_RESET_RESERV_OFF_0508");
		mFilter.addAction("AIRCON_INTENT_FILTER_TIMER_OFF_0524");
		mFilter.addAction("AIRCON_SHARED_PREFERENCE_PROTOTYPE_OPERATION_MODE_0524");
		mFilter.addAction("AIRCON_INTENT_FILTER_WIND_LEVEL_0626");
		getActivity().registerReceiver(mReceiver, mFilter);

		// The receiver's own status action, so after registration the panel repaints at once from
		// the stored values.
		Intent intent1 = new Intent("AIRCON_SHARED_PREFERENCE_PROTOTYPE_STATUS_0430");

		// Skipped while there is no controller, leaving the off screen from onCreateView.
		if (mACController != null)
			getActivity().sendBroadcast(intent1);

		super.onResume();
	}

	@Override
	public void onPause() {		
		// Pairs with the registration in onResume; without it the activity would hold a receiver
		// bound to this fragment's views.
		getActivity().unregisterReceiver(mReceiver);
		super.onPause();
	}
	@Override
	public void onDestroyView(){
		// Drops queued animation frames so the Handlers do not restyle views after they are
		// destroyed.
		operHandler.removeMessages(0);
		operHandler.removeCallbacks(operHighLight);
		windHandler.removeMessages(0);
		windHandler.removeCallbacks(windHighLight);
		fanHandler.removeMessages(0);
		fanHandler.removeCallbacks(fanHighLight);
		super.onDestroyView();
	}

	BroadcastReceiver mReceiver;

	/**
	 * Paints the on or off screen from powerOn and stores the button's selected state as
	 * "powerState". Turning off also calls initSystemBuffer on the application object.
	 */
	void lcdPowerControl(){		
		if(powerOn){
			powerBtn.setSelected(powerOn);
			screenOn.setVisibility(View.VISIBLE);
			screenOff.setVisibility(View.GONE);
			screenContents.setVisibility(View.VISIBLE);
		}
		else{
			powerBtn.setSelected(powerOn);
			screenOn.setVisibility(View.GONE);
			screenOff.setVisibility(View.VISIBLE);
			screenContents.setVisibility(View.GONE);
			global.initSystemBuffer();
		}
		// The button's selected state is set from powerOn just above, so the stored value equals
		// powerOn.
		mEdit.putBoolean("powerState", powerBtn.isSelected());
		mEdit.commit();
	}

	@Override	
	public void onClick(View v) {
		// Vibrates before the id is checked, so any click routed here vibrates.
		AcActivity.vib();
		switch(v.getId()) {
		case R.id.ac_btn_power:{
			// With no controller the click does nothing beyond the vibration.
			if(mACController == null)
				break;
			// Sends the opposite of the last reported state; powerOn itself is left for the next
			// status broadcast to update.
			if(powerOn)
				mACController.sendPower(AirconStatusData.OnOffEnum.Off);
			else
				mACController.sendPower(AirconStatusData.OnOffEnum.On);
			// Called after sendPower, in that order, for either power value.
			mACController.sendCommand();
		}
		break;
		default:
			break;
		}
	}

	Thread operHighLight = null;
	Thread fanHighLight = null;
	Thread windHighLight = null;

	/**
	 * Sets the title, description and icon for mode numbers 0 to 4; any other number leaves all
	 * three unchanged.
	 */
	public void changeModeDescription(int modeNum){
		switch(modeNum){
		case 0: { //Auto
			modeDescTitle.setText(getResources().getString(R.string.ac_auto));
			modeDescDesc.setText(getResources().getString(R.string.ac_auto_mode_desc));
			modeIcon.setImageResource(R.drawable.ac_info_icon_auto);
		}break;
		case 1:{ //Cool
			modeDescTitle.setText(getResources().getString(R.string.ac_cool));
			modeDescDesc.setText(getResources().getString(R.string.ac_cool_mode_desc));
			modeIcon.setImageResource(R.drawable.ac_info_icon_cool);
		}break;
		case 2:{ //Dry
			modeDescTitle.setText(getResources().getString(R.string.ac_dry));
			modeDescDesc.setText(getResources().getString(R.string.ac_dry_mode_desc));
			modeIcon.setImageResource(R.drawable.ac_info_icon_dry);
		}break;
		case 3: { //Fan
			modeDescTitle.setText(getResources().getString(R.string.ac_fan));
			modeDescDesc.setText(getResources().getString(R.string.ac_fan_mode_desc));
			modeIcon.setImageResource(R.drawable.ac_info_icon_fan);

		}break;
		case 4: { //Heat
			modeDescTitle.setText(getResources().getString(R.string.ac_heat));
			modeDescDesc.setText(getResources().getString(R.string.ac_heat_mode_desc));
			modeIcon.setImageResource(R.drawable.ac_info_icon_heat);
		}break;
		}
	}

	/**
	 * Interrupts the previous worker, drops its queued frames and starts a fresh eight-frame run.
	 * The same steps are used by fanHighlight and windHighlight with their own thread and Handler.
	 */
	public void operationHighlight(){
		if(operHighLight != null && !operHighLight.isInterrupted())
			operHighLight.interrupt();
		operHandler.removeMessages(0);
		operHighLight = new Thread(new OperIndicatorAni());
		operHighLight.start();
	}

	public void fanHighlight(){
		if(fanHighLight != null && !fanHighLight.isInterrupted())
			fanHighLight.interrupt();
		fanHandler.removeMessages(0);
		fanHighLight = new Thread(new FanIndicatorAni());
		fanHighLight.start();
	}

	public void windHighlight(){
		if(windHighLight != null && !windHighLight.isInterrupted())
			windHighLight.interrupt();
		windHandler.removeMessages(0);
		windHighLight = new Thread(new windIndicatorAni());
		windHighLight.start();
	}

	/**
	 * Sends frame indexes 0 to 7, each after a 50 ms sleep, so a full run takes about 400 ms. An
	 * interrupt during a sleep is caught, so only that frame's message is skipped and the loop
	 * goes on with the next index.
	 */
	class OperIndicatorAni implements Runnable{
		@Override
		public void run() {
			for(int i=0;i<8;i++){	
				try {
					Thread.sleep(50);
					Message msg = operHandler.obtainMessage();
					msg.what = 0;
					msg.arg1 = i;
					operHandler.sendMessage(msg);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Created with no Looper argument, so it handles messages on the thread that built the
	 * fragment, where the views may be touched. Frames 0 to 3 step the background and shrink the
	 * shadow radius 15, 10, 7, 3; frame 4 drops the shadow to 0; frames 5 to 7 change only the
	 * text color.
	 */
	Handler operHandler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg){
			if(msg.what == 0){
				switch(msg.arg1){
				case 0:
					coolHeat.setBackgroundResource(R.drawable.tv_chvol_lcd_info_01);
					coolHeat.setTextColor(Color.parseColor("#ffffff"));
					coolHeat.setShadowLayer(15, 0, 0, Color.parseColor("#25aaff"));
					break;
				case 1:
					coolHeat.setBackgroundResource(R.drawable.tv_chvol_lcd_info_02);
					coolHeat.setTextColor(Color.parseColor("#ffffff"));
					coolHeat.setShadowLayer(10, 0, 0, Color.parseColor("#25aaff"));
					break;
				case 2:
					coolHeat.setBackgroundResource(R.drawable.tv_chvol_lcd_info_03);
					coolHeat.setTextColor(Color.parseColor("#ffffff"));
					coolHeat.setShadowLayer(7, 0, 0, Color.parseColor("#25aaff"));
					break;
				case 3:
					coolHeat.setBackgroundResource(R.drawable.tv_chvol_lcd_info);
					coolHeat.setTextColor(Color.parseColor("#ffffff"));
					coolHeat.setShadowLayer(3, 0, 0, Color.parseColor("#25aaff"));
					break;
				case 4:
					coolHeat.setTextColor(Color.parseColor("#ffffff"));
					coolHeat.setShadowLayer(0, 0, 0, Color.parseColor("#25aaff"));
					break;
				case 5:
					coolHeat.setTextColor(Color.parseColor("#cbe2f4"));
					break;
				case 6:
					coolHeat.setTextColor(Color.parseColor("#a6cded"));
					break;
				case 7:
					coolHeat.setTextColor(Color.parseColor("#83bae6"));
					break;
				}		 
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Same timing as OperIndicatorAni, but its frames go to fanHandler.
	 */
	class FanIndicatorAni implements Runnable{
		@Override
		public void run() {
			for(int i=0;i<8;i++){	
				try {
					Thread.sleep(50);
					Message msg = fanHandler.obtainMessage();
					msg.what = 0;
					msg.arg1 = i;
					fanHandler.sendMessage(msg);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Same frame sequence as operHandler, applied to the fan label.
	 */
	Handler fanHandler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg){
			if(msg.what == 0){
				switch(msg.arg1){
				case 0:
					fan.setBackgroundResource(R.drawable.tv_chvol_lcd_info_01);
					fan.setTextColor(Color.parseColor("#ffffff"));
					fan.setShadowLayer(15, 0, 0, Color.parseColor("#25aaff"));
					break;
				case 1:
					fan.setBackgroundResource(R.drawable.tv_chvol_lcd_info_02);
					fan.setTextColor(Color.parseColor("#ffffff"));
					fan.setShadowLayer(10, 0, 0, Color.parseColor("#25aaff"));
					break;
				case 2:
					fan.setBackgroundResource(R.drawable.tv_chvol_lcd_info_03);
					fan.setTextColor(Color.parseColor("#ffffff"));
					fan.setShadowLayer(7, 0, 0, Color.parseColor("#25aaff"));
					break;
				case 3:
					fan.setBackgroundResource(R.drawable.tv_chvol_lcd_info);
					fan.setTextColor(Color.parseColor("#ffffff"));
					fan.setShadowLayer(3, 0, 0, Color.parseColor("#25aaff"));
					break;
				case 4:
					fan.setTextColor(Color.parseColor("#ffffff"));
					fan.setShadowLayer(0, 0, 0, Color.parseColor("#25aaff"));
					break;
				case 5:
					fan.setTextColor(Color.parseColor("#cbe2f4"));
					break;
				case 6:
					fan.setTextColor(Color.parseColor("#a6cded"));
					break;
				case 7:
					fan.setTextColor(Color.parseColor("#83bae6"));
					break;
				}		 
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Same timing as OperIndicatorAni, but its frames go to windHandler.
	 */
	class windIndicatorAni implements Runnable{
		@Override
		public void run() {
			for(int i=0;i<8;i++){	
				try {
					Thread.sleep(50);
					Message msg = windHandler.obtainMessage();
					msg.what = 0;
					msg.arg1 = i;
					windHandler.sendMessage(msg);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Same frame sequence as operHandler, except the background frames go to the wind-level box
	 * while text color and shadow go to the wind-level label inside it.
	 */
	Handler windHandler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg){
			if(msg.what == 0){
				switch(msg.arg1){
				case 0:
					windLevBg.setBackgroundResource(R.drawable.tv_chvol_lcd_info_01);
					windLev.setTextColor(Color.parseColor("#ffffff"));
					windLev.setShadowLayer(15, 0, 0, Color.parseColor("#25aaff"));
					break;
				case 1:
					windLevBg.setBackgroundResource(R.drawable.tv_chvol_lcd_info_02);
					windLev.setTextColor(Color.parseColor("#ffffff"));
					windLev.setShadowLayer(10, 0, 0, Color.parseColor("#25aaff"));
					break;
				case 2:
					windLevBg.setBackgroundResource(R.drawable.tv_chvol_lcd_info_03);
					windLev.setTextColor(Color.parseColor("#ffffff"));
					windLev.setShadowLayer(7, 0, 0, Color.parseColor("#25aaff"));
					break;
				case 3:
					windLevBg.setBackgroundResource(R.drawable.tv_chvol_lcd_info);
					windLev.setTextColor(Color.parseColor("#ffffff"));
					windLev.setShadowLayer(3, 0, 0, Color.parseColor("#25aaff"));
					break;
				case 4:
					windLev.setTextColor(Color.parseColor("#ffffff"));
					windLev.setShadowLayer(0, 0, 0, Color.parseColor("#25aaff"));
					break;
				case 5:
					windLev.setTextColor(Color.parseColor("#cbe2f4"));
					break;
				case 6:
					windLev.setTextColor(Color.parseColor("#a6cded"));
					break;
				case 7:
					windLev.setTextColor(Color.parseColor("#83bae6"));
					break;
				}		 
			}
			super.handleMessage(msg);
		}
	};
}
