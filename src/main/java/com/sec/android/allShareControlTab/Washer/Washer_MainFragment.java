/*
 * Mirrors a remote washing machine's display on a tablet screen. It shows the chosen cycle, the
 * current phase, the estimated or remaining time and a progress bar, plus a details panel for the
 * cycle. State arrives as broadcast intents handled by one receiver, which updates the LCD-style
 * views, state fields that are also passed to the hosted list fragment, and a set of dialogs.
 * Receivers are registered in onCreateView and released in onDestroyView, so those two must stay
 * paired. Every dialog is shown through a helper that dismisses the others first, and several
 * flags stop later dialogs from covering a finish, error, power-off or disconnect notice. Leaving
 * the screen goes through ExitApplication, which closes the remote link, removes the fragments and
 * may return to the home pane or restart device search.
 */
package com.sec.android.allShareControlTab.Washer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.allsharecontrol.washer.dataset.ApplianceTypeEnum;
import com.samsung.allsharecontrol.washer.dataset.ProgressEnum;
import com.samsung.allsharecontrol.washer.dataset.WasherStatusData;
import com.samsung.allsharecontrol.washer.dataset.common.ErrorEnum;
import com.sec.android.allShareControlTab.DeviceBrowserActivity;
import com.sec.android.allShareControlTab.DeviceBrowserHome;
import com.sec.android.allShareControlTab.R;
import com.sec.android.allShareControlTab.Washer.Component.CycleHashMap;
import com.sec.android.allShareControlTab.Washer.Component.StringConverter;
import com.sec.android.allShareControlTab.Washer.Component.Washer_Defines;
import com.sec.android.allShareControlTab.Washer.Component.Washer_RemoteControl;
import com.sec.android.allShareControlTab.ac.AcGlobalData;
import com.sec.android.allShareControlTab.ac.Define;
import com.sec.android.allShareControlTab.dialog.CommonDialog;
import com.sec.android.allShareControlTab.util.GlobalVariables;
import com.sec.android.allShareControlTab.util.LogUtil;
import com.sec.android.allShareControlTab.util.WifiChecker;
import com.sec.android.allsharecontrol.common.Device;

import java.util.ArrayList;

public class Washer_MainFragment extends Fragment{

	private final String TAG =  Washer_MainFragment.class.getSimpleName();
	private Context mContext = null;
	private Vibrator mVib;
	/**
	 * Last chosen list position for each page. Slot 0 (mBasicCycleIndex) indexes mBasic and slot 1
	 * (mSpecialtyCycleIndex) indexes mSpecialty. It is filled from receiveData broadcasts and from
	 * setCycleName lookups.
	 */
	private long[] mCycleData = new long[2];
	private final int mBasicCycleIndex = 0;
	private final int mSpecialtyCycleIndex = 1;

	/**
	 * Course lists come from the fragment arguments. CycleHashMap builds the display-name arrays
	 * mBasic and mSpecialty from them, and the same lists are forwarded to the list fragment.
	 */
	private ArrayList<WasherStatusData.CourseEnum> mCourseListBasicCycles = null;
	private ArrayList<WasherStatusData.CourseEnum> mCourseListSpecialtyCycles = null;
	private CycleHashMap mCycleHashMap = null;
	private String[] mBasic = null;
	private String[] mSpecialty = null;

	private enum ListPage {
		BasicCycle,
		SpecialtyCycle
	}
	/**
	 * Which list page the current cycle belongs to. It is updated whenever a cycle name or index
	 * is matched against one of the two arrays.
	 */
	private Washer_MainFragment.ListPage meCurrent_page  = ListPage.BasicCycle;

	private TextView mWasher_LcdCycle_TextView = null;
	private TextView mWasher_LcdCourse_TextView = null;
	private TextView mLcdTime_TextView = null;
	private TextView mLcdTimeLeft_TextView = null;
	private Washer_ListFragment mListFragment = null;
	private Washer_Defines mWasherDefine = null;
	private StringConverter mStringConverter = null;

	/**
	 * Operation state from the device: 0 init, 1 pause, 2 start, matching mLcdInit, mLcdPause and
	 * mLcdStart. It picks the time label, decides whether the LCD shows the pause text, and forces
	 * the progress bar to zero while in init.
	 */
	private int mStartButtonStatus = 0;
	private boolean mStartcheck = false;
	private final int mLcdInit =  0;
	private final int mLcdPause = 1;
	private final int mLcdStart = 2;

	/**
	 * Last progress phase name shown on the LCD. startbuttonStatus feeds it back into setCourse to
	 * restore the phase after a pause, and initListFragment passes it to the list page as
	 * Operation.
	 */
	private String mCourseState = null;

	private CommonDialog mAlreadyPopup = null;
	private CommonDialog mFininshPopup = null;
	/**
	 * The Check flags are set when the matching dialog is raised, and nothing in this class clears
	 * them. They suppress later dialogs; for example, after the finish dialog no disconnect or
	 * power-off notice replaces it.
	 */
	private boolean mFinishPopupCheck = false;
	private CommonDialog mErrorPopup = null;
	private boolean mErrorPopupCheck = false;
	private CommonDialog mDataReceivePopup = null;
	private CommonDialog mDateReceiveFailPopup = null;
	private CommonDialog mDisconnectPopup = null;
	/**
	 * Set when smart control is reported off. While it is true, neither the data-receive wait
	 * popup nor the receive-fail timeout popup is shown.
	 */
	private boolean mSmartControlOffCheck = false;
	private CommonDialog mPowerOffPopup = null;
	private boolean mbPowerOffCheck = false;
	private boolean mbDisconnectCheck = false;
	private CommonDialog mNotSupportedPopup = null;
	private CommonDialog mExitdialog = null;

	/**
	 * Remote-control link to the washer, taken from the application object. It is used to request
	 * status, and ExitControl closes it on exit and again on view teardown.
	 */
	private Washer_RemoteControl mWasherController = null;
	private WifiChecker wifi = null;

	private ImageView mWasher_ProgressBar = null;
	/**
	 * Percentage from 0 to 100 that is applied to the progress image as a drawable level.
	 */
	private int mProgressRatio = 0;

	private TextView mWasher_CycleInfo_CycleName = null;
	private TextView mWasher_CycleInfo_CycleEstimatedTime = null;
	private TextView mWasher_CycleInfo_CycleComment = null;
	private TextView mWasher_CycleInfo_Temperture = null;
	private TextView mWasher_CycleInfo_SpinSpeed = null;
	private TextView mWasher_CycleInfo_SoilLevel = null;
	private TextView mWasher_CycleInfo_Extra1_TextView = null;
	private TextView mWasher_CycleInfo_Extra2_TextView = null;
	private LinearLayout mWasher_CycleInfo_Line = null;
	private ImageView mWasher_CycleInfo_Extra1_ImageView = null;
	private ImageView mWasher_CycleInfo_Extra2_ImageView = null;
	private LinearLayout mWahser_CycleInfo_First_SubSetting = null;
	private LinearLayout mWahser_CycleInfo_Second_SubSetting = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.i(TAG, "onCreate()");
		mContext = getActivity();
		mVib = (Vibrator)getActivity().getSystemService(Context.VIBRATOR_SERVICE);
		mStringConverter = new StringConverter();
		mWasherDefine = new Washer_Defines();

		// The controller is fetched from the application object only once per instance. The
		// application object must be an AcGlobalData or the cast fails.
		if (mWasherController == null) {
			AcGlobalData mAcGlobal = (AcGlobalData) getActivity().getApplicationContext();
			mWasherController = mAcGlobal.getRemoteControl();
		}

		// This check only logs. The disconnect dialog for a dead link is raised in onResume.
		if (mWasherController != null && (mWasherController.getController().isConnected())) {
			LogUtil.i(TAG, "onCreate() mWasherController is connected");
		}

		// Without arguments, mCycleHashMap, mBasic and mSpecialty stay null. setCycleName and the
		// receiveData branch use them without a null check, so both need arguments to have been
		// supplied.
		if (getArguments() != null) {
			mCourseListBasicCycles = (ArrayList<WasherStatusData.CourseEnum>) getArguments().getSerializable("BasicCycle");
			mCourseListSpecialtyCycles = (ArrayList<WasherStatusData.CourseEnum>) getArguments().getSerializable("SpecialtyCycle");
			mCycleHashMap = new CycleHashMap(mContext, mCourseListBasicCycles, mCourseListSpecialtyCycles);
			mBasic = mCycleHashMap.getBasicStringArray();
			mSpecialty = mCycleHashMap.getSpecialtyStringArray();
		}

		// The list fragment is placed during onCreate, before this fragment's own view exists. The
		// transaction is committed asynchronously, as FragmentTransaction.commit always is.
		initListFragment();

	}

	/**
	 * Reuses an existing list fragment, or creates one. It hands the fragment a fresh argument
	 * bundle with the operation state, the phase, both course lists and the starting cycle name.
	 */
	private void initListFragment() {
		if (mListFragment == null) {
			mListFragment = new Washer_ListFragment();
		}

		Bundle args = new Bundle();

		// These int entries share their keys with the serializable lists put below. A Bundle keeps
		// only the last value per key, so the list fragment finds the lists under BasicCycle and
		// SpecialtyCycle.
		args.putInt("BasicCycle", 0);
		args.putInt("SpecialtyCycle", 0);
		args.putInt("StartButtonStatus", mStartButtonStatus);
		args.putString("Operation", mCourseState);
		args.putSerializable("BasicCycle", mCourseListBasicCycles);
		args.putSerializable("SpecialtyCycle", mCourseListSpecialtyCycles);

		if (getArguments() != null) {
			args.putString("CycleName", getArguments().getString("CycleName") );
		}

		mListFragment.setArguments(args);

		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// replace removes whatever fragment already sits in R.id.FragmentView_Layout before adding
		// the list.
		ft.replace(R.id.FragmentView_Layout, mListFragment );
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		ft.commit();
	}

	/**
	 * Formats minutes as hours and minutes; -1 means no time and leaves the display unchanged. For
	 * example, 135 gives hour 2 and minute 15, shown as " 2:15", because %2d pads the hour with a
	 * space and %02d zero-pads the minutes. An input of 5 gives " 0:05".
	 */
	public void timeSetting(int time) {
		if (time != -1) {
			int hour;
			int mint;
			String str;
			hour = time / 60;
			mint = time % 60;
			str = String.format("%2d:%02d", hour, mint);
			// The view exists only after initButton, so a call made before onCreateView has no
			// visible effect.
			if (mLcdTime_TextView != null) {
				mLcdTime_TextView.setText(str);
			}
		}
	}

	/**
	 * Maps a progress name to the LCD phase text and remembers it in mCourseState. Finish changes
	 * neither the text nor the state; it raises the finish dialog and fills the bar instead. NULL
	 * and Unknown both show the generic course label and store Unknown. Any other name is turned
	 * into its -ing form by StringConverter and stored as given.
	 */
	private void setCourse(String progress) {

		LogUtil.i(TAG, "setCourse() course: " + progress);
		if (progress.equals(ProgressEnum.Wash.toString())) {
			mWasher_LcdCourse_TextView.setText(R.string.Washer_Wash);
			mCourseState = ProgressEnum.Wash.toString();
		} else if (progress.equals(ProgressEnum.Rinse.toString())) {
			mWasher_LcdCourse_TextView.setText(R.string.Washer_Rinse);
			mCourseState = ProgressEnum.Rinse.toString();
		} else if (progress.equals(ProgressEnum.Spin.toString())) {
			mWasher_LcdCourse_TextView.setText(R.string.Washer_Spin);
			mCourseState = ProgressEnum.Spin.toString();
		} else if (progress.equals(ProgressEnum.Drying.toString())) {
			mWasher_LcdCourse_TextView.setText(R.string.Washer_Dry);
			mCourseState = ProgressEnum.Drying.toString();
		} else if (progress.equals(ProgressEnum.Unknown.toString())) {
			mWasher_LcdCourse_TextView.setText(R.string.Washer_Course);
			mCourseState = ProgressEnum.Unknown.toString();

		} else if (progress.equals(ProgressEnum.Finish.toString())) {
			displayWash_OperationFinished_Popup();
			// Passing 100 still gives 0 while the operation state is init, because
			// SetProgressBarStatus checks mStartButtonStatus first.
			SetProgressBarStatus(100);
		} else if (progress.equals(ProgressEnum.NULL.toString())) {
			mWasher_LcdCourse_TextView.setText(R.string.Washer_Course);
			mCourseState = ProgressEnum.Unknown.toString();
		} else {
			mWasher_LcdCourse_TextView.setText(StringConverter.convertProgressToIng(mContext, progress));
			mCourseState = progress;
		}
	}

	/**
	 * Refreshes the phase and the time label from mStartButtonStatus. Init and start restore the
	 * stored phase through setCourse; init labels the time as estimated and start labels it as
	 * time left. Pause replaces the phase text with the pause string. Any other value changes
	 * nothing.
	 */
	private void startbuttonStatus() {

		if (mStartButtonStatus == 0 || mStartButtonStatus == 2) {
			LogUtil.i(TAG, "startbuttonStatus LCD disable blink");
			// Restoring from mCourseState undoes a pause text shown earlier. setCourse needs
			// mCourseState to be non-null here.
			setCourse(mCourseState);
			if (mStartButtonStatus == 0) {
				mLcdTimeLeft_TextView.setText(R.string.Washer_Time_Estimated);
			} else if (mStartButtonStatus == 2) {
				mLcdTimeLeft_TextView.setText(R.string.Washer_Time_Left);
			}
		} else if (mStartButtonStatus == 1) {
			LogUtil.i(TAG, "startbuttonStatus LCD enable blink");
			mWasher_LcdCourse_TextView.setText(R.string.Washer_pause);
			mLcdTimeLeft_TextView.setText(R.string.Washer_Time_Left);
		}
	}

	/**
	 * Puts a display name on the LCD. Only when the name differs from the current text does it
	 * play the text animation and refresh the details panel. It then records which list page and
	 * position the name belongs to. A null name is ignored.
	 */
	private void setCycleName(String name, String couresenum) {
		LogUtil.i(TAG, "setCycleName()");
		if (name == null)
		{
			return;
		}

		if((mWasher_LcdCycle_TextView.getText() != null) && !(mWasher_LcdCycle_TextView.getText().equals(name))) {

			// Pending runnables and style messages are cancelled first. A new name therefore
			// restarts the animation from step one instead of running two sequences at once.
			if(mTextHandle == null) {
				mTextHandle = new Handler();
			} else {
				mTextHandle.removeMessages(0);
				mTextHandle.removeCallbacks(mTextRunable);
			}

			if(mTextRunable == null) {
				// Animates the cycle name through eight text styles, 50 ms apart
				mTextRunable = new Runnable() {
					public void run() {
						LogUtil.i(TAG, "mTextRunable()");
						int i;
						Message msg;
						// Step i is delivered after i*50 ms, so steps 1 to 8 land at 50, 100, and
						// so on up to 400 ms. All steps use what 0, so removeMessages(0) cancels
						// the whole sequence.
						for(i = 1; i < 9; i++) {
							LogUtil.i(TAG, "mTextRunable() i: " + i);
							msg = TextStyleCommandHandler.obtainMessage();
							msg.what = 0;
							msg.arg1 = i;
							TextStyleCommandHandler.sendMessageDelayed(msg, i*50);
						}
					}
				};
			} else {
				if(TextStyleCommandHandler != null) {
					TextStyleCommandHandler.removeMessages(0);
				}
			}
			// The details panel is refreshed only on a name change. The LCD text below is set on
			// every call.
			mTextHandle.post(mTextRunable);

			SetCycleInfoView( name, couresenum);
		}

		mWasher_LcdCycle_TextView.setText(name);

		// A name found in neither array leaves mCycleData and meCurrent_page unchanged. The basic
		// list is checked first, so a name present in both counts as basic.
		if(mCycleHashMap.isExitBasic(name)) {
			mCycleData[mBasicCycleIndex] = mCycleHashMap.getBasicIndex(name);
			LogUtil.i(TAG, "initButton  basic index : " + mCycleData[mBasicCycleIndex]);
			meCurrent_page = ListPage.BasicCycle;
		} else if(mCycleHashMap.isExitSpecialty(name)) {
			mCycleData[mSpecialtyCycleIndex] = mCycleHashMap.getSpecialtyIndex(name);
			LogUtil.i(TAG, "initButton  Special index : " + mCycleData[mSpecialtyCycleIndex]);
			meCurrent_page = ListPage.SpecialtyCycle;
		}
	}

	/**
	 * The runnable and its handler are created on the first name change and reused afterwards.
	 */
	private Handler mTextHandle = null;
	private Runnable mTextRunable = null;
	/**
	 * Applies animation step arg1. Steps 1 to 3 pair a style with its own background, and steps 4
	 * to 8 use the plain LCD background, so the sequence ends on style 8 over the normal
	 * background.
	 */
	private Handler TextStyleCommandHandler = new Handler() {
		public void handleMessage(Message msg)
		{

			LogUtil.i(TAG, String.format("TextStyleCommandHandler() %d", msg.arg1));
			if(msg.what == 0) {
				switch(msg.arg1) {
				case 1:
					mWasher_LcdCycle_TextView.setTextAppearance(getActivity(), R.style.Washer_ComTextAnimationStyle1);
					mWasher_LcdCycle_TextView.setBackgroundResource(R.drawable.tv_chvol_lcd_info_01);
					break;
				case 2:
					mWasher_LcdCycle_TextView.setTextAppearance(getActivity(), R.style.Washer_ComTextAnimationStyle2);
					mWasher_LcdCycle_TextView.setBackgroundResource(R.drawable.tv_chvol_lcd_info_02);
					break;
				case 3:
					mWasher_LcdCycle_TextView.setTextAppearance(getActivity(), R.style.Washer_ComTextAnimationStyle3);
					mWasher_LcdCycle_TextView.setBackgroundResource(R.drawable.tv_chvol_lcd_info_03);
					break;
				case 4:
					mWasher_LcdCycle_TextView.setTextAppearance(getActivity(), R.style.Washer_ComTextAnimationStyle4);
					mWasher_LcdCycle_TextView.setBackgroundResource(R.drawable.tv_chvol_lcd_info);
					break;
				case 5:
					mWasher_LcdCycle_TextView.setTextAppearance(getActivity(), R.style.Washer_ComTextAnimationStyle5);
					mWasher_LcdCycle_TextView.setBackgroundResource(R.drawable.tv_chvol_lcd_info);
					break;
				case 6:
					mWasher_LcdCycle_TextView.setTextAppearance(getActivity(), R.style.Washer_ComTextAnimationStyle6);
					mWasher_LcdCycle_TextView.setBackgroundResource(R.drawable.tv_chvol_lcd_info);
					break;
				case 7:
					mWasher_LcdCycle_TextView.setTextAppearance(getActivity(), R.style.Washer_ComTextAnimationStyle7);
					mWasher_LcdCycle_TextView.setBackgroundResource(R.drawable.tv_chvol_lcd_info);
					break;
				case 8:
					mWasher_LcdCycle_TextView.setTextAppearance(getActivity(), R.style.Washer_ComTextAnimationStyle8);
					mWasher_LcdCycle_TextView.setBackgroundResource(R.drawable.tv_chvol_lcd_info);
					break;
				default:
					LogUtil.i(TAG, "TextStyleCommandHandler() unknown arg1");
				}
				mWasher_LcdCycle_TextView.invalidate();

			}
		}
	};

	/**
	 * Single entry point for washer events; the action string selects the branch. The actions are
	 * registered in onCreateView and unregistered in onDestroyView, so this runs only while the
	 * view exists.
	 */
	private BroadcastReceiver mReciver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			LogUtil.i(TAG, "onReceive Action: " + intent.getAction());
			final String Action = intent.getAction();
			if ("com.sec.android.allShareControl.tab1280.Washer.WasherActivity.receiveData".equals(Action)) {
				LogUtil.i(TAG, "onReceive action: " + "com.sec.android.allShareControl.tab1280.Washer.WasherActivity.receiveData");
				// A cycle picked on the list page. CycleIndex is the position in mBasic or
				// mSpecialty; it defaults to 0 and is cast to int for the array lookup.
				if ("BasicCycle".equals(intent.getStringExtra("Cycle")) ) {
					LogUtil.i(TAG, "onReceive mBasicCycle " + intent.getLongExtra("CycleIndex", 0));
					mCycleData[0] = intent.getLongExtra("CycleIndex", 0);
					mWasher_LcdCycle_TextView.setText(mBasic[(int) mCycleData[0]]);
					meCurrent_page = ListPage.BasicCycle;
				} else if ("SpecialtyCycle".equals(intent.getStringExtra("Cycle"))) {
					LogUtil.i(TAG, "onReceive mSpecialtyCycle " + intent.getLongExtra("CycleIndex", 0));
					mCycleData[1] = intent.getLongExtra("CycleIndex", 0);
					mWasher_LcdCycle_TextView.setText(mSpecialty[(int) mCycleData[1]]);
					meCurrent_page = ListPage.SpecialtyCycle;
				}

				// When a pick must also wait for the device, the wait popup and its 20-second
				// timeout start.
				if (intent.getBooleanExtra("ReceiveDataPopup", false)) {
					DisplaydataRecivePopup();
				}
			}else if ("com.sec.android.allShareControl.tab1280.Washer.WasherActivity.LcdUpdate".equals(Action)
					|| "com.sec.android.allShareControl.tab1280.Washer.WasherActivity.RequestDeviceStatusAction".equals(Action)) {

				// Every extra is optional; -1 or null marks an absent value. Each update below
				// runs only for the extras that are present.
				int Time = intent.getIntExtra("Time", -1);
				String cyclename = intent.getStringExtra("CycleName");
				String Progress = intent.getStringExtra("State");
				int StartButtonState = intent.getIntExtra("Operation", -1);
				ErrorEnum Error = (ErrorEnum)intent.getSerializableExtra("Error");
				int ProgressRatio = intent.getIntExtra("ProgressRatio", -1);
				// A paused report whose progress is Unknown is ignored entirely. The LCD, the
				// popups and the pending timeout all stay as they were.
				if(Progress != null && StartButtonState == 1 && Progress.equals(ProgressEnum.Unknown.toString())) {
					LogUtil.i(TAG, "onReceive ProgressEnum.Unknown");
				}else {
					LogUtil.i(TAG, "onReceive mDataReceivePopup null check ");
					// Any status update counts as the awaited reply. The wait popup closes and the
					// pending timeout message is removed, so the fail popup never appears.
					if ( mDataReceivePopup !=  null ) {
						LogUtil.i(TAG, "onReceive mDataReceivePopup not null ");
						if (mDataReceivePopup.isShowing()) {
							LogUtil.i(TAG, "onReceive mDataReceivePopup() dismiss: ");
							mDataReceivePopup.dismiss();
							mCommandReceiveHandler.removeMessages(1);
						}
					}

					if(Time != -1) {
						LogUtil.i(TAG, "onReceive time: " + Time);
						timeSetting( Time);
					}

					// The cycle name is applied only when a time is also present. The raw name is
					// converted to a display name, and the raw name is kept so the course-specific
					// extras can be matched.
					if(cyclename != null && Time != -1) {
						LogUtil.i(TAG, "onReceive cyclename: " + cyclename);
						String name = mCycleHashMap.getDiaplayName(cyclename);
						setCycleName(name, cyclename);
					}

					// The phase is set before the operation state. When the state is pause,
					// startbuttonStatus then overwrites the phase text with the pause string.
					if(Progress != null) {
						LogUtil.i(TAG, "onReceive Progress: " + Progress);
						LogUtil.i(TAG, "Receive() StartButtonStatus " + StartButtonState);
						LogUtil.i(TAG, "Receive() ProgressRatio " + ProgressRatio);
						setCourse(Progress);
					}

					// Values other than 0, 1 and 2 keep the previous status, but the labels are
					// still refreshed from it.
					if (StartButtonState != -1) {
						LogUtil.i(TAG, "onReceive StartButtonState: " + StartButtonState);
						if (StartButtonState == 1) {
							LogUtil.i(TAG, "Receive() StartButtonStatus Pause");
							mStartButtonStatus = mLcdPause;
						} else if (StartButtonState == 2)  {
							LogUtil.i(TAG, "Receive() StartButtonStatus START");
							mStartButtonStatus = mLcdStart;
						} else if(StartButtonState == 0) {
							LogUtil.i(TAG, "Receive() StartButtonStatus Init");
							mStartButtonStatus = mLcdInit;
						}
						startbuttonStatus();
					}

					// Only values from 0 to 99 update the bar here. The value 100 is applied by
					// the Finish branch of setCourse.
					if(ProgressRatio > -1 && ProgressRatio < 100) {
						SetProgressBarStatus(ProgressRatio);
					}

					if (Error != null) {
						LogUtil.i(TAG, "onReceive Error: " + Error);
						// The error dialog's OK button and the back key both leave the screen for
						// the home pane.
						DisplayErrorPopup(Error);
					}
				}
			} else if ("com.sec.android.allShareControl.tab1280.Washer.Control.action".equals(Action)) {
				// Reads the extra named ConntectState as it is sent. On Disconnect, the pending
				// receive timeout is dropped before the disconnect dialog shows.
				String ConnectState = intent.getStringExtra("ConntectState");
				if (ConnectState.equals("Disconnect")) {
					if (mCommandReceiveHandler != null) {
						mCommandReceiveHandler.removeMessages(ReceiveFailMessages);
					}
					disconnectDialog();
				}
			} else if ("AlreadyDisplayPopup".equals(Action)) {
				Dialogpopup();
			} else if ("com.sec.android.allShareControl.tab1280.Washer.WasherActivity.SmartControlAction".equals(Action)) {
				String ConnectState = intent.getStringExtra("SmartControl");
				if (ConnectState.equals("Disconnect")) {
					if (mCommandReceiveHandler != null) {
						mCommandReceiveHandler.removeMessages(ReceiveFailMessages);
					}
					// The flag is set before the exit dialog. Any later wait request or expired
					// timeout then shows no receive popup.
					mSmartControlOffCheck = true;
					exitApplicatonDialog();
				}

			} else if ("com.sec.android.allShareControl.tab1280.Washer.WasherActivity.PowerOffAction".equals(Action)){
				// The flag keeps the exit dialog from appearing later. The power-off dialog itself
				// is skipped if the finish dialog has already been shown.
				mbPowerOffCheck = true;
				PowerOffDialog();
			} else if ("com.sec.android.allShareControl.tab1280.Washer.WasherActivity.NotSupportedFunctionAction".equals(Action)){
				DisplayNotSupportPopup();
			} else if ("com.sec.android.allShareControl.tab1280.Washer.WasherActivity.DataReceivePopupAction".equals(Action)){
				DisplaydataRecivePopup();
			} else if ("com.sec.android.allShareControl.tab1280.Washer.WasherActivity.DeviceChangeAction".equals(Action)) {
				// A device change leaves the screen without replacing the detail pane and without
				// starting a new search.
				ExitApplication(false, false);
			}

		}
	};


	/**
	 * OK on the error dialog: leaves the screen and shows the home pane, with no device search.
	 */
	private View.OnClickListener FinishOkListerner = new View.OnClickListener() {
		public void onClick(View v) {
			vib();
			ExitApplication(false, true);
		}
	};

	/**
	 * OK on the finish or power-off dialog: leaves the screen, shows the home pane and restarts
	 * device search.
	 */
	private View.OnClickListener FinishSearchOkListerner = new View.OnClickListener() {
		public void onClick(View v) {
			vib();
			ExitApplication(true, true);
		}
	};


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LogUtil.i(TAG, "onActivityCreated()");
	}

	/**
	 * The what code of the receive-fail timeout message. The receiver removes the pending message
	 * with the literal 1 and elsewhere with this constant, so the two must stay equal.
	 */
	final int ReceiveFailMessages = 1;
	/**
	 * Runs when the 20-second timeout expires. The fail popup is skipped once smart control has
	 * been reported off.
	 */
	private Handler mCommandReceiveHandler = new Handler() {
		public void handleMessage(Message msg)
		{
			LogUtil.i(TAG, String.format("mCommandReceiveHandler() %d", msg.what));
			if(msg.what == ReceiveFailMessages) {
				LogUtil.i(TAG, "mCommandReceiveHandler() mSmartControlOffCheck: " + mSmartControlOffCheck);
				if(mSmartControlOffCheck == false) {
					DisplaydataReciveFailPopup();
				}
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogUtil.i(TAG, "onCreateView()");

		// unregisterReceiver throws IllegalArgumentException for a receiver that was never
		// registered, so this registration and the unregister calls in onDestroyView must stay
		// paired.
		IntentFilter filterPlayer = new IntentFilter();
		filterPlayer.addAction("com.sec.android.allShareControl.tab1280.Washer.WasherActivity.receiveData");
		filterPlayer.addAction("com.sec.android.allShareControl.tab1280.Washer.WasherActivity.LcdUpdate");
		filterPlayer.addAction("com.sec.android.allShareControl.tab1280.Washer.Control.action");
		filterPlayer.addAction("AlreadyDisplayPopup");
		filterPlayer.addAction("com.sec.android.allShareControl.tab1280.Washer.WasherActivity.SmartControlAction");
		filterPlayer.addAction("com.sec.android.allShareControl.tab1280.Washer.WasherActivity.PowerOffAction");
		filterPlayer.addAction("com.sec.android.allShareControl.tab1280.Washer.WasherActivity.RequestDeviceStatusAction");
		filterPlayer.addAction("com.sec.android.allShareControl.tab1280.Washer.WasherActivity.NotSupportedFunctionAction");
		filterPlayer.addAction("com.sec.android.allShareControl.tab1280.Washer.WasherActivity.DataReceivePopupAction");
		filterPlayer.addAction("com.sec.android.allShareControl.tab1280.Washer.WasherActivity.DeviceChangeAction");
		getActivity().registerReceiver(mReciver, filterPlayer);

		wifi = new WifiChecker(getActivity());
		getActivity().registerReceiver(wifi, wifi.getIntentFilter());
		// The Wi-Fi listener only logs a drop. The disconnect dialog is raised from the
		// Control.action broadcast and from onResume instead.
		WifiChecker.OnWifiListener WifiListener = new WifiChecker.OnWifiListener()
		{
			public void onWifi(boolean state)
			{
				if (state == false)
				{
					LogUtil.i(TAG,"onWifi() wifi disconnect");
				}
			}
		};
		wifi.setOnWifi(WifiListener);
		// initButton needs the inflated view and the hash map built in onCreate.
		View v = inflater.inflate(R.layout.washer_mainactivity_layout, container, false);
		initButton(v);
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtil.i(TAG, "onResume()");
		// Every return to the screen rechecks the link. A missing or disconnected controller shows
		// the disconnect dialog; otherwise a fresh status request is sent.
		if (mWasherController != null && mWasherController.getController() != null) {
			if (mWasherController.getController().isConnected() == false) {
				LogUtil.i(TAG, "onResume() control connection: " + mWasherController.getController().isConnected());
				disconnectDialog();
			} else {
				RequesetWasherStatus();
			}
		} else {
			LogUtil.i(TAG, "onResume() control null");
			disconnectDialog();
		}
	}

	/**
	 * Sends the status request only over a live connection; otherwise nothing is sent.
	 */
	private void RequesetWasherStatus() {
		if (mWasherController != null && mWasherController.getController() != null) {
			if (mWasherController.getController().isConnected()) {
				mWasherController.GetWasherStatus();
			}
		}
	}

	public void onPause() {
		super.onPause();
		LogUtil.i(TAG, "onPause()");
	}

	public void onDestroy() {
		super.onDestroy();
		LogUtil.i(TAG, "onDestroy()");
	}

	public void onDestroyView() {
		super.onDestroyView();
		LogUtil.i(TAG, "onDestroyView()");
		// Teardown: receivers, then dialogs, then the remote link, then every pending timeout and
		// animation message, so no handler runs against the released views.
		getActivity().unregisterReceiver(mReciver);
		getActivity().unregisterReceiver(wifi);
		CloseDialog();
		if (mWasherController != null) {
			mWasherController.ExitControl();
		}

		if (mCommandReceiveHandler != null) {
			mCommandReceiveHandler.removeMessages(ReceiveFailMessages);
			mCommandReceiveHandler.removeCallbacks(mCommandReceiveRunnable);
		}

		if(mTextHandle != null) {
			mTextHandle.removeMessages(0);
			mTextHandle.removeCallbacks(mTextRunable);
		}
		if(TextStyleCommandHandler != null) {
			TextStyleCommandHandler.removeMessages(0);
		}
	}

	/**
	 * 50 ms of vibration as tap feedback for dialog buttons.
	 */
	private void vib() {
		mVib.vibrate(50);
	}

	/**
	 * Binds all views. When arguments exist, it also seeds the LCD from the state passed in (cycle
	 * display name, time, phase, operation and progress) and fills the details panel.
	 */
	private void initButton(View v) {

		mWasher_LcdCycle_TextView = (TextView)v.findViewById(R.id.Washer_LcdCycle_TextView);
		mWasher_LcdCourse_TextView = (TextView)v.findViewById(R.id.Washer_LcdCourse_TextView);
		mLcdTime_TextView = (TextView)v.findViewById(R.id.LcdTime_TextView);
		mLcdTimeLeft_TextView = (TextView)v.findViewById(R.id.LcdTimeLeft_TextView);
		mLcdTimeLeft_TextView.setText(R.string.Washer_Time_Estimated);

		mWasher_ProgressBar = (ImageView) v.findViewById(R.id.Washer_ProgressBar);

		mWasher_CycleInfo_CycleName = (TextView) v.findViewById(R.id.Washer_CycleInfo_CycleName);
		mWasher_CycleInfo_CycleEstimatedTime = (TextView) v.findViewById(R.id.Washer_CycleInfo_CycleEstimatedTime);
		mWasher_CycleInfo_CycleComment = (TextView) v.findViewById(R.id.Washer_CycleInfo_CycleComment);
		mWasher_CycleInfo_Temperture = (TextView) v.findViewById(R.id.Washer_CycleInfo_Temperture);
		mWasher_CycleInfo_SpinSpeed = (TextView) v.findViewById(R.id.Washer_CycleInfo_SpinSpeed);
		mWasher_CycleInfo_SoilLevel = (TextView) v.findViewById(R.id.Washer_CycleInfo_SoilLevel);
		mWasher_CycleInfo_Extra1_TextView = (TextView) v.findViewById(R.id.Washer_CycleInfo_Extra1_TextView);
		mWasher_CycleInfo_Extra2_TextView = (TextView) v.findViewById(R.id.Washer_CycleInfo_Extra2_TextView);
		mWasher_CycleInfo_Line = (LinearLayout) v.findViewById(R.id.Washer_CycleInfo_Line);
		mWasher_CycleInfo_Extra1_ImageView = (ImageView) v.findViewById(R.id.Washer_CycleInfo_Extra1_ImageView);
		mWasher_CycleInfo_Extra2_ImageView = (ImageView) v.findViewById(R.id.Washer_CycleInfo_Extra2_ImageView);
		mWahser_CycleInfo_First_SubSetting = (LinearLayout)v.findViewById(R.id.Wahser_CycleInfo_First_SubSetting);
		mWahser_CycleInfo_Second_SubSetting = (LinearLayout)v.findViewById(R.id.Wahser_CycleInfo_Second_SubSetting);

		if (getArguments() != null) {
			mWasher_LcdCycle_TextView.setText(mCycleHashMap.getDiaplayName(getArguments().getString(
					"CycleName")));
			// getInt returns 0 when Time is absent, which shows " 0:00" instead of skipping the
			// way -1 would.
			timeSetting(getArguments().getInt("Time"));

			mCourseState = getArguments().getString("State");

			// setCourse runs before mStartButtonStatus is loaded, and startbuttonStatus is not
			// called here. The time label therefore stays estimated until the first broadcast that
			// carries an Operation value.
			setCourse(mCourseState);

			mStartButtonStatus = getArguments().getInt("Operation");

			// Progress is applied after Operation is loaded, so an init state forces the bar to
			// zero.
			SetProgressBarStatus(getArguments().getInt("ProgressRatio"));

			SetCycleInfoView( mWasher_LcdCycle_TextView.getText(), getArguments().getString("CycleName"));
		}
	}

	/**
	 * Builds the error text from the error title, its message and a back-to-home line, one per
	 * line. Both OK and the back key leave the screen for the home pane.
	 */
	private void DisplayErrorPopup(ErrorEnum error) {
		LogUtil.i(TAG, "DisplayErrorPopup()");
		// Setting this flag keeps the smart-control exit dialog from replacing the error later.
		mErrorPopupCheck = true;
		if (mErrorPopup == null) {
			mErrorPopup = new CommonDialog(mContext, Define.Popup.LONGTEXT_1_BUTTON);
		}
		mErrorPopup.setTitle(getResources().getString(R.string.Washer_Operation_Error_Dialog_Title));

		mErrorPopup.setText(StringConverter.getErrorTitle(mContext, error, ApplianceTypeEnum.WasherMachine) + '\n' +
				StringConverter.getErrorMessage(mContext, error, ApplianceTypeEnum.WasherMachine) + '\n' + getResources().getString(R.string.Washer_BacktoHome_Dialog_Message));

		mErrorPopup.setPositiveButton(getResources().getString(R.string.Washer_ok), FinishOkListerner);
		mErrorPopup.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if(keyCode == KeyEvent.KEYCODE_BACK){
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						ExitApplication(false , true);
					}
				}

				// Returning false leaves the key event unconsumed, so the dialog still processes
				// it after the exit has started.
				return false;
			}
		});
		popupShow(mErrorPopup);
	}

	private View.OnClickListener mCloseDialogListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			vib();
			CloseDialog();
		}
	};


	/**
	 * Shown when the 20-second wait ends without a status update. OK or back only closes dialogs;
	 * the screen stays.
	 */
	private void DisplaydataReciveFailPopup() {

		if (mDateReceiveFailPopup == null)
		{
			mDateReceiveFailPopup = new CommonDialog(mContext, Define.Popup.TEXT_1_BUTTON);
		}
		mDateReceiveFailPopup.setTitle(getResources().getString(R.string.Washer_Warning_Dialog_Title));
		mDateReceiveFailPopup.setText(getResources().getString(R.string.Washer_Operation_Fail_Dialog_Message));
		mDateReceiveFailPopup.setPositiveButton(getResources().getString(R.string.Washer_ok), mCloseDialogListener);
		mDateReceiveFailPopup.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if(keyCode == KeyEvent.KEYCODE_BACK){
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						CloseDialog();
					}
				}

				return false;
			}
		});

		popupShow( mDateReceiveFailPopup);
	}

	/**
	 * Closes dialogs, then leaves for the home pane without a search. The disconnect and exit
	 * dialogs share this listener.
	 */
	private View.OnClickListener exitDialogOkListener = new View.OnClickListener() {
		public void onClick(View v) {
			vib();
			CloseDialog();
			ExitApplication(false , true);
		}
	};

	/**
	 * Skipped once the finish dialog has been shown, so a finished wash is not followed by a
	 * disconnect notice. Otherwise it sets the disconnect flag, which blocks the exit dialog from
	 * then on.
	 */
	private void disconnectDialog() {
		if(mFinishPopupCheck == false) {
			if (mDisconnectPopup == null) {
				mDisconnectPopup = new CommonDialog(mContext, Define.Popup.TEXT_1_BUTTON);
			}
			mDisconnectPopup.setTitle(getResources().getString(R.string.Washer_disconnect_Dialog_Title));
			mDisconnectPopup.setText(getResources().getString(R.string.Washer_disconnect_Dialog_Message));
			mDisconnectPopup.setPositiveButton(getResources().getString(R.string.Washer_ok),
					exitDialogOkListener);
			mDisconnectPopup.setOnKeyListener(new DialogInterface.OnKeyListener() {
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						if (event.getAction() == KeyEvent.ACTION_DOWN) {
							ExitApplication(false , true);
						}
					}
					return false;
				}
			});
			popupShow(mDisconnectPopup);
			mbDisconnectCheck = true;
		}
	}

	/**
	 * Warns that the washer is already working. It is built with type 0 and, unlike the other
	 * dialogs, has no key listener.
	 */
	private void Dialogpopup() {
		if (mAlreadyPopup == null) {
			mAlreadyPopup = new CommonDialog(mContext, 0);
		}
		mAlreadyPopup.setTitle(getResources().getString(R.string.Washer_Warning_Dialog_Title));
		mAlreadyPopup.setText(getResources().getString(R.string.Washer_Worning_Already_Work));
		mAlreadyPopup.setPositiveButton(getResources().getString(R.string.Washer_ok), mCloseDialogListener);

		popupShow(mAlreadyPopup);
	}

	/**
	 * Returns false when there is no current device or when the model name equals the second name
	 * checked. It returns true for every other model, including the first name checked. The result
	 * picks which smart-control label goes into the exit message and whether the details panel
	 * shows its extended settings.
	 */
	private boolean CheckModel() {
		Device dev = GlobalVariables.getCurrentDevice();
		boolean EngCheck = false;
		if (dev != null) {
			String modelname = dev.getModelName();
			if(modelname.equals("Grace")) {
				EngCheck = true;
			} else if(modelname.equals("SAMSUNGWASHER")) {
				EngCheck = false;
			} else {
				EngCheck = true;
			}
		} else {
			EngCheck = false;
		}
		return EngCheck;
	}

	private void exitApplicatonDialog() {
		LogUtil.i(TAG, "exitApplicatonDialog() mFinishPopupCheck: " + mFinishPopupCheck + "mErrorPopupCheck: " + mErrorPopupCheck);
		// Shown only if none of the finish, error, power-off or disconnect dialogs has been raised
		// before. It is not rebuilt while already showing.
		if (mFinishPopupCheck == false && mErrorPopupCheck == false && mbPowerOffCheck == false && mbDisconnectCheck == false) {
			if ( mExitdialog ==  null ) {
				mExitdialog = new CommonDialog(mContext, Define.Popup.TEXT_1_BUTTON);
			}

			if ( !mExitdialog.isShowing() ) {
				mExitdialog.setTitle(getResources().getString(R.string.Washer_quit));

				String message = null;

				if(CheckModel() == true) {
					message = String.format(getResources().getString(R.string.Washer_SmartControl_off_Dialog_messages),
							getResources().getString(R.string.Washer_Smart_Control));
				} else {
					message = String.format(getResources().getString(R.string.Washer_SmartControl_off_Dialog_messages),
							getResources().getString(R.string.Washer_Smart_Control_Kor));
				}

				mExitdialog.setText(message);
				mExitdialog.setPositiveButton(getResources().getString(R.string.Washer_ok), exitDialogOkListener);
				mExitdialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_BACK) {
							if (event.getAction() == KeyEvent.ACTION_DOWN) {
								ExitApplication(false, true);
							}
						}

						return false;
					}
				});
				popupShow(mExitdialog);
			}
		}
	}

	/**
	 * Blocked only by the finish flag. OK or back leaves the screen, shows the home pane and
	 * restarts device search.
	 */
	private void PowerOffDialog() {
		if (mFinishPopupCheck == false) {
			if (mPowerOffPopup == null) {
				mPowerOffPopup = new CommonDialog(mContext, Define.Popup.TEXT_1_BUTTON);
			}
			mPowerOffPopup.setTitle(getResources().getString(R.string.Washer_Warning_Dialog_Title));
			mPowerOffPopup.setText(getResources().getString(R.string.Washer_PowerOff_Dialog_Message));
			mPowerOffPopup.setPositiveButton(getResources().getString(R.string.Washer_ok), FinishSearchOkListerner);
			mPowerOffPopup.setOnKeyListener(new DialogInterface.OnKeyListener() {
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						if (event.getAction() == KeyEvent.ACTION_DOWN) {
							ExitApplication(true , true);
						}
					}
					return false;
				}
			});
			popupShow(mPowerOffPopup);
		}
	}

	/**
	 * Reports an unsupported function. The back key vibrates like the OK button does and closes
	 * dialogs without leaving.
	 */
	private void DisplayNotSupportPopup() {
		if (mNotSupportedPopup == null) {
			mNotSupportedPopup = new CommonDialog(mContext, Define.Popup.TEXT_1_BUTTON);
		}
		mNotSupportedPopup.setTitle(getResources().getString(R.string.Washer_Warning_Dialog_Title));
		mNotSupportedPopup.setText(getResources().getString(R.string.Washer_NotSupported_Dialog_Message));
		mNotSupportedPopup.setPositiveButton(getResources().getString(R.string.Washer_ok), mCloseDialogListener);
		mNotSupportedPopup.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if(keyCode == KeyEvent.KEYCODE_BACK){
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						vib();
						CloseDialog();
					}
				}

				return false;
			}
		});
		popupShow(mNotSupportedPopup);
	}


	/**
	 * Keeps one dialog up at a time. If the given dialog is not showing, every other dialog is
	 * dismissed first and then this one is shown. A dialog already showing is left as is.
	 */
	private void popupShow(CommonDialog popup) {
		if (popup != null) {
			if (popup.isShowing() == false) {
				CloseDialog();
				popup.show();
			}
		}
	}

	/**
	 * Dismisses every dialog that exists and is showing. It never creates or nulls a dialog and
	 * never touches the Check flags.
	 */
	private void CloseDialog() {
		if (mFininshPopup != null) {
			if (mFininshPopup.isShowing()) {
				mFininshPopup.dismiss();

			}
		}

		if (mExitdialog != null) {
			if (mExitdialog.isShowing()) {
				mExitdialog.dismiss();

			}
		}

		if (mAlreadyPopup != null) {
			if (mAlreadyPopup.isShowing()) {
				mAlreadyPopup.dismiss();

			}
		}

		if (mErrorPopup != null) {
			if (mErrorPopup.isShowing()) {
				mErrorPopup.dismiss();
			}
		}

		if (mDataReceivePopup != null) {
			if (mDataReceivePopup.isShowing()) {
				mDataReceivePopup.dismiss();

			}
		}

		if (mDateReceiveFailPopup != null) {
			if (mDateReceiveFailPopup.isShowing()) {
				mDateReceiveFailPopup.dismiss();

			}
		}

		if (mDisconnectPopup != null) {
			if (mDisconnectPopup.isShowing()) {
				mDisconnectPopup.dismiss();

			}
		}

		if (mPowerOffPopup != null) {
			if (mPowerOffPopup.isShowing()) {
				mPowerOffPopup.dismiss();
			}
		}

		if (mNotSupportedPopup != null) {
			if (mNotSupportedPopup.isShowing()){
				mNotSupportedPopup.dismiss();
			}
		}
	}

	/**
	 * BrowserSearch restarts device discovery in the browser activity, and HomeReplace puts a new
	 * home fragment into the detail pane. Both paths first close dialogs and the remote link and
	 * remove this fragment and its list.
	 */
	private void ExitApplication(boolean BrowserSearch, boolean HomeReplace) {
		LogUtil.i(TAG, "ExitApplication()");
		CloseDialog();
		if (mWasherController != null) {
			mWasherController.ExitControl();
		}
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		if (ft != null) {
			if (mListFragment != null) {
				ft.remove(mListFragment);
			}

			// Removing this fragment makes the framework later call onDestroyView, which
			// unregisters the receivers and calls ExitControl a second time.
			ft.remove(this);

			if (HomeReplace == true) {
				Fragment LG = new DeviceBrowserHome();
				ft.replace(R.id.browser_Detail, LG);
			}

			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
			ft.commit();
		}


		// The timeout is dropped here as well, because it could otherwise fire between this call
		// and onDestroyView.
		if (mCommandReceiveHandler != null) {
			mCommandReceiveHandler.removeMessages(ReceiveFailMessages);
			mCommandReceiveHandler.removeCallbacks(mCommandReceiveRunnable);
		}

		if (BrowserSearch == true) {
			// The activity is reached through its static getThis; nothing happens when that
			// returns null.
			if (DeviceBrowserActivity.getThis() != null) {
				DeviceBrowserActivity.getThis().openSearchPopup();
				DeviceBrowserActivity.getThis().deleteAllDeviceList();
				DeviceBrowserActivity.getThis().mDeviceFinder.refresh();
			}
		}
	}

	/**
	 * Shows a search-style wait popup and starts the 20-second receive timeout. Both are skipped
	 * once smart control has been reported off.
	 */
	private void DisplaydataRecivePopup() {
		LogUtil.i(TAG, "DisplaydataRecivePopup() mSmartControlOffCheck : " + mSmartControlOffCheck);

		if(mSmartControlOffCheck == false) {
			if (mDataReceivePopup == null) {
				mDataReceivePopup = new CommonDialog(mContext, Define.Popup.SEARCH_ONLY);
			}
			mDataReceivePopup.setText(getResources().getString(R.string.Washer_Operation_InProgress_Dialog_Message));
			mDataReceivePopup.setOnKeyListener(new DialogInterface.OnKeyListener() {
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					// Swallow the back key while waiting for data
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						if (event.getAction() == KeyEvent.ACTION_DOWN) {
							return true;
						}
					}

					return false;
				}
			});

			// Works like popupShow: other dialogs are dismissed before the wait popup appears.
			if (mDataReceivePopup != null) {
				if (mDataReceivePopup.isShowing() == false) {
					CloseDialog();
					mDataReceivePopup.show();
				}
			}
			// The runnable only schedules the delayed message. A status update arriving within 20
			// seconds removes it in the receiver; removeMessages drops every pending copy, even if
			// this ran twice.
			mCommandReceiveHandler.post(mCommandReceiveRunnable);
		}
	}

	// Shows the receive-fail popup if no data arrives within 20 seconds
	private Runnable mCommandReceiveRunnable = new Runnable()
	{
		public void run()
		{
			LogUtil.i(TAG,"mCommandReceiveHandler run()");
			Message msg = new Message();
			// Message.obtain binds the message to mCommandReceiveHandler with what
			// ReceiveFailMessages, which is the pair that removeMessages matches.
			msg = Message.obtain(mCommandReceiveHandler, ReceiveFailMessages);
			mCommandReceiveHandler.sendMessageDelayed(msg, 20000);
		}
	};

	private void displayWash_OperationFinished_Popup() {
		// The finish flag is set first, so disconnect, power-off and exit dialogs stay suppressed
		// from then on. OK or back leaves the screen, shows the home pane and restarts device
		// search.
		mFinishPopupCheck = true;
		if (mFininshPopup == null) {
			mFininshPopup = new CommonDialog(mContext, Define.Popup.TEXT_1_BUTTON);
		}
		if (mFininshPopup.isShowing() == false) {
			mFininshPopup.setTitle(getResources().getString(R.string.Washer_Operation_Finish_Dialog_Title));
			mFininshPopup.setText(getResources().getString(R.string.Washer_Operation_Finish_Dialog_Message));
			mFininshPopup.setPositiveButton(getResources().getString(R.string.Washer_ok), FinishSearchOkListerner);
			mFininshPopup.setOnKeyListener(new DialogInterface.OnKeyListener() {
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						if (event.getAction() == KeyEvent.ACTION_DOWN) {
							ExitApplication(true , true);
						}
					}

					return false;
				}
			});

			popupShow(mFininshPopup);
		}
	}

	/**
	 * Drawable levels run from 0 to 10000, so the percentage is scaled by 100; for example, 45
	 * becomes level 4500. In the init state the bar is forced to 0 whatever value is passed.
	 */
	private void SetProgressBarStatus(int Status) {
		if(mStartButtonStatus == mLcdInit) {
			mProgressRatio = 0;
		} else {
			mProgressRatio = Status;
		}
		mWasher_ProgressBar.setImageLevel(mProgressRatio*100);
	}

	/**
	 * Fills the details panel for a cycle. The description is always set. For models where
	 * CheckModel is true, the estimated time, temperature, spin and soil level come from parallel
	 * resource arrays at the cycle's display-name index, plus at most one course-specific extra.
	 */
	private void SetCycleInfoView(CharSequence Cycle, String courseName) {
		boolean Flag = CheckModel();
		String[] cycle_description;
		String[] cycle_temp;
		String[] cycle_spin;
		String[] cycle_solid;
		String[] cycle_defaulttime;
		// All five arrays are read at the same index, so each must list cycles in the order that
		// getDisplayNameIndex uses.
		cycle_description = getActivity().getResources().getStringArray(R.array.washer_cycle_description);
		cycle_temp = getActivity().getResources().getStringArray(R.array.washer_cycle_temp);
		cycle_spin = getActivity().getResources().getStringArray(R.array.washer_cycle_spin);
		cycle_solid = getActivity().getResources().getStringArray(R.array.washer_cycle_solid);
		cycle_defaulttime = getActivity().getResources().getStringArray(R.array.washer_cycle_defaulttime);

		WindowManager wm = (WindowManager)getActivity().getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay();
		int index = -1;

		mWasher_CycleInfo_CycleName.setText(Cycle);

		if(mCycleHashMap != null) {
			// The cast requires Cycle to be a String. An index of -1 means the name is unknown,
			// and the texts left from the previous cycle stay in place.
			index = mCycleHashMap.getDisplayNameIndex((String)Cycle);
		}

		// Section visibility follows the model check even when the index is unknown.
		if(Flag == true) {
			mWahser_CycleInfo_First_SubSetting.setVisibility(View.VISIBLE);
			mWahser_CycleInfo_Second_SubSetting.setVisibility(View.VISIBLE);
			mWasher_CycleInfo_CycleEstimatedTime.setVisibility(View.VISIBLE);
			mWasher_CycleInfo_Line.setVisibility(View.VISIBLE);
		} else {
			mWahser_CycleInfo_First_SubSetting.setVisibility(View.GONE);
			mWahser_CycleInfo_Second_SubSetting.setVisibility(View.GONE);
			mWasher_CycleInfo_CycleEstimatedTime.setVisibility(View.GONE);
			mWasher_CycleInfo_Line.setVisibility(View.GONE);

		}

		if ( index != -1 ) {
			mWasher_CycleInfo_CycleComment.setText(cycle_description[index]);
			if ( Flag == true ) {
				mWasher_CycleInfo_CycleEstimatedTime.setText(String.format(getResources().getString(R.string.Washer_CycleInfo_CycleEstimatedTime), cycle_defaulttime[index]));
				mWasher_CycleInfo_Temperture.setText(cycle_temp[index]);
				mWasher_CycleInfo_SpinSpeed.setText(cycle_spin[index]);
				mWasher_CycleInfo_SoilLevel.setText(cycle_solid[index]);
				// Both extras are hidden first; at most the first one is shown again below.
				mWasher_CycleInfo_Extra1_TextView.setVisibility(View.GONE);
				mWasher_CycleInfo_Extra2_TextView.setVisibility(View.GONE);
				mWasher_CycleInfo_Extra1_ImageView.setVisibility(View.GONE);
				mWasher_CycleInfo_Extra2_ImageView.setVisibility(View.GONE);

				if(courseName != null) {
					LogUtil.i(TAG, "CourseEnum != null");
					// Heavy duty shows prewash, deep steam shows steam, and the four household
					// courses below show extra rinse. Any other course shows no extra.
					if (courseName.equals(WasherStatusData.CourseEnum.HeavyDuty.toString())) {

						mWasher_CycleInfo_Extra1_TextView.setVisibility(View.VISIBLE);
						mWasher_CycleInfo_Extra1_TextView.setText(R.string.Washer_CycleInfo_Prewash);
						mWasher_CycleInfo_Extra1_ImageView.setVisibility(View.VISIBLE);
						mWasher_CycleInfo_Extra1_ImageView.setBackgroundResource(R.drawable.washer_icon_prewash);
					} else if (courseName.equals(WasherStatusData.CourseEnum.DEEPSTEAM.toString())) {
						mWasher_CycleInfo_Extra1_TextView.setVisibility(View.VISIBLE);
						mWasher_CycleInfo_Extra1_TextView.setText(R.string.Washer_CycleInfo_Steam);
						mWasher_CycleInfo_Extra1_ImageView.setVisibility(View.VISIBLE);
						mWasher_CycleInfo_Extra1_ImageView.setBackgroundResource(R.drawable.washer_icon_steam);
					} else if(courseName.equals(WasherStatusData.CourseEnum.DiningKitchenwork.toString()) || courseName.equals(WasherStatusData.CourseEnum.Gardening.toString()) || courseName.equals(WasherStatusData.CourseEnum.Kidswear.toString()) || courseName.equals(WasherStatusData.CourseEnum.Nursery.toString())) {

						mWasher_CycleInfo_Extra1_TextView.setVisibility(View.VISIBLE);
						mWasher_CycleInfo_Extra1_TextView.setText(R.string.Washer_CycleInfo_ExtraRinse);
						mWasher_CycleInfo_Extra1_ImageView.setVisibility(View.VISIBLE);
						mWasher_CycleInfo_Extra1_ImageView.setBackgroundResource(R.drawable.washer_icon_extra_rinse);
					}
				}
			}
		}


	}
}
