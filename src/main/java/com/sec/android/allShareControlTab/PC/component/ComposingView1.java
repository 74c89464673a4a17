/*
 * An EditText that mirrors its text live to a remote PC. On each change it compares the old and
 * new text, sends one backspace per removed trailing character and then types each added character
 * singly. beforeTextChanged stores the old text and cancels any pending clear; afterTextChanged
 * sends the difference and schedules a clear 5 s later. The clear empties only the local box, and
 * a flag stops it from being sent as backspaces. initView must run before showIME, hideIME or any
 * key handling.
 */
package com.sec.android.allShareControlTab.PC.component;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.sec.android.allShareControlTab.PC.PCRemoteWrapper;
import com.sec.android.allShareControlTab.PC.activity.PcControlFragment;
import com.sec.android.allShareControlTab.R;
import com.sec.android.allShareControlTab.util.LogUtil;
import com.sec.android.allsharecontrol.pc.PCController;

public class ComposingView1 extends EditText {
	private final String TAG = ComposingView1.class.getSimpleName();
	private Context mContext;
	private PCRemoteWrapper mPCRemote = null;

	private PcControlFragment mActivity;
	private MenuBar mMenuBar = null;
	private EditText mInputText = null;

	private EditTextEventHandler mEditTextEventHandler;

	private boolean mIsAddedListener = false;

	/**
	 * While false, afterTextChanged skips sending when the box is empty; it stays true otherwise,
	 * so a user deleting everything still sends backspaces.
	 */
	boolean removePCContents = true;
	private String textBefore = null;
	private String textAfter = null;

	// Clears the local input text after a period of inactivity
	private Handler RemoveTextHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Only message 1 is handled. The flag is lowered around setText(null), because the
			// watcher runs synchronously inside that call and would otherwise send backspaces for
			// the text the PC already holds.
			switch (msg.what) {
				case 1:
					if (mInputText.getText().length() > 0) {
						removePCContents = false;
						mInputText.setText(null);
						Log.d("pc", "EDIT5:" + removePCContents);
						removePCContents = true;
					}
					break;

				default:
					break;
			}
		}
	};

	public ComposingView1(Context context) {
		super(context);
		mContext = context;
	}

	public ComposingView1(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public ComposingView1(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}

	/**
	 * Swallows every touch, so the EditText's own touch handling, such as cursor placement and
	 * selection, never runs; focus comes only through showIME.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}

	public void initView(PcControlFragment activity, PCRemoteWrapper eventWrapper) {
		LogUtil.ifncn(TAG, "");
		mActivity = activity;
		mPCRemote = eventWrapper;
		mInputText = (EditText) findViewById(R.id.pc_composing_view1);
		mInputText.setPrivateImeOptions("defaultInputmethod=qwerty");
		mMenuBar = (MenuBar) mActivity.v.findViewById(R.id.menu_bar);

		mEditTextEventHandler = new EditTextEventHandler();
		this.setOnKeyListener(mEditTextEventHandler);

		this.setPrivateImeOptions("defaultInputmethod=qwerty");
		mInputText.setOnTouchListener(new EditText.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

	}

	public void hideIME() {

		InputMethodManager inputMethodManager = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
		setVisibility(INVISIBLE);
		// The watcher is removed before the text is cleared, so hiding does not delete the
		// mirrored text on the PC.
		removeTextListener();
		setText("");
		setFocusableInTouchMode(true);
	}

	public void hideKeyboard() {

		InputMethodManager inputMethodManager = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
	}

	public void showIME() {
		// The watcher is detached around setText(""), so resetting the box on show sends nothing
		// to the PC.
		removeTextListener();
		setVisibility(VISIBLE);
		InputMethodManager inputMethodManager = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		requestFocus();
		inputMethodManager.showSoftInput(this, InputMethodManager.SHOW_FORCED);
		setFocusableInTouchMode(false);
		setText("");

		addTextListener();
	}

	private void addTextListener() {
		if (!mIsAddedListener) {

			mInputText.addTextChangedListener(mEditTextEventHandler);
		}
		mIsAddedListener = true;
	}

	private void removeTextListener() {

		if (mIsAddedListener) {
			mInputText.removeTextChangedListener(mEditTextEventHandler);
		}
		mIsAddedListener = false;
	}

	private void sendMessageToPc(Editable s) {
		Log.d("PJM", "sendMessageToPc enterd");
		final Editable kk = s;
		Log.d("pc", "sendMessageToPc enterd");
		// Without a remote, textAfter is not updated and nothing is sent.
		if (mPCRemote != null) {
			textAfter = kk.toString();
			AddOrDeleteText();
		}

	}

	// Input Text Check Function (Add or Delete Text)
	private void AddOrDeleteText() {
		// Find the longest common prefix of the old and new text
		boolean notAWordEqual = true;
		String sendText = null;
		int deleteTimes = 0;
		int maxCompareTimes;

		if (textBefore.length() < textAfter.length()) {
			maxCompareTimes = textBefore.length();
		} else {
			maxCompareTimes = textAfter.length();
		}
		// Tries prefix lengths from the shorter text's length down to 0. For before "hello" and
		// after "help", the maximum is 4: "hell" differs from "help", but "hel" matches at 3. That
		// gives 5-3=2 backspaces and then "p".
		for (int i = maxCompareTimes; i >= 0; i--) {
			Log.d("pc", "SEND1-textBefore:" + textBefore);
			Log.d("pc", "SEND2-textAfter:" + textAfter);
			String textBeforeSamePart = textBefore.substring(0, i);
			String textAfterSamePart = textAfter.substring(0, i);

			Log.d("pc", "SEND3-textBeforeSamePart:" + textBeforeSamePart);
			Log.d("pc", "SEND4-textAfterSamePart:" + textAfterSamePart);

			if (textBeforeSamePart.equals(textAfterSamePart)) {
				notAWordEqual = false;
				deleteTimes = textBefore.length() - textBeforeSamePart.length();
				sendText = textAfter.substring(textAfterSamePart.length(), textAfter.length());
				Log.d("pc", "SEND5-deleteTimes:" + deleteTimes);
				Log.d("pc", "SEND6-sendText:" + sendText);
				break;
			}

		}
		if (notAWordEqual) {
			deleteTimes = textBefore.length();
			sendText = textAfter;
			Log.d("pc", "SEND7-deleteTimes:" + deleteTimes);
			Log.d("pc", "SEND8-sendText:" + sendText);
		}

		for (int i = 0; i < deleteTimes; i++) {
			mPCRemote.sendKeyboardKey(PCController.KeyboardKey.KEYBOARD_BACKSPACE);
			removePCContents = true;
			// Each key is followed by a 5 ms pause on the calling thread, so the example above
			// takes about 15 ms.
			SystemClock.sleep(5);
		}
		for (int i = 0; i < sendText.length(); i++) {

			mPCRemote.sendKeyboardString(String.valueOf(sendText.charAt(i)));
			SystemClock.sleep(5);
		}

	}

	@Override
	public boolean dispatchKeyEventPreIme(final KeyEvent event) {
		LogUtil.i(TAG, "dispatchKeyEventPreIme.onKey() event: " + event.getAction() + " keycode: " +
				event.getKeyCode());

		if (event.getAction() == KeyEvent.ACTION_UP) {
			switch (event.getKeyCode()) {
				case KeyEvent.KEYCODE_BACK:
					mMenuBar.setScreenMode(0, false);
					if (isShown()) {
						setVisibility(View.GONE);
					}

					// Uses the fragment's own special bar field, so the fragment must have set it
					// before back is released.
					if (mActivity.mSpecialBar.isShown()) {
						mActivity.mSpecialBar.setVisibility(View.GONE);
						mActivity.mSpecialBarBg.setVisibility(GONE);
					}
					break;
				default:
					break;
			}
		}

		return super.dispatchKeyEventPreIme(event);
	}

	private class EditTextEventHandler implements TextWatcher, OnKeyListener {

		@Override
		public void afterTextChanged(Editable s) {

			Log.d("pc", "EDIT2:" + mInputText.getText());
			// Sends whenever the box has text, or when it is empty and the flag is true; only the
			// timed clear, which lowers the flag, is skipped.
			if (mInputText.getText().length() > 0 || removePCContents) {
				Log.d("PJM", "sendMessageToPc");
				sendMessageToPc(s);

			}
			Log.d("pc", "EDIT3:" + removePCContents);

			// Because beforeTextChanged removes any pending message 1, only the latest change's
			// timer survives, and the clear happens 5 s after the last edit.
			RemoveTextHandler.sendEmptyMessageDelayed(1, 5000);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			textBefore = s.toString();
			RemoveTextHandler.removeMessages(1);

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public boolean onKey(View arg0, int keyCode, KeyEvent event) {
			LogUtil.i(TAG, "action: " + event.getAction() + " keycode: " + keyCode);

			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				if (KeyEvent.KEYCODE_ENTER == keyCode) {
					addTextListener();
				}

				// This lets the user keep deleting text on the PC after the timed clear has
				// emptied the local box.
				if (KeyEvent.KEYCODE_DEL == keyCode && mInputText.getText().length() == 0) {
					mPCRemote.sendKeyboardKey(PCController.KeyboardKey.KEYBOARD_BACKSPACE);
				}
			}
			return false;
		}

	}

}
