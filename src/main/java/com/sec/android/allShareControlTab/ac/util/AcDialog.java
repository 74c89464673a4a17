/*
 * A themed Android popup for an air-conditioner remote screen. The theme given to the constructor
 * picks, in show(), which layout is inflated and which widgets are wired: a solo/family radio
 * list, a sleep timer with +/- buttons, connecting and waiting spinners, a completion notice, a
 * schedule time picker with weekday and repeat buttons, a password form, or a wind-direction list.
 * Callers set texts, listeners and starting values through the setters before show(), then read
 * results through the getters while the dialog is still alive. Holding a +/- or arrow button
 * starts a background thread that repeatedly posts messages to mHandler, which changes autoIdx or
 * date on the handler's thread and redraws. close() runs the exit animations and dismisses when
 * they end.
 */
package com.sec.android.allShareControlTab.ac.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.samsung.allsharecontrol.fac.dataset.ScheduleTypeEnum;
import com.samsung.allsharecontrol.fac.michelangelo.dataset.AirconStatusData;
import com.sec.android.allShareControlTab.R;
import com.sec.android.allShareControlTab.ac.AcDefine;
import com.sec.android.allShareControlTab.ac.AcGlobalData;
import com.sec.android.allShareControlTab.ac.component.HoursIME;
import com.sec.android.allShareControlTab.ac.component.MinuteIME;
import com.sec.android.allShareControlTab.util.LogUtil;

import java.util.ArrayList;
import java.util.Date;

public class AcDialog extends Dialog implements View.OnClickListener,
		AdapterView.OnItemClickListener, View.OnTouchListener {
	/**
	 * An empty button text means createPositiveBtn/createNegativeBtn fall back to the OK/Cancel
	 * string resources.
	 */
	private String title, text, text2, positiveBtnTxt = "", negativeBtnTxt = "";
	/**
	 * theme is matched against AcDefine.Popup constants in show() and close().
	 * timeSettingFlagOnOff picks which schedule the init button resets: 0 resets the off schedule
	 * and 1 the on schedule.
	 */
	private int theme, timeSettingFlagOnOff;
	private View.OnClickListener positiveListener = null,
			negativeListener = null;
	/**
	 * Seven flags, Sunday at index 0 through Saturday at 6, copied onto the day buttons in show().
	 * When null, the buttons keep their layout state.
	 */
	private boolean[] weekDay = null;
	/**
	 * Held by reference from setTime and edited in place by the arrow buttons, so the caller's
	 * Date object changes too. getReserveDate returns this same object.
	 */
	private Date date;
	private boolean isPlusBtn = false;
	/**
	 * The checked flags of these items are flipped directly by onItemClick, and callers read the
	 * outcome through getResultArray and getSleepCheck.
	 */
	private ArrayList<AcListItem> arrAuto, arrSoloFamily, arrDirection;
	/**
	 * Sleep-timer length counted in 30-minute steps. For example, 5 is 150 minutes, shown as
	 * 02:30.
	 */
	private int autoIdx = 0;
	private AnimationDrawable loadingAnim, waitingAnim;
	Button plusBtn, minusBtn, btnHoursUp, btnMinuteUp, btnAmpmUp,
			btnHoursDown, btnMinuteDown, btnAmpmDown;
	Button btnInitSchedule, btnSun, btnMon, btnTue, btnWed, btnThu, btnFri,
			btnSat, btnRptChk;
	HoursIME tvHours;
	MinuteIME tvMinute;
	TextView tvAmpm, tvRptChk;
	ChangeThread thd;
	AcAdapter autoAdapter, oneTimeAdapter, timeSettingadapter;
	/**
	 * Loop conditions for ChangeThread and TimeThread. Clearing one ends that thread after its
	 * current sleep.
	 */
	private boolean changeThreadFlag = false, timeThreadFlag = false;
	TimeThread tThrd;
	/**
	 * Selects the message TimeThread posts: 0 is hours up (3), 1 is hours down (4), 2 is minutes
	 * up (5), 3 is minutes down (6).
	 */
	private int pressedBtn = 0;
	/**
	 * True while a hold-to-repeat thread is running. Both thread kinds share it, so only one held
	 * button repeats at a time.
	 */
	private boolean PERMIT_THREAD = false;
	/**
	 * Repeat type. setType supplies it, and sortType overwrites it with "EVERYWEEK" or "ONCE".
	 */
	String type, operation;
	private boolean sleepCheck;
	SharedPreferences pref;
	private Context context;
	private Vibrator mVib;
	
	/**
	 * Requires the application object to be an AcGlobalData, or the cast in the constructors
	 * throws ClassCastException.
	 */
	AcGlobalData globalData;

	/**
	 * Leaves theme at 0, so show() builds whichever popup AcDefine.Popup maps to 0, if any.
	 */
	public AcDialog(Context context) {
		super(context, R.style.Common_dialog);
		this.context = context;
		theme = 0;
		globalData = (AcGlobalData) context.getApplicationContext();
		// Private preferences file from which setDirectionPopup and the WIND_DIRECTION case read
		// the stored wind direction and operation mode.
		pref = context.getSharedPreferences(
                "AIRCON_SHARED_PREFERENCE_PROTOTYPE_0423",
				Context.MODE_PRIVATE);
		// Gives the 50 ms buzz on every click, list tap, close and hold start.
		mVib = (Vibrator) this.context.getApplicationContext()
				.getSystemService(Context.VIBRATOR_SERVICE);
	}

	public AcDialog(Context context, int theme) {
		super(context, R.style.Common_dialog);
		globalData = (AcGlobalData) context.getApplicationContext();
		this.context = context;
		this.theme = theme;
		pref = context.getSharedPreferences(
                "AIRCON_SHARED_PREFERENCE_PROTOTYPE_0423",
				Context.MODE_PRIVATE);
		mVib = (Vibrator) this.context.getApplicationContext()
				.getSystemService(Context.VIBRATOR_SERVICE);
	}

	/**
	 * AnimationDrawable.start is posted to the view so it runs after the freshly inflated layout
	 * is attached; starting it straight after setContentView may show only the first frame.
	 */
	private void startLoading() {
		ImageView loading = (ImageView) findViewById(R.id.loading);
		loadingAnim = (AnimationDrawable) loading.getBackground();
		loading.post(new Runnable() {

			public void run() {
				loadingAnim.start();
			}
		});
	}

	/**
	 * Re-enables other popups before the animated close, like the default button handlers do.
	 */
	@Override
	public void onBackPressed() {
		globalData.setPopPermit(true);
		close();
	}

	private void createTitle() {
		TextView tvTitle = (TextView) findViewById(R.id.title);
		tvTitle.setText(title);
	}

	private void createText() {
		TextView tvText = (TextView) findViewById(R.id.text);
		tvText.setText(text);
	}

	private void createText2() {
		TextView tvText = (TextView) findViewById(R.id.text2);
		tvText.setText(text2);
	}

	/**
	 * A caller-supplied listener replaces this dialog's own onClick, so that listener must close
	 * the dialog itself.
	 */
	private void createPositiveBtn() {
		Button positiveBtn = (Button) findViewById(R.id.positiveBtn);
		if (positiveBtnTxt.equals("")) {
			positiveBtn.setText(context.getString(R.string.ac_ok));
		} else {
			positiveBtn.setText(positiveBtnTxt);
		}
		if (positiveListener == null) {
			positiveBtn.setOnClickListener(this);
		} else {
			positiveBtn.setOnClickListener(positiveListener);
		}
	}

	private void createNegativeBtn() {
		Button negativeBtn = (Button) findViewById(R.id.negativeBtn);
		if (negativeBtnTxt.equals("")) {
			negativeBtn.setText(context.getString(R.string.ac_cancel));
		} else {
			negativeBtn.setText(negativeBtnTxt);
		}
		if (negativeListener == null) {
			negativeBtn.setOnClickListener(this);
		} else {
			negativeBtn.setOnClickListener(negativeListener);
		}
	}

	/**
	 * Needs arrAuto and autoAdapter, so it is valid only in the AUTO_SLEEP theme. For example,
	 * autoIdx 3 gives 90 minutes, hour 1 and minute 30, shown as "01":"30".
	 */
	private void createTime() {
		TextView tvHour = (TextView) findViewById(R.id.ac_pop_auto_hour);
		TextView tvMinute = (TextView) findViewById(R.id.ac_pop_auto_minute);
		// each step of autoIdx is 30 minutes
		final int hour = (autoIdx * 30) / 60;
		final int minute = (autoIdx * 30) % 60;

		// Index 0 is shown as 00:30 and also unchecks the sleep item, so a zero length cannot stay
		// checked.
		if (autoIdx == 0) {
			arrAuto.get(0).checked = false;
			tvHour.setText("00");
			tvMinute.setText("30");
		} else {
			if (hour < 10) {
				tvHour.setText("0" + Integer.toString(hour));
			} else {
				tvHour.setText(Integer.toString(hour));
			}

			if (minute < 10) {
				tvMinute.setText("0" + Integer.toString(minute));
			} else {
				tvMinute.setText(Integer.toString(minute));
			}
		}

		autoAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		mVib.vibrate(50);
		switch (v.getId()) {
		case R.id.negativeBtn: {

			close();
			globalData.setPopPermit(true);
		}
			break;

		case R.id.positiveBtn: {

			close();
			globalData.setPopPermit(true);
		}
			break;

		// timeCalibration first copies the typed hour, minute and am/pm back into date so edits
		// are not lost. Date then normalises the shifted hour: 14 + 12 = 26 becomes 02 on the next
		// day, displayed as "02 am".
		case R.id.ac_pop_time_setting_ampm_arr_up: {
			timeCalibration();
			int ampmUp = date.getHours();
			date.setHours(ampmUp + 12);
			setTimeSetting();
			break;
		}

		// Subtracting 12 can go negative: 3 - 12 = -9 becomes 15 on the previous day, shown as "03
		// pm".
		case R.id.ac_pop_time_setting_ampm_arr_down: {
			timeCalibration();
			int ampmDown = date.getHours();
			date.setHours(ampmDown - 12);
			setTimeSetting();
			break;
		}

		// Day buttons only toggle their selected state. sortType looks only at the repeat checker,
		// so type stays whatever that checker implies.
		case R.id.ac_pop_time_setting_btn_sun: {

			if (!btnSun.isSelected()) {
				btnSun.setSelected(true);
			} else {
				btnSun.setSelected(false);
			}
			sortType();
		}
			break;

		case R.id.ac_pop_time_setting_btn_mon: {

			if (!btnMon.isSelected()) {
				btnMon.setSelected(true);
			} else {
				btnMon.setSelected(false);
			}
			sortType();
		}
			break;

		case R.id.ac_pop_time_setting_btn_tue: {

			if (!btnTue.isSelected()) {
				btnTue.setSelected(true);
			} else {
				btnTue.setSelected(false);
			}
			sortType();
		}
			break;

		case R.id.ac_pop_time_setting_btn_wed: {

			if (!btnWed.isSelected()) {
				btnWed.setSelected(true);
			} else {
				btnWed.setSelected(false);
			}
			sortType();
		}
			break;

		case R.id.ac_pop_time_setting_btn_thur: {

			if (!btnThu.isSelected()) {
				btnThu.setSelected(true);
			} else {
				btnThu.setSelected(false);
			}
			sortType();
		}
			break;

		case R.id.ac_pop_time_setting_btn_fri: {

			if (!btnFri.isSelected()) {
				btnFri.setSelected(true);
			} else {
				btnFri.setSelected(false);
			}
			sortType();
		}
			break;

		case R.id.ac_pop_time_setting_btn_sat: {

			if (!btnSat.isSelected()) {
				btnSat.setSelected(true);
			} else {
				btnSat.setSelected(false);
			}
			sortType();
		}
			break;

		// Toggling the checker switches type between "EVERYWEEK" and "ONCE" through sortType and
		// swaps the checkbox drawable.
		case R.id.ac_pop_time_setting_repeat_checker: {
			if (!btnRptChk.isSelected()) {
				btnRptChk.setSelected(true);
			} else {
				btnRptChk.setSelected(false);
			}
			sortType();
			break;
		}

		// Clears the chosen schedule through the remote wrapper, broadcasts a reset intent for
		// other listeners, and closes. A flag other than 0 or 1 does nothing here.
		case R.id.ac_pop_time_setting_btn_init: {
			AcRemoteWrapper control = globalData.getControl();

			switch (timeSettingFlagOnOff) {
			case 0: {
				control.resetOffSchedule();
				Intent intentOff = new Intent(
						"AIRCON_SHARED_PREFERENCE_PROTOTYPE_RESET_RESERV_OFF_0508");
				context.sendBroadcast(intentOff);
				close();
				globalData.setPopPermit(true);
				break;
			}
			case 1: {
				control.resetOnSchedule();
				Intent intentOn = new Intent(
						"AIRCON_SHARED_PREFERENCE_PROTOTYPE_RESET_RESERV_ON_0508");
				context.sendBroadcast(intentOn);
				close();
				globalData.setPopPermit(true);
				break;
			}
			}

		}
			break;
		}
	}

	/**
	 * Items start unchecked with layout type 10. The stored direction then checks one entry by its
	 * position. With more than two titles the order must be Center, Wide, Left, Right, Long; with
	 * two it must be Indirect, Direct, matching the title arrays built in show().
	 */
	private AcAdapter setDirectionPopup(String[] title) {

		int[] checker = { R.drawable.popup_btn_radio_on_nor,
				R.drawable.popup_btn_radio_off_nor };

		arrDirection = new ArrayList<AcListItem>();

		for (int i = 0; i < title.length; i++) {
			AcListItem unitItem = new AcListItem(title[i], "", "",
					10,
					false, true);
			arrDirection.add(unitItem);
		}
		// "Center" is used when nothing has been stored, so on first use the first entry of the
		// five-item list is checked. In the two-item list nothing is checked, because "Center"
		// matches neither option.
		String direction = pref.getString(
                "AIRCON_WIND_DIRECTION_0502",
                "Center");

		if (arrDirection.size() > 2) {
			if (direction.equals(AirconStatusData.WindDirectionEnum.Center
					.toString())) {
				arrDirection.get(0).checked = true;
			} else if (direction
					.equals(AirconStatusData.WindDirectionEnum.Wide.toString())) {
				arrDirection.get(1).checked = true;
			} else if (direction
					.equals(AirconStatusData.WindDirectionEnum.Left.toString())) {
				arrDirection.get(2).checked = true;
			} else if (direction
					.equals(AirconStatusData.WindDirectionEnum.Right.toString())) {
				arrDirection.get(3).checked = true;
			} else if (direction
					.equals(AirconStatusData.WindDirectionEnum.Long.toString())) {
				arrDirection.get(4).checked = true;
			} else {
				for (int i = 0; i < arrDirection.size(); i++) {
					arrDirection.get(i).checked = false;
				}
			}
		} else {
			if (direction
					.equals(AirconStatusData.WindDirectionEnum.Indirect.toString())) {
				arrDirection.get(0).checked = true;
			} else if (direction
					.equals(AirconStatusData.WindDirectionEnum.Direct.toString())) {
				arrDirection.get(1).checked = true;
			} else {
				for (int i = 0; i < arrDirection.size(); i++) {
					arrDirection.get(i).checked = false;
				}
			}
		}

		AcAdapter adapter = new AcAdapter(context, arrDirection, checker);
		return adapter;
	}

	@Deprecated
	private AcAdapter setSoloPopup() {
		// operation must have been set through setOperation before show(), because it is
		// dereferenced below. Any value other than Solo or Family leaves both radios unchecked.
		String[] title = { context.getString(R.string.ac_solo),
				context.getString(R.string.ac_family) };

		int[] checker = { R.drawable.popup_btn_radio_on_nor,
				R.drawable.popup_btn_radio_off_nor };

		arrSoloFamily = new ArrayList<AcListItem>();

		for (int i = 0; i < title.length; i++) {
			AcListItem unitItem = new AcListItem(title[i], "", "",
					4,
					false, true);
			arrSoloFamily.add(unitItem);
		}

		if (operation.equals(AirconStatusData.OperationEnum.Solo.toString())) {

			arrSoloFamily.get(0).checked = true;
		} else if (operation.equals(AirconStatusData.OperationEnum.Family
				.toString())) {

			arrSoloFamily.get(1).checked = true;
		}
		AcAdapter adapter = new AcAdapter(context, arrSoloFamily, checker);
		return adapter;
	}

	@Deprecated
	public void setOperation(String operation) {
		this.operation = operation;
	}

	/**
	 * @description : 수면모드 popup
	 */
	private AcAdapter setAutoPopup() {

		// One checkbox item whose starting state comes from setCheck; getSleepCheck later reads
		// item 0 back.
		String[] autoTitle = { context.getString(R.string.ac_good_sleep) };

		int[] autoChecker = { R.drawable.ac_checkbox_on,
				R.drawable.ac_checkbox_off };

		arrAuto = new ArrayList<AcListItem>();

		for (int i = 0; i < autoTitle.length; i++) {
			AcListItem unitItem = new AcListItem(autoTitle[i], "", "",
					5,
					sleepCheck, true);
			arrAuto.add(unitItem);
		}

		AcAdapter adapter = new AcAdapter(context, arrAuto, autoChecker);
		return adapter;
	}

	/**
	 * Each branch edits the list model in place. Callers read the result after the dialog closes,
	 * not through a callback.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View convertView,
			int position, long id) {
		mVib.vibrate(50);
		switch (parent.getId()) {
		case R.id.ac_pop_auto_list: {

			arrAuto.get(position).checked = !arrAuto.get(position).checked; // checkBox
		}
			break;

		// Radio behaviour: exactly one item ends up checked after any tap.
		case R.id.ac_pop_solo_family_list: {
			for (int i = 0; i < arrSoloFamily.size(); i++) {
				arrSoloFamily.get(i).checked = false;
			}
			arrSoloFamily.get(position).checked = true;
		}
			break;

		// Unlike the solo/family list, tapping the checked item unchecks it, so this list can end
		// with nothing selected.
		case R.id.ac_pop_wind_direction_list: {

			// toggle the clicked item
			arrDirection.get(position).checked = arrDirection.get(position).checked ? false
					: true;
			for (int i = 0; i < arrDirection.size(); i++) {
				// 내가 클릭한 아이템이 아닌 것들은 다 uncheck한다.
				if (i != position) {
					arrDirection.get(i).checked = false;
				}
			}
		}
			break;

		}
	}

	/**
	 * Converts date's 24-hour value to a 12-hour display. 0 shows "00 am", 12 shows "12 pm", and
	 * 13 becomes "01 pm". Fields are zero-padded to two digits.
	 */
	private void setTimeSetting() {

		int hours = date.getHours(), minute = date.getMinutes();
		String apm, setHours, setMin;

		if (hours >= 12) {
			apm = "pm";
			if (hours > 12)
				hours -= 12;
		} else {
			apm = "am";
		}

		if (hours < 10)
			setHours = "0" + Integer.toString(hours);
		else
			setHours = Integer.toString(hours);

		if (minute < 10)
			setMin = "0" + Integer.toString(minute);
		else
			setMin = Integer.toString(minute);

		tvHours.setText(setHours);
		tvMinute.setText(setMin);
		tvAmpm.setText(apm);
	}

	/**
	 * Inverse of setTimeSetting, reading the three text fields into date. For example, "05" with
	 * "pm" gives 17 and "12" with "pm" stays 12, while "am" keeps the shown value, so "00" gives
	 * 0. The hour and minute texts must parse as integers, or NumberFormatException is thrown.
	 */
	private void timeCalibration() {
		int setTime = Integer.parseInt(tvHours.getText().toString());
		String setAmpm = tvAmpm.getText().toString();

		if (setAmpm.equals("pm")) {
			date.setHours(setTime == 12 ? 12 : setTime + 12);
		} else if (setAmpm.equals("am")) {
			date.setHours(Integer.parseInt(tvHours.getText()
					.toString()));
		}

		date.setMinutes(Integer.parseInt(tvMinute.getText().toString()));
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setText2(String text2) {
		this.text2 = text2;
	}

	public void setPositiveButton(String text) {
		positiveBtnTxt = text;
	}

	public void setPositiveButton(View.OnClickListener listener) {
		positiveListener = listener;
	}

	public void setPositiveButton(String text, View.OnClickListener listener) {
		positiveBtnTxt = text;
		positiveListener = listener;
	}

	@Deprecated
	public void setNegativeButton() {
		negativeBtnTxt = context.getString(R.string.ac_cancel);
	}

	public void setNegativeButton(String text) {
		negativeBtnTxt = text;
	}

	public void setNegativeButton(View.OnClickListener listener) {
		negativeListener = listener;
	}

	public void setNegativeButton(String text, View.OnClickListener listener) {
		negativeBtnTxt = text;
		negativeListener = listener;
	}

	/**
	 * Index in 30-minute steps, as read back by getMinute.
	 */
	public void setMinute(int index) {
		autoIdx = index;
	}

	/**
	 * Must be called before showing TIME_SETTING, since show() formats this date straight away.
	 */
	public void setTime(Date date) {
		this.date = date;
	}

	/**
	 * All setters must run before this. Each branch inflates its layout before looking up views,
	 * and the base show() is called last, after content and animations are in place.
	 */
	@Override
	public void show() {

		switch (theme) {
		case AcDefine.Popup.SOLO_FAMILY: {
			AcAdapter adapter = setSoloPopup();
			setContentView(R.layout.ac_pop_solo_family);
			ListView list = (ListView) findViewById(R.id.ac_pop_solo_family_list);

			list.setAdapter(adapter);
			list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			list.setOnItemClickListener(this);

			createTitle();
			createPositiveBtn();
			createNegativeBtn();
		}
			break;

		// Plus/minus use touch listeners instead of click listeners, so a press can repeat while
		// held.
		case AcDefine.Popup.AUTO_SLEEP: {
			autoAdapter = setAutoPopup();
			setContentView(R.layout.ac_pop_auto);
			ListView listAuto = (ListView) findViewById(R.id.ac_pop_auto_list);

			listAuto.setAdapter(autoAdapter);
			listAuto.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			listAuto.setOnItemClickListener(this);
			plusBtn = (Button) findViewById(R.id.ac_pop_auto_btn_plus);
			minusBtn = (Button) findViewById(R.id.ac_pop_auto_btn_minus);
			plusBtn.setOnTouchListener(this);
			minusBtn.setOnTouchListener(this);

			createTitle();
			createText();
			createPositiveBtn();
			createNegativeBtn();
			createTime();
		}
			break;

		// Only a positive button is created; the layout is expected to have no negative one.
		case AcDefine.Popup.CONNECTING:
			setContentView(R.layout.ac_pop_connecting);
			startLoading();
			createTitle();
			createText();
			createPositiveBtn();
			break;
		case AcDefine.Popup.SETTING_COMPLETE:
			setContentView(R.layout.ac_pop_setting_complete);
			createTitle();
			createText();
			createText2();
			createPositiveBtn();
			break;

		// Hours and minutes arrows repeat while held via onTouch, while the AM/PM arrows, the day
		// buttons, the checker and the init button react to single clicks.
		case AcDefine.Popup.TIME_SETTING: {

			setContentView(R.layout.ac_pop_time_setting);
			btnHoursUp = (Button) findViewById(R.id.ac_pop_time_setting_time_arr_up);
			btnMinuteUp = (Button) findViewById(R.id.ac_pop_time_setting_min_arr_up);
			btnAmpmUp = (Button) findViewById(R.id.ac_pop_time_setting_ampm_arr_up);

			// HOURS/MINUTE 버퍼링을 위한 FOCUS BUFFER VIEW
			View focusBuffer = findViewById(R.id.ac_focus_buffer_view);
			tvHours = (HoursIME) findViewById(R.id.ac_pop_time_setting_time);
			tvMinute = (MinuteIME) findViewById(R.id.ac_pop_time_setting_min);
			tvHours.setMinuteIME(tvMinute);
			tvMinute.setHoursIME(tvHours);
			tvHours.setFocusBuffer(focusBuffer);
			tvMinute.setFocusBuffer(focusBuffer);

			tvAmpm = (TextView) findViewById(R.id.ac_pop_time_setting_ampm);

			btnHoursDown = (Button) findViewById(R.id.ac_pop_time_setting_time_arr_down);
			btnMinuteDown = (Button) findViewById(R.id.ac_pop_time_setting_min_arr_down);
			btnAmpmDown = (Button) findViewById(R.id.ac_pop_time_setting_ampm_arr_down);

			btnInitSchedule = (Button) findViewById(R.id.ac_pop_time_setting_btn_init);

			// The hour, minute and am/pm fields are filled from date before setBufferValue is
			// called on either field.
			setTimeSetting();
			tvHours.setBufferValue();
			tvMinute.setBufferValue();

			btnSun = (Button) findViewById(R.id.ac_pop_time_setting_btn_sun);
			btnMon = (Button) findViewById(R.id.ac_pop_time_setting_btn_mon);
			btnTue = (Button) findViewById(R.id.ac_pop_time_setting_btn_tue);
			btnWed = (Button) findViewById(R.id.ac_pop_time_setting_btn_wed);
			btnThu = (Button) findViewById(R.id.ac_pop_time_setting_btn_thur);
			btnFri = (Button) findViewById(R.id.ac_pop_time_setting_btn_fri);
			btnSat = (Button) findViewById(R.id.ac_pop_time_setting_btn_sat);
			btnRptChk = (Button) findViewById(R.id.ac_pop_time_setting_repeat_checker);
			tvRptChk = (TextView) findViewById(R.id.ac_pop_time_setting_repeat_text);

			btnHoursUp.setOnTouchListener(this);
			btnMinuteUp.setOnTouchListener(this);
			btnAmpmUp.setOnClickListener(this);

			btnHoursDown.setOnTouchListener(this);
			btnMinuteDown.setOnTouchListener(this);
			btnAmpmDown.setOnClickListener(this);
			btnInitSchedule.setOnClickListener(this);

			btnSun.setOnClickListener(this);
			btnMon.setOnClickListener(this);
			btnTue.setOnClickListener(this);
			btnWed.setOnClickListener(this);
			btnThu.setOnClickListener(this);
			btnFri.setOnClickListener(this);
			btnSat.setOnClickListener(this);

			btnRptChk.setOnClickListener(this);

			// type must be non-null here, set through setType, or equals throws.
			LogUtil.ifn("jse time setting type", type);
			
			// Once, or any unknown value, unchecks the repeat checker. EveryWeek, EveryDay and
			// WeekDays all check it. sortType below then collapses type to "EVERYWEEK" or "ONCE",
			// so "EveryDay" comes back from getType as "EVERYWEEK".
			if (type.equals(ScheduleTypeEnum.Once.toString())) {
				btnRptChk.setSelected(false);
				LogUtil.ifn("jse time setting", "once");
			} else if (type.equals(ScheduleTypeEnum.EveryWeek.toString())) {
				btnRptChk.setSelected(true);
				LogUtil.ifn("jse time setting", "every week");
			} else if (type.equals(ScheduleTypeEnum.EveryDay.toString())) {
				btnRptChk.setSelected(true);
				LogUtil.ifn("jse time setting", "every day");
			} else if (type.equals(ScheduleTypeEnum.WeekDays.toString())) {
				btnRptChk.setSelected(true);
				LogUtil.ifn("jse time setting", "week day");				
			} else {
				btnRptChk.setSelected(false);
				LogUtil.ifn("jse time setting", "Initialization");
			}

			// The array must hold at least seven entries, Sunday first.
			if (weekDay != null) {
				if (weekDay[0]) {
					btnSun.setSelected(true);
				} else
					btnSun.setSelected(false);

				if (weekDay[1]) {
					btnMon.setSelected(true);
				} else
					btnMon.setSelected(false);

				if (weekDay[2]) {
					btnTue.setSelected(true);
				} else
					btnTue.setSelected(false);

				if (weekDay[3]) {
					btnWed.setSelected(true);
				} else
					btnWed.setSelected(false);

				if (weekDay[4]) {
					btnThu.setSelected(true);
				} else
					btnThu.setSelected(false);

				if (weekDay[5]) {
					btnFri.setSelected(true);
				} else
					btnFri.setSelected(false);

				if (weekDay[6]) {
					btnSat.setSelected(true);
				} else
					btnSat.setSelected(false);
			}

			sortType();

			createTitle();
			createPositiveBtn();
			createNegativeBtn();

			break;
		}

		case AcDefine.Popup.PASSWORD: {
			setContentView(R.layout.ac_pop_password);
			createTitle();
			createPositiveBtn();
			createNegativeBtn();
			break;
		}
		// A stored Auto mode gives the two-item indirect/direct list. Any other mode, including
		// the Cool default when nothing is stored, gives the five-item list.
		case AcDefine.Popup.WIND_DIRECTION: {

			AcAdapter direction;
			// 자동 모드일 때 인지 아닐 때인지 검사한다.
			if (pref.getString(
                            "AIRCON_OPER_MODE_0502",
                            AirconStatusData.OperationModeEnum.Cool.toString())
					.equals(AirconStatusData.OperationModeEnum.Auto.toString())) {
				// 자동이라면, 직접, 간접만 보여준다.
				String str_indirect = context
						.getString(R.string.ac_indirect);
				String str_directly = context
						.getString(R.string.ac_directly);
				String title[] = new String[2];
				title[0] = str_indirect;
				title[1] = str_directly;

				direction = setDirectionPopup(title);
			} else {
				// 그 외에는 중앙, 넓게, 좌측, 우측, 집중을 보여준다.
				String str_center = context
						.getString(R.string.ac_center);
				String str_wide = context
						.getString(R.string.ac_wide);
				String str_left = context
						.getString(R.string.ac_left);
				String str_right = context
						.getString(R.string.ac_right);
				String str_long = context.getString(R.string.ac_long);
				String title[] = new String[5];
				title[0] = str_center;
				title[1] = str_wide;
				title[2] = str_left;
				title[3] = str_right;
				title[4] = str_long;
				direction = setDirectionPopup(title);
			}

			setContentView(R.layout.ac_pop_wind_direction);
			ListView listview = (ListView) findViewById(R.id.ac_pop_wind_direction_list);

			listview.setAdapter(direction);
			listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			listview.setOnItemClickListener(this);
			createTitle();
			createPositiveBtn();
			createNegativeBtn();
			break;
		}
		// No buttons and no entry animation. The spinner animation is started by a post for the
		// same reason as in startLoading.
		case AcDefine.Popup.WAITING:
			setContentView(R.layout.ac_pop_waiting);
			final View waiting = findViewById(R.id.ac_waiting);
			waitingAnim = (AnimationDrawable) waiting.getBackground();
			waiting.post(new Runnable() {

				public void run() {
					waitingAnim.start();
				}
			});
			break;
		}
		// Every layout except the waiting one must contain screen_bg and popup_bg, since both are
		// animated here without null checks.
		if (theme != AcDefine.Popup.WAITING) {
			LinearLayout screen = (LinearLayout) findViewById(R.id.screen_bg);
			Animation alpha = AnimationUtils.loadAnimation(getContext(),
					R.anim.popup_alpha_increase);
			LinearLayout pop = (LinearLayout) findViewById(R.id.popup_bg);
			Animation scale = AnimationUtils.loadAnimation(getContext(),
					R.anim.popup_show);
			pop.startAnimation(scale);
			screen.startAnimation(alpha);
		}
		super.show();
	}

	/**
	 * Uses btnRptChk, so it can only run after the TIME_SETTING layout has been built.
	 */
	public void sortType() {
		String tempType = "";
		if (btnRptChk.isSelected()) {
			btnRptChk
					.setBackgroundResource(R.drawable.ac_pop_checkbox_on);
			tempType = "EVERYWEEK";
		} else {
			btnRptChk
					.setBackgroundResource(R.drawable.ac_pop_checkbox_off);
			tempType = "ONCE";
		}
		type = tempType;
	}

	public String getType() {
		return type;
	}

	/**
	 * dismiss() only runs when the closing animation ends, so the dialog stays on screen until
	 * then. The layout must contain screen_bg and popup_bg; the waiting layout has neither and is
	 * dismissed at once.
	 */
	public void close() {
		// Waiting popups have no closing animation and are dismissed at once.
		mVib.vibrate(50);
		if (theme == AcDefine.Popup.WAITING) {
			dismiss();
			return;
		}
		LinearLayout screen = (LinearLayout) findViewById(R.id.screen_bg);
		Animation alpha = AnimationUtils.loadAnimation(getContext(),
				R.anim.popup_alpha_decrease);
		LinearLayout pop = (LinearLayout) findViewById(R.id.popup_bg);
		Animation disappear = AnimationUtils.loadAnimation(getContext(),
				R.anim.popup_close);
		disappear.setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			// The loading spinner is stopped before the window goes away; the waiting spinner is
			// stopped in dismiss().
			public void onAnimationEnd(Animation animation) {
				if (loadingAnim != null) {
					loadingAnim.stop();
					loadingAnim = null;
				}
				dismiss();
			}
		});
		screen.startAnimation(alpha);
		pop.startAnimation(disappear);
	}

	@Override
	public void dismiss() {
		// waitingAnim is cleared only when it was still running.
		if (waitingAnim != null) {
			if (waitingAnim.isRunning()) {
				waitingAnim.stop();
				waitingAnim = null;
			}
		}
		super.dismiss();
	}

	/**
	 * Both branches return arrDirection, so the argument does not change the result. The list is
	 * null unless the WIND_DIRECTION popup was shown.
	 */
	public ArrayList<AcListItem> getResultArray(int theme) {
		ArrayList<AcListItem> returnArr;
		switch (theme) {
		case AcDefine.Popup.WIND_DIRECTION: {
			returnArr = arrDirection;
			break;
		}
		default: {
			returnArr = arrDirection;
		}
		}
		return returnArr;
	}

	/**
	 * Returned in 30-minute steps, including changes made by holding +/-.
	 */
	public int getMinute() {
		return autoIdx;
	}

	/**
	 * Valid only after the AUTO_SLEEP popup was shown, since arrAuto is built there.
	 */
	public boolean getSleepCheck() {
		return arrAuto.get(0).checked;
	}

	public void setCheck(boolean sleepCheck) {
		this.sleepCheck = sleepCheck;
	}

	public void setDaySelection(boolean[] weekDay) {
		this.weekDay = weekDay;
	}

	/**
	 * Same Sunday-first order as setDaySelection expects, so the array can be passed back in next
	 * time.
	 */
	public boolean[] getReservDay() {
		boolean[] reserveDay = { btnSun.isSelected(), btnMon.isSelected(),
				btnTue.isSelected(), btnWed.isSelected(), btnThu.isSelected(),
				btnFri.isSelected(), btnSat.isSelected() };

		return reserveDay;
	}

	/**
	 * Syncs any typed-in hour and minute first, then returns the same Date object given to
	 * setTime.
	 */
	public Date getReserveDate() {
		timeCalibration();
		return date;
	}

	public void setTimeSettingFlagOnOff(int timeSettingFlag) {
		timeSettingFlagOnOff = timeSettingFlag;
	}

	public void setType(String repeatType) {
		type = repeatType;
	}

	/**
	 * Each hold button follows one pattern: ACTION_DOWN inside the bounds starts a repeat thread,
	 * and ACTION_UP or any event outside the bounds clears the flag and joins the thread on the
	 * calling thread, waiting up to one sleep period. Returning false lets the button still handle
	 * the event itself.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.ac_pop_auto_btn_plus: {
			if (event.getX() < 0 || event.getX() > plusBtn.getWidth()
					|| event.getY() < 0 || event.getY() > plusBtn.getHeight()) {
				if (PERMIT_THREAD) {
					changeThreadFlag = false;
					try {
						thd.join();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					thd.interrupt();
					PERMIT_THREAD = false;
				}
			} else {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					if (!PERMIT_THREAD) {
						mVib.vibrate(50);
						// Index 0 first becomes 1 before repeating starts, so the first step lands
						// on 2 (01:00) instead of 1.
						if (autoIdx == 0) {
							autoIdx = 1;
						}

						// The thread posts after its first sleep even if the flag is cleared
						// during it, and the join waits for that. So even a quick tap moves the
						// value one step.
						changeThreadFlag = true;
						isPlusBtn = true;
						thd = new ChangeThread();
						thd.setDaemon(true);
						thd.start();
						PERMIT_THREAD = true;
					}
					break;
				}
				case MotionEvent.ACTION_UP: {
					if (PERMIT_THREAD) {
						changeThreadFlag = false;
						try {
							thd.join();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						thd.interrupt();
						PERMIT_THREAD = false;
					}
					break;
				}

				}
			}
		}
			break;
		case R.id.ac_pop_auto_btn_minus: {
			if (event.getX() < 0 || event.getX() > minusBtn.getWidth()
					|| event.getY() < 0 || event.getY() > minusBtn.getHeight()) {
				if (PERMIT_THREAD) {
					changeThreadFlag = false;
					try {
						thd.join();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					thd.interrupt();
					PERMIT_THREAD = false;
				}
			} else {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					if (!PERMIT_THREAD) {
						mVib.vibrate(50);
						changeThreadFlag = true;
						isPlusBtn = false;
						thd = new ChangeThread();
						thd.setDaemon(true);
						thd.start();
						PERMIT_THREAD = true;
					}
					break;
				}
				case MotionEvent.ACTION_UP: {
					if (PERMIT_THREAD) {
						changeThreadFlag = false;
						try {
							thd.join();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						thd.interrupt();
						PERMIT_THREAD = false;
					}
					break;
				}

				}
			}
		}
			break;

		case R.id.ac_pop_time_setting_time_arr_up: {
			if (event.getX() < 0 || event.getX() > btnHoursUp.getWidth()
					|| event.getY() < 0 || event.getY() > btnHoursUp.getHeight()) {
				if (PERMIT_THREAD) {
					timeThreadFlag = false;
					try {
						tThrd.join();
					} catch (Exception e) {
						e.printStackTrace();
					}
					tThrd.interrupt();
					PERMIT_THREAD = false;
				}
			} else {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					if (!PERMIT_THREAD) {
						mVib.vibrate(50);
						timeThreadFlag = true;
						// pressedBtn is set before the thread starts so its first iteration
						// already posts the right message.
						pressedBtn = 0;
						tThrd = new TimeThread();
						tThrd.setDaemon(true);
						tThrd.start();
						PERMIT_THREAD = true;
					}
					break;
				}
				case MotionEvent.ACTION_UP: {
					if (PERMIT_THREAD) {
						timeThreadFlag = false;
						try {
							tThrd.join();
						} catch (Exception e) {
							e.printStackTrace();
						}
						tThrd.interrupt();
						PERMIT_THREAD = false;
					}
					break;
				}
				}
			}

		}
			break;

		case R.id.ac_pop_time_setting_min_arr_up: {
			if (event.getX() < 0 || event.getX() > btnMinuteUp.getWidth()
					|| event.getY() < 0
					|| event.getY() > btnMinuteUp.getHeight()) {
				if (PERMIT_THREAD) {
					timeThreadFlag = false;
					try {
						tThrd.join();
					} catch (Exception e) {
						e.printStackTrace();
					}
					tThrd.interrupt();
					PERMIT_THREAD = false;
				}
			} else {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					if (!PERMIT_THREAD) {
						mVib.vibrate(50);
						timeThreadFlag = true;
						pressedBtn = 2;
						tThrd = new TimeThread();
						tThrd.setDaemon(true);
						tThrd.start();
						PERMIT_THREAD = true;
					}
					break;
				}
				case MotionEvent.ACTION_UP: {
					if (PERMIT_THREAD) {
						timeThreadFlag = false;
						try {
							tThrd.join();
						} catch (Exception e) {
							e.printStackTrace();
						}
						tThrd.interrupt();
						PERMIT_THREAD = false;
					}
					break;
				}
				}
			}

		}
			break;

		case R.id.ac_pop_time_setting_time_arr_down: {
			if (event.getX() < 0 || event.getX() > btnHoursDown.getWidth()
					|| event.getY() < 0
					|| event.getY() > btnHoursDown.getHeight()) {
				if (PERMIT_THREAD) {
					timeThreadFlag = false;
					try {
						tThrd.join();
					} catch (Exception e) {
						e.printStackTrace();
					}
					tThrd.interrupt();
					PERMIT_THREAD = false;
				}
			} else {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					if (!PERMIT_THREAD) {
						mVib.vibrate(50);
						timeThreadFlag = true;
						pressedBtn = 1;
						tThrd = new TimeThread();
						tThrd.setDaemon(true);
						tThrd.start();
						PERMIT_THREAD = true;
					}
					break;
				}
				case MotionEvent.ACTION_UP: {
					if (PERMIT_THREAD) {
						timeThreadFlag = false;
						try {
							tThrd.join();
						} catch (Exception e) {
							e.printStackTrace();
						}
						tThrd.interrupt();
						PERMIT_THREAD = false;
					}
					break;
				}
				}
			}

		}
			break;

		case R.id.ac_pop_time_setting_min_arr_down: {
			if (event.getX() < 0 || event.getX() > btnMinuteDown.getWidth()
					|| event.getY() < 0
					|| event.getY() > btnMinuteDown.getHeight()) {
				if (PERMIT_THREAD) {
					timeThreadFlag = false;
					try {
						tThrd.join();
					} catch (Exception e) {
						e.printStackTrace();
					}
					tThrd.interrupt();
					PERMIT_THREAD = false;
				}
			} else {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					if (!PERMIT_THREAD) {
						mVib.vibrate(50);
						timeThreadFlag = true;
						pressedBtn = 3;
						tThrd = new TimeThread();
						tThrd.setDaemon(true);
						tThrd.start();
						PERMIT_THREAD = true;
					}
					break;
				}
				case MotionEvent.ACTION_UP: {
					if (PERMIT_THREAD) {
						timeThreadFlag = false;
						try {
							tThrd.join();
						} catch (Exception e) {
							e.printStackTrace();
						}
						tThrd.interrupt();
						PERMIT_THREAD = false;
					}
					break;
				}

				}
			}
		}
			break;
		}
		return false;
	}

	/**
	 * Runs on the thread that constructed the dialog, so view updates from the repeat threads
	 * happen there. Messages 1 and 2 step the sleep timer; 3 to 6 step the schedule time.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				autoIdx++;
				// Above index 6 (3 hours) steps become two indices, that is one hour. For example
				// 6 → 7 → 8 shows 04:00. Past 24 (12:00) it wraps to 1: 24 → 25 → 26 → 1 (00:30).
				if (autoIdx > 6) {
					autoIdx++;
				}
				
				if (autoIdx > 24) {
					autoIdx = 1;
				}
				createTime();
				break;
			case 2:
				autoIdx--;
				// Mirrors the upward rule: 8 → 7 → 6 shows 03:00, and 1 → 0 wraps to 24.
				if (autoIdx > 6) {
					autoIdx--;
				}
				
				if (autoIdx < 1) {
					autoIdx = 24;
				}
				createTime();
				break;
			case 3:
				// Date normalises overflow in these cases, so 59 minutes + 1 becomes minute 0 of
				// the next hour, and hour 23 + 1 rolls to the next day.
				timeCalibration();
				int hoursUp = date.getHours();
				date.setHours(hoursUp + 1);
				setTimeSetting();
				break;
			case 4:
				timeCalibration();
				int hoursDown = date.getHours();
				date.setHours(hoursDown - 1);
				setTimeSetting();
				break;
			case 5:
				timeCalibration();
				int minuteUp = date.getMinutes();
				date.setMinutes(minuteUp + 1);
				setTimeSetting();
				break;
			case 6:
				timeCalibration();
				int minuteDown = date.getMinutes();
				date.setMinutes(minuteDown - 1);
				setTimeSetting();
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Posts a plus or minus step every 200 ms until changeThreadFlag is cleared, choosing the
	 * message from isPlusBtn.
	 */
	class ChangeThread extends Thread {
		@Override
		public void run() {
			while (changeThreadFlag) {
				try {
					Thread.sleep(200);
					if (isPlusBtn) {
						mHandler.sendEmptyMessage(1);
					} else {
						mHandler.sendEmptyMessage(2);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			super.run();
		}
	}

	/**
	 * Posts one time-step message every 150 ms while timeThreadFlag stays set. A pressedBtn
	 * outside 0 to 3 posts nothing.
	 */
	class TimeThread extends Thread {
		@Override
		public void run() {
			while (timeThreadFlag) {
				try {
					Thread.sleep(150);
					switch (pressedBtn) {
					case 0:
						mHandler.sendEmptyMessage(3);
						break;
					case 1:
						mHandler.sendEmptyMessage(4);
						break;
					case 2:
						mHandler.sendEmptyMessage(5);
						break;
					case 3:
						mHandler.sendEmptyMessage(6);
						break;
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			super.run();
		}
	}
}
