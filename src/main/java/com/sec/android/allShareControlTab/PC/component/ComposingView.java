/*
 * A layout with a text box and a send button that types text on a remote PC; pressing send passes
 * the whole box content as one string to the PCRemoteWrapper and empties the box. initView must
 * run before anything else, because it finds the child views and the fragment's menu bar and
 * installs the key listener. showIME and hideIME toggle the box, the button and the soft keyboard,
 * and attach or detach one shared watcher. That watcher grows the layout for a second line and
 * swaps the box background between empty and non-empty text. Releasing back hides this view and
 * the special bar.
 */
package com.sec.android.allShareControlTab.PC.component;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.sec.android.allShareControlTab.DeviceBrowserActivity;
import com.sec.android.allShareControlTab.PC.PCRemoteWrapper;
import com.sec.android.allShareControlTab.PC.activity.PcControlFragment;
import com.sec.android.allShareControlTab.R;
import com.sec.android.allShareControlTab.util.LogUtil;
import com.sec.android.allsharecontrol.pc.PCController;

public class ComposingView extends LinearLayout {
	private final String TAG = ComposingView.class.getSimpleName();
	private Context mContext;
	private PCRemoteWrapper mPCRemote = null;

	private PcControlFragment mActivity;
	private MenuBar mMenuBar = null;
	private EditText mInputText = null;
	private Button mSendBtn = null;
	private SpecialBar mSpecialBar = null;

	private EditTextEventHandler mEditTextEventHandler;

	private boolean mIsAddedListener = false;

	private LinearLayout mInputLayout = null;
	private LinearLayout mDimLayout = null;
	private LinearLayout mInputBgLayout = null;

	/**
	 * Pixel values written into LayoutParams by the watcher; the first two are reset per screen
	 * size in setParame, and the rest stay fixed.
	 */
	private int LAYOUT_HEIGHT = 226;
	private int LAYOUT_TOP_MARGIN = 194;
	private int EDIT_TEXT_LAYOUT_HEIGHT = 74;
	private int EDIT_TEXT_HEIGHT = 50;
	private int SEND_BTN_TOP_PADDING = 9;
	private int EDIT_TEXT_ADD_LINE_HEIGHT = 8;

	public ComposingView(Context context) {
		super(context);
		mContext = context;
		// Runs in both constructors, so the sizes are fixed from DeviceBrowserActivity.SCREEN_SIZE
		// when the view is built; a later change to SCREEN_SIZE has no effect on this view.
		setParame();
	}

	public ComposingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		setParame();
	}

	public void initView(PcControlFragment activity, PCRemoteWrapper eventWrapper) {
		LogUtil.ifncn(TAG, "");
		mActivity = activity;
		mPCRemote = eventWrapper;
		mInputLayout = (LinearLayout) findViewById(R.id.input_layout);

		// Returning true consumes every touch on the input area, so taps there never fall through
		// to views beneath it.
		mInputLayout.setOnTouchListener(new LinearLayout.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		mDimLayout = (LinearLayout) findViewById(R.id.pc_composing_dim);
		mInputBgLayout = (LinearLayout) findViewById(R.id.pc_input_bg);

		mInputText = (EditText) findViewById(R.id.input_text);
		mInputText.setPrivateImeOptions("defaultInputmethod=qwerty");
		mSendBtn = (Button) findViewById(R.id.send_btn);

		mSendBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v == mSendBtn) {
					String strMessage = mInputText.getText().toString();
					LogUtil.ifncn(TAG, "sendString : " + strMessage);
					if (mPCRemote != null) {
						LogUtil.ifncn(TAG, "Send String !!");
						// Clearing the box fires the watcher if it is attached, which sets the
						// one-line sizes and the empty-box background again.
						mPCRemote.sendKeyboardString(strMessage);
						mInputText.setText("");
					} else {
						LogUtil.ifncn(TAG, "Sendig Fail !!");
					}
				}
			}
		});

		// Read from the fragment's public view field, so the fragment's view must already be
		// inflated when initView is called.
		mMenuBar = (MenuBar) mActivity.v.findViewById(R.id.menu_bar);

		mEditTextEventHandler = new EditTextEventHandler();
		mInputText.setOnKeyListener(mEditTextEventHandler);
	}

	public void hideIME() {
		LogUtil.ifncn(TAG, "");
		InputMethodManager inputMethodManager = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		// The watcher is still attached when the text is cleared below and is removed only
		// afterwards, so the clear also resets the layout to its one-line sizes.
		inputMethodManager.hideSoftInputFromWindow(mInputText.getWindowToken(), 0);

		mInputText.setVisibility(INVISIBLE);
		mInputText.setText("");
		mInputText.setFocusableInTouchMode(true);
		mSendBtn.setVisibility(INVISIBLE);

		removeTextListener();
	}

	public void showIME() {
		InputMethodManager inputMethodManager = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		mInputText.setVisibility(VISIBLE);
		mInputText.requestFocus();
		inputMethodManager.showSoftInput(mInputText, InputMethodManager.SHOW_FORCED);
		mInputText.setFocusableInTouchMode(false);
		mInputText.setText("");
		mSendBtn.setVisibility(VISIBLE);

		// Attached only after the text is cleared, so showing the box does not itself run
		// afterTextChanged.
		addTextListener();
	}

	private void removeTextListener() {
		// The flag keeps the same watcher from being attached twice; a second copy would run every
		// callback twice per edit.
		if (mIsAddedListener) {
			mInputText.removeTextChangedListener(mEditTextEventHandler);
		}

		mIsAddedListener = false;
	}

	private void addTextListener() {
		if (!mIsAddedListener) {
			mInputText.addTextChangedListener(mEditTextEventHandler);

		}
		mIsAddedListener = true;
	}

	@Override
	public boolean dispatchKeyEventPreIme(final KeyEvent event) {
		LogUtil.i(TAG, "dispatchKeyEventPreIme.onKey() event: " + event.getAction() + " keycode: " +
				event.getKeyCode());

		// Looked up again from the hosting activity on every key event, so the fragment must be
		// attached while this view receives keys.
		mSpecialBar = (SpecialBar) mActivity.getActivity().findViewById(R.id.pc_special_bar);
		// Only key release is handled. Back hides this view and, if visible, the special bar and
		// its background. The event is still passed to the superclass, so the input method sees it
		// too.
		if (event.getAction() == KeyEvent.ACTION_UP) {
			switch (event.getKeyCode()) {
				case KeyEvent.KEYCODE_BACK:
					mMenuBar.setScreenMode(0, false);
					if (isShown()) {
						setVisibility(View.GONE);
					}

					if (mSpecialBar.isShown()) {
						mSpecialBar.setVisibility(View.GONE);
						mActivity.mSpecialBarBg.setVisibility(GONE);
					}
					break;
				default:
					break;
			}
		}

		return super.dispatchKeyEventPreIme(event);
	}

	private void setParame() {

		// For example, SCREEN_SIZE 1 gives 138 and 113, while 0 and any other value give 226 and
		// 194.
		if (DeviceBrowserActivity.SCREEN_SIZE == 0) {
			LAYOUT_HEIGHT = 226;
			LAYOUT_TOP_MARGIN = 194;
		} else if (DeviceBrowserActivity.SCREEN_SIZE == 1) {
			LAYOUT_HEIGHT = 138;
			LAYOUT_TOP_MARGIN = 113;
		} else {
			LAYOUT_HEIGHT = 226;
			LAYOUT_TOP_MARGIN = 194;
		}
	}

	private class EditTextEventHandler implements TextWatcher, OnKeyListener {

		@Override
		public void afterTextChanged(final Editable s) {

			LinearLayout.LayoutParams DimLayoutParams = (LayoutParams) mDimLayout
					.getLayoutParams();
			LinearLayout.LayoutParams InputBgLayoutParams = (LayoutParams) mInputBgLayout
					.getLayoutParams();
			LinearLayout.LayoutParams EditTextParams = (LayoutParams) mInputText.getLayoutParams();
			LinearLayout.LayoutParams ButtonLayoutParams = (LayoutParams) mSendBtn.getLayoutParams();

			LogUtil.i(TAG, "mInputText.getLineCount()= " + mInputText.getLineCount());
			// With SCREEN_SIZE 0, one line gives a dim height of 194, background 74, box 50 and
			// button margin 9. Two lines add 8 to each and take 8 from the dim height: 186, 82, 58
			// and 17. Three or more lines match neither branch, so the existing parameters are
			// applied again unchanged.
			if (mInputText.getLineCount() == 1) {
				DimLayoutParams.height = LAYOUT_TOP_MARGIN;
				InputBgLayoutParams.height = EDIT_TEXT_LAYOUT_HEIGHT;
				EditTextParams.height = EDIT_TEXT_HEIGHT;
				ButtonLayoutParams.topMargin = SEND_BTN_TOP_PADDING;
			} else if (mInputText.getLineCount() == 2) {
				DimLayoutParams.height = LAYOUT_TOP_MARGIN - EDIT_TEXT_ADD_LINE_HEIGHT;
				InputBgLayoutParams.height = EDIT_TEXT_LAYOUT_HEIGHT + EDIT_TEXT_ADD_LINE_HEIGHT;
				EditTextParams.height = EDIT_TEXT_HEIGHT + EDIT_TEXT_ADD_LINE_HEIGHT;
				ButtonLayoutParams.topMargin = SEND_BTN_TOP_PADDING + EDIT_TEXT_ADD_LINE_HEIGHT;
			}

			mDimLayout.setLayoutParams(DimLayoutParams);
			mInputBgLayout.setLayoutParams(InputBgLayoutParams);
			mInputText.setLayoutParams(EditTextParams);
			mSendBtn.setLayoutParams(ButtonLayoutParams);

			// Padding is set again after each background swap, because setting a background
			// drawable can replace the view's padding with the drawable's own.
			int paddingLeft = (int) getResources().getDimension(
					R.dimen.composing_view_input_text_padding_left);
			int paddingRight = paddingLeft;
			int paddingTop = (int) getResources().getDimension(
					R.dimen.composing_view_input_text_padding_top);
			int paddingBottom = paddingTop;

			LogUtil.i(TAG, "s = " + s + ", mInputText = " + mInputText.getText());
			if (s.length() == 0) {
				LogUtil.i(TAG, "s.length = 0, mInputText.length = " + mInputText.length());
				mInputText
						.setBackgroundDrawable(mContext.getResources().getDrawable(
								R.drawable.pc_keyboard_inputbox));
				mInputText.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
			} else {
				LogUtil.i(TAG, "s.length = " + s.length() + ", mInputText.length = " + mInputText.length());
				mInputText.setBackgroundDrawable(mContext.getResources().getDrawable(
						R.drawable.pc_keyboard_inputbox_sel));
				mInputText.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
			}

		}

		@Override
		public void beforeTextChanged(final CharSequence s, final int start, final int count,
				final int after) {
			LogUtil.ifncn(TAG, "EditTextEventHandler.beforeTextChanged() line "
					+ mInputText.getLineCount());

		}

		@Override
		public void onTextChanged(final CharSequence s, final int start, final int before,
				final int count) {
			LogUtil.ifncn(TAG, "");
		}

		@Override
		public boolean onKey(final View arg0, final int keyCode, final KeyEvent event) {
			LogUtil.i(TAG, "EditTextEventHandler.onKey() event: " + event.getAction() + " keycode: "
					+ keyCode);

			// Enter on key down attaches the watcher; this does nothing if it is already attached.
			// Delete on an empty box sends a backspace to the PC, because removing nothing locally
			// produces no text change to act on. Returning false lets the EditText still handle
			// the key.
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				if (KeyEvent.KEYCODE_ENTER == keyCode) {
					addTextListener();
					LogUtil.i(TAG, "TextEvent OneKey: key code : " + keyCode);
				}

				if (KeyEvent.KEYCODE_DEL == keyCode && mInputText.getText().length() == 0) {
					mPCRemote.sendKeyboardKey(PCController.KeyboardKey.KEYBOARD_BACKSPACE);
				}
			}
			return false;
		}

	}

}
