/*
 * Sends media playback commands to the PC through a PCRemoteWrapper: most buttons map one tap to
 * one AppActionCommand, while the fast-forward and rewind buttons tell a tap from a long press.
 * initView must run first to bind the buttons and the wrapper. For the two seek buttons, the
 * touch, long-click and click callbacks share the is_longClicked flag. A long press sends FF or
 * REW when it is recognised and again on release, and the click that follows the release only
 * clears the flag instead of changing track.
 */
package com.sec.android.allShareControlTab.PC.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.sec.android.allShareControlTab.PC.PCRemoteWrapper;
import com.sec.android.allShareControlTab.PC.activity.PcControlFragment;
import com.sec.android.allShareControlTab.R;
import com.sec.android.allShareControlTab.util.LogUtil;
import com.sec.android.allsharecontrol.pc.PCController.AppActionCommand;

public class MediaPlayerPad extends LinearLayout implements OnClickListener,
		OnLongClickListener, OnTouchListener {

	private String TAG = MediaPlayerPad.class.getSimpleName();
	private PCRemoteWrapper mPCRemote = null;

	public MediaPlayerPad(Context context) {
		super(context);
		LogUtil.ifncn(TAG, "");
	}

	public MediaPlayerPad(Context context, AttributeSet attrs) {
		super(context, attrs);
		LogUtil.ifncn(TAG, "");
	}

	private Button btn_media_random;
	private Button btn_media_repeat;
	private ImageButton btn_pause;
	private ImageButton btn_stop;
	private ImageButton btn_ff;
	private ImageButton btn_rew;
	private ImageButton btn_vup;
	private ImageButton btn_vdn;
	private ImageButton btn_mute;

	public void initView(PcControlFragment activity,
			PCRemoteWrapper eventWrapper) {
		LogUtil.ifncn(TAG, "");
		mPCRemote = eventWrapper;
		btn_media_random = (Button) findViewById(R.id.btn_media_random);
		btn_media_repeat = (Button) findViewById(R.id.btn_media_repeat);
		btn_pause = (ImageButton) findViewById(R.id.btn_pause);
		btn_stop = (ImageButton) findViewById(R.id.btn_stop);
		btn_ff = (ImageButton) findViewById(R.id.btn_ff);
		btn_rew = (ImageButton) findViewById(R.id.btn_rew);
		btn_vup = (ImageButton) findViewById(R.id.btn_vup);
		btn_vdn = (ImageButton) findViewById(R.id.btn_vdn);
		btn_mute = (ImageButton) findViewById(R.id.btn_mute);

		btn_media_random.setOnClickListener(this);
		btn_media_repeat.setOnClickListener(this);
		btn_pause.setOnClickListener(this);
		btn_stop.setOnClickListener(this);
		// ff and rew each get touch, click and long-click listeners, and the long-press sequence
		// needs all three.
		btn_ff.setOnTouchListener(this);
		btn_ff.setOnClickListener(this);
		btn_ff.setLongClickable(true);
		btn_rew.setOnTouchListener(this);
		btn_rew.setOnClickListener(this);
		btn_rew.setLongClickable(true);
		btn_ff.setOnLongClickListener(this);
		btn_rew.setOnLongClickListener(this);
		btn_vup.setOnClickListener(this);
		btn_vdn.setOnClickListener(this);
		btn_mute.setOnClickListener(this);
	}

	/**
	 * Shared by both seek buttons; onLongClick sets it and only a later onClick on ff or rew
	 * clears it. While it stays set, the next release of either seek button is treated as the end
	 * of a long press.
	 */
	private boolean is_longClicked = false;

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Only ACTION_UP is acted on. With the flag set, releasing ff after a long press sends
		// WINDOWMEDIAPLAY_FF a second time, and releasing rew sends WINDOWMEDIAPLAY_REW again.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			LogUtil.ifncn(TAG, "is_longClicked : " + is_longClicked);
			if (is_longClicked) {
				if (v == btn_ff) {
					mPCRemote
							.sendAppControlCommand(AppActionCommand.WINDOWMEDIAPLAY_FF);
				} else if (v == btn_rew) {
					mPCRemote
							.sendAppControlCommand(AppActionCommand.WINDOWMEDIAPLAY_REW);
				}
			}
		}

		// Returning false leaves the event to the button's own touch handling, which is what
		// detects the long press and later fires onClick.
		return false;
	}

	@Override
	public boolean onLongClick(View v) {
		// Set before sending, so that onTouch and onClick on the release both see it.
		is_longClicked = true;

		if (v == btn_ff) {
			mPCRemote.sendAppControlCommand(AppActionCommand.WINDOWMEDIAPLAY_FF);
		} else if (v == btn_rew) {
			mPCRemote
					.sendAppControlCommand(AppActionCommand.WINDOWMEDIAPLAY_REW);
		}
		// Not consuming the long click lets the release still deliver onClick, and that is where
		// the flag is reset.
		return false;
	}

	@Override
	public void onClick(View v) {
		if (v == btn_media_random) {
			mPCRemote
					.sendAppControlCommand(AppActionCommand.WINDOWMEDIAPLAY_RANDOM);
		} else if (v == btn_media_repeat) {
			mPCRemote
					.sendAppControlCommand(AppActionCommand.WINDOWMEDIAPLAY_REPEAT);
		} else if (v == btn_pause) {
			mPCRemote
					.sendAppControlCommand(AppActionCommand.WINDOWMEDIAPLAY_PAUSE);
		} else if (v == btn_stop) {
			mPCRemote
					.sendAppControlCommand(AppActionCommand.WINDOWMEDIAPLAY_STOP);
		} else if (v == btn_ff) {
			// Example: a short tap on ff leaves the flag false and sends NEXTTRACK. After a long
			// press the flag is true, so this click only resets it and sends nothing.
			if (!is_longClicked) {
				mPCRemote
						.sendAppControlCommand(AppActionCommand.WINDOWMEDIAPLAY_NEXTTRACK);
			} else {
				is_longClicked = false;
			}
		} else if (v == btn_rew) {
			if (!is_longClicked) {
				mPCRemote
						.sendAppControlCommand(AppActionCommand.WINDOWMEDIAPLAY_PREVTRACK);
			} else {
				is_longClicked = false;
			}
		} else if (v == btn_vup) {
			mPCRemote
					.sendAppControlCommand(AppActionCommand.WINDOWMEDIAPLAY_VOLUP);
		} else if (v == btn_vdn) {
			mPCRemote
					.sendAppControlCommand(AppActionCommand.WINDOWMEDIAPLAY_VOLDN);
		} else if (v == btn_mute) {
			mPCRemote
					.sendAppControlCommand(AppActionCommand.WINDOWMEDIAPLAY_VOLMUTE);
		}
	}

}
