/*
 * Maps six media buttons (rewind, pause, fast-forward, record, play and stop) to TV remote keys.
 * onActivityCreated finds the buttons in the inflated view and makes this fragment their click
 * listener. onClick picks the RemoteKey by view id and hands it to sendRemoteKeyCommand, which
 * vibrates and then forwards the key to the controller given through setTVController.
 * onDestroyView clears the controller and the views, so a new view needs the controller set again.
 */
package com.sec.android.allShareControlTab.TV.fragment;

import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.sec.android.allShareControlTab.R;
import com.sec.android.allShareControlTab.util.LogUtil;
import com.sec.android.allsharecontrol.tv.TVController;
import com.sec.android.allsharecontrol.tv.TVController.RemoteKey;

public class PlayControlFragment extends Fragment implements OnClickListener {

	private final String TAG = PlayControlFragment.class.getSimpleName();

	/**
	 * Length in milliseconds of the tap vibration.
	 */
	private final long mVibrationTime = 50L;

	/**
	 * Set from outside; while it is null, presses still vibrate but send nothing.
	 */
	private TVController mTVController = null;
	
	private Vibrator mVib = null;

	private ImageButton mMultirewindBtn = null;
	private ImageButton mMultipauseBtn = null;
	private ImageButton mMultiforwardBtn = null;
	private ImageButton mMultirecordingBtn = null;
	private ImageButton mMultiplayBtn = null;
	private ImageButton mMultistopBtn = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Only the layout is built here; the buttons are bound in onActivityCreated, once
		// getView() returns this view.
		View layout = inflater.inflate(R.layout.tv_keypad_playcontrol_2012_control, null);
		return layout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		// The vibrator is taken from the host activity, and vib() uses it on every click.
		mVib = (Vibrator) getActivity().getSystemService(android.content.Context.VIBRATOR_SERVICE);

		mMultirewindBtn = (ImageButton) getView().findViewById(R.id.control_rewind_btn);
		mMultipauseBtn = (ImageButton) getView().findViewById(R.id.control_pause_btn);
		mMultiforwardBtn = (ImageButton) getView().findViewById(R.id.control_forward_btn);
		mMultirecordingBtn = (ImageButton) getView().findViewById(R.id.control_recording_btn);
		mMultiplayBtn = (ImageButton) getView().findViewById(R.id.control_play_btn);
		mMultistopBtn = (ImageButton) getView().findViewById(R.id.control_stop_btn);

		// All six buttons share this fragment as their listener, so onClick must handle each of
		// their ids.
		mMultirewindBtn.setOnClickListener(this);
		mMultipauseBtn.setOnClickListener(this);
		mMultiforwardBtn.setOnClickListener(this);
		mMultirecordingBtn.setOnClickListener(this);
		mMultiplayBtn.setOnClickListener(this);
		mMultistopBtn.setOnClickListener(this);

		super.onActivityCreated(savedInstanceState);
	}

	public void onDestroyView() {
		super.onDestroyView();
		// Dropping these references after the view is torn down lets the old views be released
		// while the fragment object lives on.
		mTVController = null;
		mVib = null;
		mMultirewindBtn = null;
		mMultipauseBtn = null;
		mMultiforwardBtn = null;
		mMultirecordingBtn = null;
		mMultiplayBtn = null;
		mMultistopBtn = null;
	}

	public void onClick(View v) {
		LogUtil.ifncn(TAG, "getId :" + v.getId());
		switch (v.getId()) {

		case R.id.control_rewind_btn:
			sendRemoteKeyCommand(RemoteKey.KEY_REWIND);
			break;

		case R.id.control_pause_btn:
			sendRemoteKeyCommand(RemoteKey.KEY_PAUSE);
			break;

		// The forward button sends KEY_FF.
		case R.id.control_forward_btn:
			sendRemoteKeyCommand(RemoteKey.KEY_FF);
			break;

		case R.id.control_recording_btn:
			sendRemoteKeyCommand(RemoteKey.KEY_REC);
			break;

		case R.id.control_play_btn:
			sendRemoteKeyCommand(RemoteKey.KEY_PLAY);
			break;

		case R.id.control_stop_btn:
			sendRemoteKeyCommand(RemoteKey.KEY_STOP);
			break;

		// Ids not handled above are ignored.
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

	
	/**
	 * The vibration comes before the null check, so the user feels the tap even when no controller
	 * is attached.
	 */
	public void sendRemoteKeyCommand(RemoteKey command) {
		LogUtil.ifncn(TAG, "command :" + command);
		vib();
		if (mTVController != null) {
			mTVController.sendRemoteKey(command);
		}
	}

}
