/*
 * A custom LinearLayout whose four cursor buttons and one hide button send arrow and return keys
 * to the TV. The constructor takes the vibrator from the context. initView must be called once the
 * child views exist; it finds the five controls and makes this view their click listener. onClick
 * sends the matching RemoteKey through sendRemoteKeyCommand, and for the hide button it also asks
 * the main fragment to hide its special bar.
 */
package com.sec.android.allShareControlTab.TV.fragment;

import android.content.Context;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sec.android.allShareControlTab.R;
import com.sec.android.allShareControlTab.util.LogUtil;
import com.sec.android.allsharecontrol.tv.TVController;
import com.sec.android.allsharecontrol.tv.TVController.RemoteKey;

public class QWERTYScreen extends LinearLayout implements OnClickListener {

	private final String TAG = QWERTYScreen.class.getSimpleName();

	private TVController mTVController = null;

	private Vibrator mVib = null;

	private ImageButton mQwertyLeftBtn = null;
	private ImageButton mQwertyRightBtn = null;
	private ImageView mQwertyHideBtn = null;
	private ImageButton mQwertyUpBtn = null;
	private ImageButton mQwertyDownBtn = null;

	/**
	 * Set through setMainFragment; it is used only by the hide button to collapse the special bar.
	 */
	private AllShareControl_TVFragment mMainFragment = null;

	private final long mVibrationTime = 50L;

	/**
	 * This is the constructor used when the view is inflated from XML. Only the vibrator is set
	 * here because the child views are not yet added for lookup.
	 */
	public QWERTYScreen(Context context, AttributeSet attrs) {
		super(context, attrs);
		mVib = (Vibrator) context.getSystemService(android.content.Context.VIBRATOR_SERVICE);
	}

	public void initView() {

		mQwertyLeftBtn = (ImageButton) this.findViewById(R.id.cursor_left);
		mQwertyRightBtn = (ImageButton) this.findViewById(R.id.cursor_right);
		// The hide control is an ImageView rather than an ImageButton, but it takes the same click
		// listener.
		mQwertyHideBtn = (ImageView) this.findViewById(R.id.hide_keyboard);
		mQwertyUpBtn = (ImageButton) this.findViewById(R.id.cursor_top);
		mQwertyDownBtn = (ImageButton) this.findViewById(R.id.cursor_bottom);

		mQwertyLeftBtn.setOnClickListener(this);
		mQwertyRightBtn.setOnClickListener(this);
		mQwertyHideBtn.setOnClickListener(this);
		mQwertyUpBtn.setOnClickListener(this);
		mQwertyDownBtn.setOnClickListener(this);

		
	}

	public void onClick(View v) {
		LogUtil.ifncn(TAG, "getId :" + v.getId());
		switch (v.getId()) {
		case R.id.cursor_left:
			sendRemoteKeyCommand(RemoteKey.KEY_LEFT);
			break;

		case R.id.cursor_right:
			sendRemoteKeyCommand(RemoteKey.KEY_RIGHT);
			break;

		// Hiding sends KEY_RETURN to the TV and then collapses the special bar if a main fragment
		// was set; without one, only the key is sent.
		case R.id.hide_keyboard:
			sendRemoteKeyCommand(RemoteKey.KEY_RETURN);
			if (mMainFragment != null) {
				mMainFragment.hideSpecialBar();
			}
			break;

		case R.id.cursor_top:
			sendRemoteKeyCommand(RemoteKey.KEY_UP);
			break;

		case R.id.cursor_bottom:
			sendRemoteKeyCommand(RemoteKey.KEY_DOWN);
			break;

		default:
			break;
		}
	}
	public void setMainFragment(AllShareControl_TVFragment mMainFragment) {
		this.mMainFragment = mMainFragment;
	}

	public void setTVController(TVController control) {
		mTVController = control;

	}

	/**
	 * Uses the vibrator taken in the constructor and runs on every key press.
	 */
	public void vib() {
		mVib.vibrate(mVibrationTime);
	}

	/**
	 * Vibrates first, then forwards the key only when setTVController has supplied a controller.
	 */
	public void sendRemoteKeyCommand(RemoteKey command) {

		LogUtil.ifncn(TAG, "command :" + command);

		vib();
		if (mTVController != null) {
			mTVController.sendRemoteKey(command);
		}
	}
}
