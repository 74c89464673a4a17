/*
 * Groups string and int constants into nested holder classes that have no behavior. IntentFilter
 * and Pref hold string names, and OnOff, Popup, Setting and List hold small int codes. Nothing
 * here is computed or stateful, and callers refer to each field by its qualified name, such as
 * AcDefine.Pref.POWER. Each field is a static final compile-time constant, so the compiler copies
 * its value into every caller, and a changed value only takes effect in callers that are
 * recompiled.
 */
package com.sec.android.allShareControlTab.ac;

public class AcDefine {

	/**
	 * Every value in this class is distinct, so an exact string comparison against one of them can
	 * match only that constant.
	 */
	public static class IntentFilter {

		public static final String AUTOCLEAN = "AIRCON_SHARED_PREFERENCE_PROTOTYPE_AUTOCLEAN_0507";
		public static final String COMODE = "AIRCON_SHARED_PREFERENCE_PROTOTYPE_COMODE_0507";
		public static final String HUMID = "AIRCON_SHARED_PREFERENCE_PROTOTYPE_HUMID_0507";
		public static final String OPERATION = "AIRCON_SHARED_PREFERENCE_PROTOTYPE_OPERATION_0507";
		public static final String SLEEP = "AIRCON_SHARED_PREFERENCE_PROTOTYPE_SLEEP_0508";
		public static final String RESERVATION_OFF = "AIRCON_SHARED_PREFERENCE_PROTOTYPE_RESERVATION_OFF_0503";
		public static final String RESERVATION_ON = "AIRCON_SHARED_PREFERENCE_PROTOTYPE_RESERVATION_ON_0503";
		public static final String CONNECTED_SUCCESS = "AIRCON_INTENT_CONNECTED_SUCCESS_0509";
		public static final String CONNECTED_FAIL = "AIRCON_INTENT_CONNECTED_FAIL_0510";
		public static final String DISCONNECTED = "AIRCON_INTENT_DISCONNECTED_0509";
		public static final String POWER = "AIRCON_SHARED_PREFERENCE_PROTOTYPE_POWER_0423";
		public static final String TEMP = "AIRCON_SHARED_PREFERENCE_PROTOTYPE_TEMP_0430";
		public static final String STATUS = "AIRCON_SHARED_PREFERENCE_PROTOTYPE_STATUS_0430";
		public static final String RESET_RESERV_ON = "AIRCON_SHARED_PREFERENCE_PROTOTYPE_RESET_RESERV_ON_0508";
		public static final String RESET_RESERV_OFF = "AIRCON_SHARED_PREFERENCE_PROTOTYPE_RESET_RESERV_OFF_0508";
		public static final String OPER_MODE = "AIRCON_SHARED_PREFERENCE_PROTOTYPE_OPERATION_MODE_0524";
		public static final String AUTHENTICATED = "AIRCON_INTENT_AUTHENTICATION_OK_0509";
		public static final String NO_AUTHENTICATED = "AIRCON_INTENT_AUTHENTICATION_NO_0509";
		public static final String ON_AUTHENTICATION_NEED = "AIRCON_INTENT_ON_AUTHENTICATION_NEED_0509";
		public static final String TEMP_SET = "AIRCON_SHARED_PREFERENCE_PROTOTYPE_TEMP_SET_0522";
		public static final String TIMER_ON = "AIRCON_INTENT_FILTER_TIMER_ON_0524";
		public static final String TIMER_OFF = "AIRCON_INTENT_FILTER_TIMER_OFF_0524";
		public static final String CLOSE_ALL_POPUP = "AIRCON_INTENT_FILTER_CLOSE_ALL_POPUP_0529";
		public static final String CLOSE_WIND_DIRECTION_POPUP = "AIRCON_INTENT_FILTER_CLOSE_WIND_DIRECTION_POPUP_0529";
		public static final String WIND_LEVEL = "AIRCON_INTENT_FILTER_WIND_LEVEL_0626";
		public static final String GO_TUTORIAL = "AIRCON_INTENT_FILTER_GO_TUTORIAL_1724";
		public static final String COMPLETE_AP_SETTING = "AIRCON_INTENT_FILTER_COMPLETE_AP_SETTING_0614";
		public static final String DEVICE_CHANGE = "AIRCON_INTENT_FILTER_DEVICE_CHANGE_0706";
	}

	/**
	 * Several field names here also appear in IntentFilter with different values: POWER,
	 * OPER_MODE, WIND_LEVEL, TEMP_SET, AUTOCLEAN, COMODE, HUMID, OPERATION and SLEEP. Code must
	 * therefore qualify them with the nested class name, because static imports of both classes
	 * would make these simple names ambiguous.
	 */
	public static class Pref {
		public static final String PREFERENCE = "AIRCON_SHARED_PREFERENCE_PROTOTYPE_0423";
		public static final String TEMP_SET = "AIRCON_TEMP_SET_0502";
		public static final String TEMP_NOW = "AIRCON_TEMP_NOW_0502";
		public static final String POWER = "AIRCON_POWER_0502";
		public static final String OPER_MODE = "AIRCON_OPER_MODE_0502";
		public static final String WIND_LEVEL = "AIRCON_WIND_LEVEL_0502";
		public static final String WIND_DIRECTION = "AIRCON_WIND_DIRECTION_0502";
		public static final String AUTOCLEAN = "AIRCON_AUTOCLEAN_0507";
		public static final String COMODE = "AIRCON_COMODE_0507";
		public static final String HUMID = "AIRCON_HUMID_0508";
		public static final String OPERATION = "AIRCON_OPERATION_0507";
		public static final String SLEEP = "AIRCON_SLEEP_0508";
		/**
		 * Each of the on and off times is split across three keys (hour, minute and AM/PM), so a
		 * complete time needs all three read together.
		 */
		public static final String ON_HOUR = "AIRCON_ON_HOUR_0503";
		public static final String ON_MINUTE = "AIRCON_ON_MINUTE_0503";
		public static final String ON_AMPM = "AIRCON_ON_AMPM_0504";
		public static final String OFF_HOUR = "AIRCON_OFF_HOUR_0503";
		public static final String OFF_MINUTE = "AIRCON_OFF_MINUTE_0503";
		public static final String OFF_AMPM = "AIRCON_OFF_AMPM_0504";
		/**
		 * Day selection uses one type key per direction plus fourteen per-day keys, one for each
		 * of the seven days for on and one for off. Seven is also the number of btnSun to btnSat
		 * flags in AcGlobalData.
		 */
		public static final String DAY_SELECTION_TYPE_ON = "AIRCON_DAY_SELECTION_TYPE_ON_0508";
		public static final String DAY_SELECTION_TYPE_OFF = "AIRCON_DAY_SELECTION_TYPE_OFF_0508";
		public static final String DAY_SELECTION_SUN_ON = "AIRCON_DAY_SELECTION_SUNDAY_ON_0504";
		public static final String DAY_SELECTION_SUN_OFF = "AIRCON_DAY_SELECTION_SUNDAY_OFF_0504";
		public static final String DAY_SELECTION_MON_ON = "AIRCON_DAY_SELECTION_MONDAY_ON_0504";
		public static final String DAY_SELECTION_MON_OFF = "AIRCON_DAY_SELECTION_MONDAY_OFF_0504";
		public static final String DAY_SELECTION_TUE_ON = "AIRCON_DAY_SELECTION_TUESDAY_ON_0504";
		public static final String DAY_SELECTION_TUE_OFF = "AIRCON_DAY_SELECTION_TUESDAY_OFF_0504";
		public static final String DAY_SELECTION_WED_ON = "AIRCON_DAY_SELECTION_WEDNESDAY_ON_0504";
		public static final String DAY_SELECTION_WED_OFF = "AIRCON_DAY_SELECTION_WEDNESDAY_OFF_0504";
		public static final String DAY_SELECTION_THU_ON = "AIRCON_DAY_SELECTION_THURSDAY_ON_0504";
		public static final String DAY_SELECTION_THU_OFF = "AIRCON_DAY_SELECTION_THURSDAY_OFF_0504";
		public static final String DAY_SELECTION_FRI_ON = "AIRCON_DAY_SELECTION_FRIDAY_ON_0504";
		public static final String DAY_SELECTION_FRI_OFF = "AIRCON_DAY_SELECTION_FRIDAY_OFF_0504";
		public static final String DAY_SELECTION_SAT_ON = "AIRCON_DAY_SELECTION_SATURDAY_ON_0504";
		public static final String DAY_SELECTION_SAT_OFF = "AIRCON_DAY_SELECTION_SATURDAY_OFF_0504";
		public static final String BTN_AUTO_PRESSED = "AIRCON_BTN_AUTO_PRESSED_0502";
		
		/**
		 * The BUFFER_ keys differ from OPER_MODE, WIND_LEVEL and COMODE above, so a value written
		 * under one key is not seen under the other.
		 */
		public static final String BUFFER_OPER_MODE = "AIRCON_BUFFER_OPER_MODE_0511";
		public static final String BUFFER_WIND_LEVEL = "AIRCON_BUFFER_WIND_LEVEL_0511";
		public static final String BUFFER_COMODE = "AIRCON_BUFFER_COMODE_0511";
	}
	
	/**
	 * OFF is 0 and ON is 1, and any other stored number equals neither of them.
	 */
	public static class OnOff {
		public static final int OFF = 0;
		public static final int ON = 1;
	}
	
	/**
	 * The codes run from 4 to 11 with no value repeated, and a switch over them depends on that,
	 * because duplicate case labels do not compile. SOLO_FAMILY, AUTO_SLEEP, TIME_SETTING and
	 * WIND_DIRECTION have the same numbers as their namesakes in List. PASSWORD equals
	 * List.CONTENT_2_LINE_NO_CHECKER (both 9), so a bare code does not tell which class it came
	 * from.
	 */
	public static class Popup {
		public static final int SOLO_FAMILY = 4;
		public static final int AUTO_SLEEP = 5;
		public static final int TIME_SETTING = 8;
		public static final int WIND_DIRECTION = 10;
		public static final int CONNECTING = 6;
		public static final int SETTING_COMPLETE = 7;
		public static final int PASSWORD = 9;
		public static final int WAITING = 11;
	}
	
	/**
	 * ENTER_NO_FIND is 0, which is the default value of an int, so an int field that was never
	 * assigned reads as ENTER_NO_FIND.
	 */
	public static class Setting {
		public static final int ENTER_NO_FIND = 0;
		public static final int ENTER_TUTORIAL = 1;
	}
	
	/**
	 * Inside AcDefine the simple name List refers to this class, not java.util.List. The values
	 * run from 0 to 5 and from 8 to 10, leaving 6 and 7 unused, so the nine constants do not fill
	 * the range up to the largest code.
	 */
	public static class List {
		public static final int HEADER = 0;
		public static final int CONTENT_1_LINE = 1;
		public static final int CONTENT_2_LINE = 2;
		public static final int CONTENT_1_LINE_NO_CHECKER = 3;
		public static final int SOLO_FAMILY = 4;
		public static final int AUTO_SLEEP = 5;
		public static final int TIME_SETTING = 8;
		public static final int CONTENT_2_LINE_NO_CHECKER = 9;
		public static final int WIND_DIRECTION = 10;
	}
}
