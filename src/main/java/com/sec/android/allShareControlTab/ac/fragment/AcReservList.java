/*
 * Shows a three-row reservation list (a header row, an on-timer row and an off-timer row) and
 * keeps the two timer rows in step with the air conditioner's schedule. A broadcast receiver,
 * registered only between onResume and onPause, reads schedule values from shared preferences and
 * turns them into each row's time text and day description. Tapping a timer row opens a
 * time-setting dialog that starts from the stored time, days and repeat type; confirming it
 * updates the row and sends a set-schedule request to the current controller. The on and off
 * timers each keep their own date, seven-day flags and repeat type, and these seed the next
 * dialog. A global pop-permit flag lets only one tap open a dialog at a time.
 */
package com.sec.android.allShareControlTab.ac.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.Toast;

import com.samsung.allsharecontrol.fac.dataset.DaySelection;
import com.samsung.allsharecontrol.fac.dataset.ScheduleTypeEnum;
import com.sec.android.allShareControlTab.R;
import com.sec.android.allShareControlTab.ac.AcDefine;
import com.sec.android.allShareControlTab.ac.AcGlobalData;
import com.sec.android.allShareControlTab.ac.activity.AcActivity;
import com.sec.android.allShareControlTab.ac.util.AcAdapter;
import com.sec.android.allShareControlTab.ac.util.AcDialog;
import com.sec.android.allShareControlTab.ac.util.AcListItem;
import com.sec.android.allShareControlTab.util.GlobalVariables;
import com.sec.android.allShareControlTab.util.LogUtil;
import com.sec.android.allsharecontrol.da.aircon.AirconController;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class AcReservList extends Fragment implements OnItemClickListener{
	/**
	 * Application object, cast from the application context; onItemClick uses its pop-permit flag
	 * to block a second popup while one is open.
	 */
	AcGlobalData global;
	AcAdapter adapter;
	/**
	 * Two separate time-setting dialogs, one per timer row, so that each one keeps its own time
	 * and day selections.
	 */
	AcDialog on,off;
	AirconController mACController;
	/**
	 * Time and day flags read back from whichever dialog was confirmed last; both are overwritten
	 * on each confirm.
	 */
	Date reservDate;
    boolean[] reservDay;
    SharedPreferences pref;
    String str_onTimer,str_offTimer, str_title, str_am, str_pm;
    BroadcastReceiver mReceiver;
    /**
     * When true, the am/pm label goes before the time, as in "AM 06:00"; otherwise it goes after
     * it, as in "06:00 AM".
     */
    boolean KOREAN = false;
		
    /**
     * State that seeds the on-timer dialog: repeat type, time and day flags, indexed 0 = Sunday
     * through 6 = Saturday.
     */
    String repeatTypeOn = ""; 
	Date onDate = null;
	boolean onWeekDay[] = new boolean[7];
	
	/**
	 * Off-timer counterpart of the on-timer state above, with the same layout.
	 */
	String repeatTypeOff = "";
	Date offDate = null;
	boolean offWeekDay[] = new boolean[7];
	
	/**
	 * Rows in adapter order. Index 0 is the header, 1 is the on timer and 2 is the off timer, and
	 * every method here addresses rows by these indexes.
	 */
	ArrayList<AcListItem> arrItem;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {    	    	
		pref = getActivity().getSharedPreferences("AIRCON_SHARED_PREFERENCE_PROTOTYPE_0423", Context.MODE_PRIVATE);
		
		Locale mLocale = Locale.getDefault();
		String Language = mLocale.getLanguage();
		// getLanguage returns a bare code such as "ko", which matches Locale.KOREAN's string.
		// Locale.KOREA's string "ko_KR" carries a country part and cannot equal a language code.
		if(Language.equals(Locale.KOREA.toString())||Language.equals(Locale.KOREAN.toString())) {
			KOREAN = true;
		}else {
			KOREAN = false;
		}
		
		View v = inflater.inflate(R.layout.ac_reserv_list, null);							
		global = (AcGlobalData) getActivity().getApplicationContext();
		
		on = new AcDialog(getActivity(), AcDefine.Popup.TIME_SETTING);
		off = new AcDialog(getActivity(), AcDefine.Popup.TIME_SETTING);		
							
		
		str_onTimer = getActivity().getString(R.string.ac_on_timer);
		str_offTimer = getActivity().getString(R.string.ac_off_timer);
		str_title = getResources().getString(R.string.ac_reservation);
		str_am = getActivity().getString(R.string.ac_am);
		str_pm = getActivity().getString(R.string.ac_pm);
		
		// The order of these titles fixes the row positions that onItemClick switches on.
		String[] reservTitle = new String[]{str_title, str_onTimer, str_offTimer};

        String desc1 = "", desc2 = "";
        String arrText1 = "";
        String arrText2 = "";
        String[] str_day = new String[7];
        str_day[0] = getActivity().getString(R.string.ac_sun_day);
        str_day[1] = getActivity().getString(R.string.ac_mon_day);
        str_day[2] = getActivity().getString(R.string.ac_tue_day);
        str_day[3] = getActivity().getString(R.string.ac_wed_day);
        str_day[4] = getActivity().getString(R.string.ac_thu_day);
        str_day[5] = getActivity().getString(R.string.ac_fri_day);
        str_day[6] = getActivity().getString(R.string.ac_sat_day);

        arrItem = new ArrayList<AcListItem>();
        // All three rows start with an empty description and empty time text; the receiver fills
        // rows 1 and 2 later.
        for(int i=0;i<reservTitle.length;i++){
            AcListItem list = new AcListItem(reservTitle[i], "",
                    "", 3, false, true);
            arrItem.add(list);
        }
                       
        // Only the header row has its theme changed; the timer rows keep the value the constructor
        // set.
        arrItem.get(0).theme = 0;
        arrItem.get(1).desc = desc1;
        arrItem.get(1).arrText = arrText1;
        arrItem.get(2).desc = desc2;
        arrItem.get(2).arrText = arrText2;
        int iconId[] ={R.drawable.ac_checkbox_on,R.drawable.ac_checkbox_off};
        adapter = new AcAdapter(getActivity(),arrItem,iconId);         
        ListView reservList = (ListView)v.findViewById(R.id.ac_reserv_list);
        reservList.setAdapter(adapter);
        reservList.setOnItemClickListener(this);

        // Each action rewrites shared fields and row text and then calls notifyDataSetChanged so
        // the list shows the change.
        mReceiver = new BroadcastReceiver(){
			@Override
			public void onReceive(Context context, Intent intent) {
				// Fetches the current device when no controller is held yet.
				if(mACController==null || !(mACController instanceof AirconController)) {
					mACController =  (AirconController) GlobalVariables.getCurrentDevice();
				}
				if (intent.getAction().equals("AIRCON_SHARED_PREFERENCE_PROTOTYPE_RESERVATION_ON_0503")) {
					repeatTypeOn = pref.getString("AIRCON_DAY_SELECTION_TYPE_ON_0508", ScheduleTypeEnum.Once.toString());
					LogUtil.ifn("jse reservList ", repeatTypeOn);
					// Fills the day flags before setDesc runs, because setDesc builds its text
					// from those flags.
					getDaySelectionOfPayload(1);
					setDesc(str_day, 1);
					
					// Falls back to 6:00 when no time is stored. timeSetting also stores this time
					// in onDate, so the next on-dialog opens at it.
					int hours = pref.getInt("AIRCON_ON_HOUR_0503", 6);
					int minute = pref.getInt("AIRCON_ON_MINUTE_0503", 0);
					String dTimeSet[] = timeSetting(hours, minute, 1);
					String dTime;
			        // timeSetting returns the literal "am" or "pm", which is swapped here for the
			        // localized label.
			        if(dTimeSet[0].equals("am")){dTime = str_am;}else{dTime = str_pm;}
					if(KOREAN) {
	                	arrItem.get(1).arrText = dTime+" "+dTimeSet[1]+":"+dTimeSet[2];
	                }else {
	                	arrItem.get(1).arrText = dTimeSet[1]+":"+dTimeSet[2]+" "+dTime;
	                }
					adapter.notifyDataSetChanged();
					
				} else if (intent.getAction().equals("AIRCON_SHARED_PREFERENCE_PROTOTYPE_RESERVATION_OFF_0503")) {
					repeatTypeOff = pref.getString("AIRCON_DAY_SELECTION_TYPE_OFF_0508", ScheduleTypeEnum.Once.toString());
					getDaySelectionOfPayload(0);
					setDesc(str_day, 0);
					
					int hours = pref.getInt("AIRCON_OFF_HOUR_0503", 6);
					int minute = pref.getInt("AIRCON_OFF_MINUTE_0503", 0);
					String dTimeSet[] = timeSetting(hours, minute, 0);
					String dTime;
			        if(dTimeSet[0].equals("am")){dTime = str_am;}else{dTime = str_pm;}
					if(KOREAN) {
	                	arrItem.get(2).arrText = dTime+" "+dTimeSet[1]+":"+dTimeSet[2];
	                }else {
	                	arrItem.get(2).arrText = dTimeSet[1]+":"+dTimeSet[2]+" "+dTime;
	                }
					adapter.notifyDataSetChanged();
				} else if (intent.getAction().equals("AIRCON_SHARED_PREFERENCE_PROTOTYPE_RESET_RESERV_ON_0508")){
					arrItem.get(1).arrText = "";
					arrItem.get(1).desc = "";
					adapter.notifyDataSetChanged();
							
					for(int i=0;i<onWeekDay.length;i++){
						onWeekDay[i] = false;
					}
					onDate = null;
					repeatTypeOn = "";
					
				} else if(intent.getAction().equals("AIRCON_SHARED_PREFERENCE_PROTOTYPE_RESET_RESERV_OFF_0508")){
					arrItem.get(2).arrText = "";
					arrItem.get(2).desc = "";
					adapter.notifyDataSetChanged();
					
					for(int i=0;i<offWeekDay.length;i++){
						offWeekDay[i] = false;
					}
					offDate = null;
					repeatTypeOff = "";
				} else if(intent.getAction().equals("AIRCON_INTENT_FILTER_TIMER_OFF_0524")) {
					arrItem.get(1).arrText = "";
					arrItem.get(1).desc = "";
					for(int i=0;i<onWeekDay.length;i++){
						onWeekDay[i] = false;
					}
					onDate = null;
					repeatTypeOn = "";
					
					arrItem.get(2).arrText = "";
					arrItem.get(2).desc = "";
					for(int i=0;i<offWeekDay.length;i++){
						offWeekDay[i] = false;
					}
					offDate = null;
					repeatTypeOff = "";				
					adapter.notifyDataSetChanged();
				} else if(intent.getAction().equals("AIRCON_INTENT_FILTER_CLOSE_ALL_POPUP_0529")) {
					if(on.isShowing()) on.dismiss();
		    		if(off.isShowing()) off.dismiss();
				}
			}
        };
		return v;		
	}
	
	@Override
	public void onResume() {
		// These six actions are exactly the ones the receiver built in onCreateView handles.
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("AIRCON_SHARED_PREFERENCE_PROTOTYPE_RESERVATION_ON_0503");
		mFilter.addAction("AIRCON_SHARED_PREFERENCE_PROTOTYPE_RESERVATION_OFF_0503");
		mFilter.addAction("AIRCON_SHARED_PREFERENCE_PROTOTYPE_RESET_RESERV_ON_0508");
		mFilter.addAction("AIRCON_SHARED_PREFERENCE_PROTOTYPE_RESET_RESERV_OFF_0508");
		mFilter.addAction("AIRCON_INTENT_FILTER_CLOSE_ALL_POPUP_0529");
		mFilter.addAction("AIRCON_INTENT_FILTER_TIMER_OFF_0524");
		
		// Asks the device for its current schedule each time the fragment resumes, if a device is
		// present.
		mACController =  (AirconController) GlobalVariables.getCurrentDevice();
		if(mACController!=null) {
			mACController.sendGetScheduleRequest();
		}
		// Paired with unregisterReceiver in onPause. Unregistering a receiver that is not
		// registered throws IllegalArgumentException, so the two calls must stay matched.
		getActivity().registerReceiver(mReceiver,mFilter);
		super.onResume();
	}
	
	
	@Override
	public void onDestroyView() {
		// Dismisses any open dialog before the view is torn down, so it does not outlive the
		// fragment's window.
		if(on.isShowing()) on.dismiss();
		if(off.isShowing()) off.dismiss();
		super.onDestroyView();
	}


	@Override
	public void onPause() {
		getActivity().unregisterReceiver(mReceiver);
		super.onPause();
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View convertView,
			final int position, long id) {
		// Taking the permit blocks further taps. The confirm handlers give it back only after a
		// successful send; an invalid confirm shows a toast and keeps the permit taken.
		if(global.isPopPermit()){
			global.setPopPermit(false);
			switch(position){
			// The header row does nothing, but the permit has already been taken by this point.
			case 0:break;
			case 1:
				AcActivity.vib();
				OnClickListener onListener = new OnClickListener(){
					@Override
					public void onClick(View v) {
						reservDay = on.getReservDay();
						reservDate = on.getReserveDate();						
								
						String type = on.getType();
						boolean sendPermit = false;
						int yoil;
						// For the on timer, confirming always needs at least one selected day,
						// whatever the repeat type.
						for(yoil=0;yoil<reservDay.length;yoil++) {
							if(reservDay[yoil]){
								sendPermit = true;
							}
						}
						if(sendPermit){
							int reservHour = reservDate.getHours();
							int reservMin = reservDate.getMinutes();
							// Passing 1 also stores the chosen time in onDate, so the next
							// on-dialog reopens at this time even though onDate was cleared when
							// the dialog opened.
							String dTimeSet[] = timeSetting(reservHour, reservMin,1);
							
							String dTime;
					        if(dTimeSet[0].equals("am")){dTime = str_am;}else{dTime = str_pm;}
							if(KOREAN) {
			                	arrItem.get(position).arrText = dTime+" "+dTimeSet[1]+":"+dTimeSet[2];
			                }else {
			                	arrItem.get(position).arrText = dTimeSet[1]+":"+dTimeSet[2]+" "+dTime;
			                }
			                
			                DaySelection day = daySetting(reservDay);	
			                
			                // The hour is re-derived from the padded string. For 15:30,
			                // timeSetting gives "pm","03","30", which sends 3. For 12:00 it gives
			                // "pm","12", and that 12 becomes 0 before sending, with "pm" sent
			                // separately.
			                int timeSetHour = Integer.parseInt(dTimeSet[1]);
							if(timeSetHour >= 12){timeSetHour = timeSetHour - 12;}
			                
			                LogUtil.ifn("jse reservation send : ", type+" / "+dTimeSet[0]+" / "+timeSetHour+" / "+dTimeSet[2]);
	                        
			                // Fetches the controller again if none is held, and the request is
			                // skipped when no device exists.
			                if(mACController==null) {
			                	mACController = (AirconController) GlobalVariables.getCurrentDevice();
			                }
			                if(mACController!=null) {
			                	mACController.sendSetOnScheduleRequest(type,dTimeSet[0],timeSetHour,Integer.parseInt(dTimeSet[2]), day);
			                }
	            			adapter.notifyDataSetChanged();
	            			on.close();
	            			global.setPopPermit(true);
						}else{
							Toast.makeText(getActivity(), getResources().getString(R.string.ac_please), Toast.LENGTH_SHORT).show();
						}
						
				}};
				
				on.setTitle(str_onTimer);
				on.setTimeSettingFlagOnOff(1);
				// With no stored time, the dialog opens at 1:00 on today's date.
				if(onDate == null) {
					onDate = new Date();
					onDate.setHours(1);
					onDate.setMinutes(0);
				}
				on.setTime(onDate);
				// Cleared right after seeding, so later taps fall back to 1:00 unless a broadcast
				// or a confirm refills onDate through timeSetting.
				onDate = null;
				
				if(onWeekDay!=null){
					on.setDaySelection(onWeekDay);
				}
				on.setType(repeatTypeOn);

                on.setPositiveButton(onListener);
                if(!on.isShowing()) on.show();
                break;
			case 2:
				AcActivity.vib();
				OnClickListener offListener = new OnClickListener(){
					public void onClick(View v) {
						reservDay = off.getReservDay();
						reservDate = off.getReserveDate();						
							
						String type = off.getType();
						boolean sendPermit = false;
						
						// Once / weekly schedules need at least one selected day
						if( type.equals("ONCE") 	|| 
							type.equals(ScheduleTypeEnum.Once.toString())||
							type.equals("EVERYWEEK")||
							type.equals(ScheduleTypeEnum.EveryWeek.toString())||
							type.equals("")
								
						) {
							for(int yoil=0;yoil<reservDay.length;yoil++) {
								if(reservDay[yoil]){
									sendPermit = true;
								}
							}
						}else {
							// Other repeat types, such as every day or weekdays, are sent without
							// checking the day flags.
							sendPermit = true;
						}
						
						if(sendPermit){	
							int reservHour = reservDate.getHours();
							int reservMin = reservDate.getMinutes();
							// Passing 0 stores the chosen time in offDate for the next off-dialog.
							String dTimeSet[] = timeSetting(reservHour, reservMin,0);
							String dTime;
					        if(dTimeSet[0].equals("am")){dTime = str_am;}else{dTime = str_pm;}
							if(KOREAN) {
			                	arrItem.get(position).arrText = dTime+" "+dTimeSet[1]+":"+dTimeSet[2];
			                }else {
			                	arrItem.get(position).arrText = dTimeSet[1]+":"+dTimeSet[2]+" "+dTime;
			                }
					        
					        DaySelection day = daySetting(reservDay);
					        
					        int timeSetHour = Integer.parseInt(dTimeSet[1]);
							if(timeSetHour >= 12){timeSetHour = timeSetHour - 12;}	
							
					        LogUtil.ifn("jse reservation send : ", "reservation send : "+type+" / "+dTimeSet[0]+" / "+dTimeSet[1]+" / "+dTimeSet[2]);	     
					        
					        // Uses only the controller already held; this handler does not look up
					        // the current device.
					        if(mACController!=null)
					        	mACController.sendSetOffScheduleRequest(type,dTimeSet[0],timeSetHour,Integer.parseInt(dTimeSet[2]), day);
			    			adapter.notifyDataSetChanged();
			    			off.close();
			    			global.setPopPermit(true);
						}else{
							Toast.makeText(getActivity(), getResources().getString(R.string.ac_please), Toast.LENGTH_SHORT).show();
						}
						
				}};
				off.setTitle(str_offTimer);
				off.setTimeSettingFlagOnOff(0);
				// Same 1:00 default as the on dialog, used when no off time is stored.
				if(offDate == null) {
					offDate = new Date();
					offDate.setHours(1);
					offDate.setMinutes(0);
				}
				off.setTime(offDate);
				offDate = null;
				
                if(offWeekDay!=null){ off.setDaySelection(offWeekDay);}
                off.setType(repeatTypeOff);
                off.setPositiveButton(offListener);
    			if(!off.isShowing()) off.show();
    			break;
			}
		}		
	}
	
	/**
	 * Fills onWeekDay when onOff is 1 or offWeekDay when it is 0, and does nothing for other
	 * values. EveryDay sets all seven flags, WeekDays forces Monday to Friday on and reads only
	 * Sunday and Saturday from preferences, and any other type reads all seven stored flags.
	 */
	public void getDaySelectionOfPayload(int onOff) {		
		boolean sun=false, mon=false, tue=false, wed=false, thu=false, fri=false, sat=false;
		if(onOff==1) {
			if(repeatTypeOn.equals(ScheduleTypeEnum.EveryDay.toString())) {
				for(int yoil=0; yoil<onWeekDay.length; yoil++) {
					onWeekDay[yoil] = true;
				}
			}else if(repeatTypeOn.equals(ScheduleTypeEnum.WeekDays.toString())) {
				sun = pref.getBoolean("AIRCON_DAY_SELECTION_SUNDAY_ON_0504", false);
				sat = pref.getBoolean("AIRCON_DAY_SELECTION_SATURDAY_ON_0504", false);
				
				onWeekDay[0] = sun;
				onWeekDay[1] = true;
				onWeekDay[2] = true;
				onWeekDay[3] = true;
				onWeekDay[4] = true;
				onWeekDay[5] = true;
				onWeekDay[6] = sat;
			}else {
				sun = pref.getBoolean("AIRCON_DAY_SELECTION_SUNDAY_ON_0504", false);
				mon = pref.getBoolean("AIRCON_DAY_SELECTION_MONDAY_ON_0504", false);
				tue = pref.getBoolean("AIRCON_DAY_SELECTION_TUESDAY_ON_0504", false);
				wed = pref.getBoolean("AIRCON_DAY_SELECTION_WEDNESDAY_ON_0504", false);
				thu = pref.getBoolean("AIRCON_DAY_SELECTION_THURSDAY_ON_0504", false);
				fri = pref.getBoolean("AIRCON_DAY_SELECTION_FRIDAY_ON_0504", false);
				sat = pref.getBoolean("AIRCON_DAY_SELECTION_SATURDAY_ON_0504", false);
				
				onWeekDay[0] = sun;
				onWeekDay[1] = mon;
				onWeekDay[2] = tue;
				onWeekDay[3] = wed;
				onWeekDay[4] = thu;
				onWeekDay[5] = fri;
				onWeekDay[6] = sat;				
			}			
		}else if(onOff==0) {
			if(repeatTypeOff.equals(ScheduleTypeEnum.EveryDay.toString())) {
				for(int yoil=0; yoil<offWeekDay.length; yoil++) {
					offWeekDay[yoil] = true;
				}
			}else if(repeatTypeOff.equals(ScheduleTypeEnum.WeekDays.toString())) {
				sun = pref.getBoolean("AIRCON_DAY_SELECTION_SUNDAY_OFF_0504", false);
				sat = pref.getBoolean("AIRCON_DAY_SELECTION_SATURDAY_OFF_0504", false);
				
				offWeekDay[0] = sun;
				offWeekDay[1] = true;
				offWeekDay[2] = true;
				offWeekDay[3] = true;
				offWeekDay[4] = true;
				offWeekDay[5] = true;
				offWeekDay[6] = sat;
			}else {
				sun = pref.getBoolean("AIRCON_DAY_SELECTION_SUNDAY_OFF_0504", false);
				mon = pref.getBoolean("AIRCON_DAY_SELECTION_MONDAY_OFF_0504", false);
				tue = pref.getBoolean("AIRCON_DAY_SELECTION_TUESDAY_OFF_0504", false);
				wed = pref.getBoolean("AIRCON_DAY_SELECTION_WEDNESDAY_OFF_0504", false);
				thu = pref.getBoolean("AIRCON_DAY_SELECTION_THURSDAY_OFF_0504", false);
				fri = pref.getBoolean("AIRCON_DAY_SELECTION_FRIDAY_OFF_0504", false);
				sat = pref.getBoolean("AIRCON_DAY_SELECTION_SATURDAY_OFF_0504", false);
				
				offWeekDay[0] = sun;
				offWeekDay[1] = mon;
				offWeekDay[2] = tue;
				offWeekDay[3] = wed;
				offWeekDay[4] = thu;
				offWeekDay[5] = fri;
				offWeekDay[6] = sat;	
			}
		}
	}

	/**
	 * Builds the description for row 2 when onOff is 0 or row 1 when it is 1 from that timer's
	 * repeat type and day flags, so getDaySelectionOfPayload must run first. For EveryWeek or Once
	 * with no day selected, the old description is left as it was.
	 */
	public void setDesc(String[] str_day, int onOff) {	
		String selectDay = "";		
		switch(onOff) {
		case 0:
			if(repeatTypeOff.equals(ScheduleTypeEnum.EveryDay.toString())) {
				arrItem.get(2).desc = getActivity().getString(R.string.ac_every_day);			
			}else if(repeatTypeOff.equals(ScheduleTypeEnum.WeekDays.toString())) {
				arrItem.get(2).desc = makeWeekdaysString(offWeekDay);							
			}else if(repeatTypeOff.equals(ScheduleTypeEnum.EveryWeek.toString())) {					
				for(int yoil=0; yoil<offWeekDay.length;yoil++) {
					if(offWeekDay[yoil]){							
						// Each selected day is followed by ", ", and the substring below removes
						// the last two characters. For Monday and Friday, "Mon, Fri, " becomes
						// "Mon, Fri".
						selectDay = selectDay.concat(str_day[yoil]+", ");							
					}
				}
				if(!selectDay.equals("")) {
					arrItem.get(2).desc =  getActivity().getString(R.string.ac_repeat_weekly)+" "+selectDay.substring(0,selectDay.length()-2);
				}
			}else if(repeatTypeOff.equals(ScheduleTypeEnum.Once.toString())){
				for(int yoil=0; yoil<offWeekDay.length;yoil++) {
					if(offWeekDay[yoil]){							
						selectDay = selectDay.concat(str_day[yoil]+", ");							
					}							
				}
				if(!selectDay.equals("")){arrItem.get(2).desc = selectDay.substring(0,selectDay.length()-2);}
			}else {
				// Any unrecognized type, including an empty one, clears the description.
				arrItem.get(2).desc = "";
			}
			break;
		case 1:
			if(repeatTypeOn.equals(ScheduleTypeEnum.EveryDay.toString())) {
				arrItem.get(1).desc = getActivity().getString(R.string.ac_every_day);			
			}else if(repeatTypeOn.equals(ScheduleTypeEnum.WeekDays.toString())) {
				arrItem.get(1).desc = makeWeekdaysString(onWeekDay);				
			}else if(repeatTypeOn.equals(ScheduleTypeEnum.EveryWeek.toString())) {					
				for(int yoil=0; yoil<onWeekDay.length;yoil++) {
					if(onWeekDay[yoil]){							
						selectDay = selectDay.concat(str_day[yoil]+", ");							
					}
				}
				
				if(!selectDay.equals("")) {
					arrItem.get(1).desc =  getActivity().getString(R.string.ac_repeat_weekly)+" "+selectDay.substring(0,selectDay.length()-2);
				}
			}else if(repeatTypeOn.equals(ScheduleTypeEnum.Once.toString())){
				for(int yoil=0; yoil<onWeekDay.length;yoil++) {
					if(onWeekDay[yoil]){							
						selectDay = selectDay.concat(str_day[yoil]+", ");							
					}							
				}
				if(!selectDay.equals("")){
					arrItem.get(1).desc = selectDay.substring(0,selectDay.length()-2);
				}
			}else {
				arrItem.get(1).desc = "";
			}
			break;
		}
	}
	
	// Stores the time as the on/off date and returns {"am"/"pm", two-digit hour, two-digit minute}
	public String[] timeSetting(int hours, int minute, int onOff){	
		int reservHour = hours;
		int reservMinute = minute;
		String ampm;
		switch(onOff) {
		case 0:
			// The date is set to today and only the hour and minute are replaced.
			offDate = new Date();
			offDate.setHours(hours);
			offDate.setMinutes(minute);
			break;
			
		case 1:
			onDate = new Date();
			onDate.setHours(hours);
			onDate.setMinutes(minute);
			break;
		}
		
	    if(reservHour >= 12){ampm="pm";}else{ampm="am";}
	    
		if(reservHour > 12){reservHour = reservHour - 12;}
		
		String reservHourStr;
		if(reservHour<10){reservHourStr = "0"+reservHour;}else{reservHourStr = Integer.toString(reservHour);}
		
		String reservMinuteStr;
		if(reservMinute<10){reservMinuteStr = "0"+reservMinute;}else{reservMinuteStr = Integer.toString(reservMinute);}
		
		String[] time = new String[]{ampm,reservHourStr,reservMinuteStr};
		return time;		
	}
	
	// Day bits: SUN 64, MON 32, TUE 16, WED 8, THU 4, FRI 2, SAT 1
	public DaySelection daySetting(boolean[] reservDay){
		DaySelection day = new DaySelection();
		if(reservDay[0]){day.setDay(64);}
		if(reservDay[1]){day.setDay(32);}
		if(reservDay[2]){day.setDay(16);}
		if(reservDay[3]){day.setDay(8);}
		if(reservDay[4]){day.setDay(4);}
		if(reservDay[5]){day.setDay(2);}
		if(reservDay[6]){day.setDay(1);}	
		return day;
	}
	
	/**
	 * Returns the weekday label with a range that starts on Sunday if flag 0 is set, otherwise
	 * Monday, and ends on Saturday if flag 6 is set, otherwise Friday. With both flags off it
	 * reads like "Weekdays(Mon-Fri)".
	 */
	private String makeWeekdaysString(boolean[] reservDay) {
		String startDay;
		String endDay;
		
		if(reservDay[0]) startDay = getResources().getString(R.string.ac_sun_day);
		else startDay = getResources().getString(R.string.ac_mon_day);
		
		if(reservDay[6]) endDay = getResources().getString(R.string.ac_sat_day);
		else endDay = getResources().getString(R.string.ac_fri_day);
		
		return getResources().getString(R.string.ac_week_day)
		+"("+startDay+"-"+endDay+")";
		
	}
	
}
