/*
 * Turns taps on a number keypad into TV remote key presses and shows the typed digits on an LCD
 * panel. onCreateView inflates the layout. onActivityCreated then looks up the thirteen buttons
 * and routes all their clicks to onClick, which maps each button id to a RemoteKey.
 * sendRemoteKeyCommand vibrates and forwards the key to the TV controller if one was set, and
 * digit and dash keys also pass their character on through setUserInputChannel. The controller and
 * LCD fragment come in through the two setters and are cleared in onDestroyView.
 */
package com.sec.android.allShareControlTab.TV.fragment;

import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;

import com.sec.android.allShareControlTab.R;
import com.sec.android.allShareControlTab.util.LogUtil;
import com.sec.android.allsharecontrol.tv.TVController;
import com.sec.android.allsharecontrol.tv.TVController.RemoteKey;

public class NumberKeypadFragment extends Fragment implements OnClickListener{

	private final String TAG = NumberKeypadFragment.class.getSimpleName();
	
	/**
	 * Length in milliseconds of the haptic tick given on each key press.
	 */
	private final long mVibrationTime = 50L;
	/**
	 * Delay in milliseconds before the LCD text is reloaded after enter or previous-channel, so
	 * the TV has 200 ms to act on the key first.
	 */
	private final long mSendCommandToTVDelayed = 200L;
	
	/**
	 * Receives every key command; while it is null, presses only vibrate and log.
	 */
	private TVController mTVController = null;
	/**
	 * Gets the typed characters through setChTxt, and supplies the handler and runnable used for
	 * the delayed LCD reload.
	 */
	private LCDMenuFragment mLCDMenuFragment = null;

	private Vibrator mVib = null;

	private Button mBtn0 = null;
	private Button mBtn1 = null;
	private Button mBtn2 = null;
	private Button mBtn3 = null;
	private Button mBtn4 = null;
	private Button mBtn5 = null;
	private Button mBtn6 = null;
	private Button mBtn7 = null;
	private Button mBtn8 = null;
	private Button mBtn9 = null;
	private Button mBtnMinus = null;
	private Button mBtnBefore = null;
	private Button mBtnEnter = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
			
		// Only the layout is built here; no button is bound until onActivityCreated, when
		// getView() returns this view.
		View layout = inflater.inflate(R.layout.tv_keypad_number_screen, null);
		return layout;
	}
		
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		// The vibrator comes from the host activity, and vib() uses it on every click, so it must
		// be set before any button can fire.
		mVib = (Vibrator) getActivity().getSystemService(android.content.Context.VIBRATOR_SERVICE);

		mBtn0 = (Button) getView().findViewById(R.id.btn_0);
		mBtn1 = (Button) getView().findViewById(R.id.btn_1);
		mBtn2 = (Button) getView().findViewById(R.id.btn_2);
		mBtn3 = (Button) getView().findViewById(R.id.btn_3);
		mBtn4 = (Button) getView().findViewById(R.id.btn_4);
		mBtn5 = (Button) getView().findViewById(R.id.btn_5);
		mBtn6 = (Button) getView().findViewById(R.id.btn_6);
		mBtn7 = (Button) getView().findViewById(R.id.btn_7);
		mBtn8 = (Button) getView().findViewById(R.id.btn_8);
		mBtn9 = (Button) getView().findViewById(R.id.btn_9);
		mBtnMinus = (Button) getView().findViewById(R.id.btn_minus);
		mBtnBefore = (Button) getView().findViewById(R.id.btn_before);
		mBtnEnter = (Button) getView().findViewById(R.id.btn_enter);

		// One listener serves all thirteen buttons; onClick tells them apart by view id.
		mBtn0.setOnClickListener(this);
		mBtn1.setOnClickListener(this);
		mBtn2.setOnClickListener(this);
		mBtn3.setOnClickListener(this);
		mBtn4.setOnClickListener(this);
		mBtn5.setOnClickListener(this);
		mBtn6.setOnClickListener(this);
		mBtn7.setOnClickListener(this);
		mBtn8.setOnClickListener(this);
		mBtn9.setOnClickListener(this);
		mBtnMinus.setOnClickListener(this);
		mBtnBefore.setOnClickListener(this);
		mBtnEnter.setOnClickListener(this);

		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clearing these after the view is torn down leaves a new view with no controller or LCD
		// target until the setters run again.
		mTVController = null;
		mLCDMenuFragment = null;
		mVib = null;

		mBtn0 = null;
		mBtn1 = null;
		mBtn2 = null;
		mBtn3 = null;
		mBtn4 = null;
		mBtn5 = null;
		mBtn6 = null;
		mBtn7 = null;
		mBtn8 = null;
		mBtn9 = null;
		mBtnMinus = null;
		mBtnBefore = null;
		mBtnEnter = null;
	}

	public void onClick(View v) {
		LogUtil.ifncn(TAG, "getId :" + v.getId());
			switch (v.getId()) {

			// Unlike the digit keys, enter passes no character to the LCD; the LCD text is
			// reloaded mSendCommandToTVDelayed later instead.
			case R.id.btn_enter:
				sendRemoteKeyCommand(RemoteKey.KEY_ENTER);
				
				/*
				 * Refresh the LCD text once the TV has handled the key.
				 */
				mLCDMenuFragment.mChTextHandler.postDelayed(mLCDMenuFragment.getLCDText, mSendCommandToTVDelayed);
				
				break;

			// Each digit sends its key first and then passes the same character to the LCD, so
			// tapping 1 then 2 sends KEY_1 and KEY_2 and calls setChTxt with "1" and then "2".
			case R.id.btn_1:
				sendRemoteKeyCommand(RemoteKey.KEY_1);
				setUserInputChannel("1");
				break;

			case R.id.btn_2:
				sendRemoteKeyCommand(RemoteKey.KEY_2);
				setUserInputChannel("2");
				break;

			case R.id.btn_3:
				sendRemoteKeyCommand(RemoteKey.KEY_3);
				setUserInputChannel("3");
				break;

			case R.id.btn_4:
				sendRemoteKeyCommand(RemoteKey.KEY_4);
				setUserInputChannel("4");
				break;

			case R.id.btn_5:
				sendRemoteKeyCommand(RemoteKey.KEY_5);
				setUserInputChannel("5");
				break;

			case R.id.btn_6:
				sendRemoteKeyCommand(RemoteKey.KEY_6);
				setUserInputChannel("6");
				break;

			case R.id.btn_7:
				sendRemoteKeyCommand(RemoteKey.KEY_7);
				setUserInputChannel("7");
				break;

			case R.id.btn_8:
				sendRemoteKeyCommand(RemoteKey.KEY_8);
				setUserInputChannel("8");
				break;

			case R.id.btn_9:
				sendRemoteKeyCommand(RemoteKey.KEY_9);
				setUserInputChannel("9");
				break;

			// The dash sends KEY_DASH and shows "-" on the LCD, the same way as a digit.
			case R.id.btn_minus:
				sendRemoteKeyCommand(RemoteKey.KEY_DASH);
				setUserInputChannel("-");
				break;

			case R.id.btn_0:
				sendRemoteKeyCommand(RemoteKey.KEY_0);
				setUserInputChannel("0");
				break;

			// Previous-channel works like enter: it passes no character and schedules the same
			// delayed LCD reload.
			case R.id.btn_before:
				sendRemoteKeyCommand(RemoteKey.KEY_PRECH);
				
				/*
				 * Refresh the LCD text once the TV has handled the key.
				 */
				mLCDMenuFragment.mChTextHandler.postDelayed(mLCDMenuFragment.getLCDText, mSendCommandToTVDelayed);
				
				break;

			// Clicks from views not listed above do nothing.
			default:
				break;
			}

		}

	public void vib() {
		mVib.vibrate(mVibrationTime);
	}

	public void setTVController(TVController control) {
		mTVController = control;
	}
	
	public void setLCDController(LCDMenuFragment control) {
		mLCDMenuFragment = control;
	}

	/**
	 * Vibrates on every press, even when no controller is attached, and sends the key only when
	 * mTVController is non-null.
	 */
	public void sendRemoteKeyCommand(RemoteKey command) {
		LogUtil.ifncn(TAG, "command :" + command);
		vib();
		if (mTVController != null) {
			mTVController.sendRemoteKey(command);
		}
	}

	/**
	 * Passes a single character to the LCD fragment; when none has been set, the character is only
	 * logged.
	 */
	public void setUserInputChannel(String channel) {
		LogUtil.ifncn(TAG, "setUserInputChannel :" + channel);

		if (mLCDMenuFragment != null) {
			mLCDMenuFragment.setChTxt(channel);
		}

	}
}
