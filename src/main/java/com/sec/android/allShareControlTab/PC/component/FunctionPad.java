/*
 * Turns taps on a grid of function, editing and arrow keys into keyboard key events sent through a
 * PCRemoteWrapper. After the layout's children exist, initView must be called: it looks up each
 * button by ID, keeps the wrapper, and registers this pad as the one click listener for all of
 * them. onClick finds which button fired by comparing references and forwards exactly one
 * KeyboardKey per tap. Until initView runs, no button has a listener and the wrapper field is
 * null.
 */
package com.sec.android.allShareControlTab.PC.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.sec.android.allShareControlTab.PC.PCRemoteWrapper;
import com.sec.android.allShareControlTab.PC.activity.PcControlFragment;
import com.sec.android.allShareControlTab.R;
import com.sec.android.allsharecontrol.pc.PCController.KeyboardKey;

public class FunctionPad extends LinearLayout implements OnClickListener {

	/**
	 * Set only by initView; every onClick branch dereferences it, and it is never null there
	 * because the listeners are attached in that same call.
	 */
	private PCRemoteWrapper mPCRemote = null;

	public FunctionPad(Context context) {
		super(context);
	}

	/**
	 * Inflation constructor; the child buttons are added after construction, which is why the
	 * button lookup happens in initView rather than here.
	 */
	public FunctionPad(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Filled by initView; onClick matches on identity, so each field must hold the exact instance
	 * the listener was attached to.
	 */
	private Button btn_f1;
	private Button btn_f2;
	private Button btn_f3;
	private Button btn_f4;
	private Button btn_f5;
	private Button btn_f6;
	private Button btn_f7;
	private Button btn_f8;
	private Button btn_f9;
	private Button btn_f10;
	private Button btn_f11;
	private Button btn_f12;
	private Button btn_esc;
	private Button btn_home;
	private Button btn_end;
	private Button btn_insert;
	/**
	 * The arrow keys are ImageButtons, so their layout IDs must refer to ImageButton widgets, or
	 * the casts in initView throw ClassCastException.
	 */
	private ImageButton btn_arr_up;
	private ImageButton btn_arr_down;
	private ImageButton btn_arr_left;
	private ImageButton btn_arr_right;
	private Button btn_pgup;
	private Button btn_pgdn;
	private Button btn_delete;

	public void initView(PcControlFragment activity,
			PCRemoteWrapper eventWrapper) {
		mPCRemote = eventWrapper;
		// findViewById searches only this pad and its descendants. A missing ID yields null, and
		// the matching setOnClickListener call below then throws NullPointerException.
		btn_f1 = (Button) findViewById(R.id.function_f1);
		btn_f2 = (Button) findViewById(R.id.function_f2);
		btn_f3 = (Button) findViewById(R.id.function_f3);
		btn_f4 = (Button) findViewById(R.id.function_f4);
		btn_f5 = (Button) findViewById(R.id.function_f5);
		btn_f6 = (Button) findViewById(R.id.function_f6);
		btn_f7 = (Button) findViewById(R.id.function_f7);
		btn_f8 = (Button) findViewById(R.id.function_f8);
		btn_f9 = (Button) findViewById(R.id.function_f9);
		btn_f10 = (Button) findViewById(R.id.function_f10);
		btn_f11 = (Button) findViewById(R.id.function_f11);
		btn_f12 = (Button) findViewById(R.id.function_f12);
		btn_esc = (Button) findViewById(R.id.function_esc);
		btn_home = (Button) findViewById(R.id.function_home);
		btn_end = (Button) findViewById(R.id.function_end);
		btn_insert = (Button) findViewById(R.id.function_insert);
		btn_arr_up = (ImageButton) findViewById(R.id.function_up);
		btn_arr_down = (ImageButton) findViewById(R.id.function_down);
		btn_arr_left = (ImageButton) findViewById(R.id.function_left);
		btn_arr_right = (ImageButton) findViewById(R.id.function_right);
		btn_pgup = (Button) findViewById(R.id.function_pageup);
		btn_pgdn = (Button) findViewById(R.id.function_pagedown);
		btn_delete = (Button) findViewById(R.id.function_delete);

		// One listener instance serves all 23 buttons. Adding a key takes a field, a lookup above,
		// a registration here and a branch in onClick.
		btn_f1.setOnClickListener(this);
		btn_f2.setOnClickListener(this);
		btn_f3.setOnClickListener(this);
		btn_f4.setOnClickListener(this);
		btn_f5.setOnClickListener(this);
		btn_f6.setOnClickListener(this);
		btn_f7.setOnClickListener(this);
		btn_f8.setOnClickListener(this);
		btn_f9.setOnClickListener(this);
		btn_f10.setOnClickListener(this);
		btn_f11.setOnClickListener(this);
		btn_f12.setOnClickListener(this);
		btn_esc.setOnClickListener(this);
		btn_home.setOnClickListener(this);
		btn_end.setOnClickListener(this);
		btn_insert.setOnClickListener(this);
		btn_arr_up.setOnClickListener(this);
		btn_arr_left.setOnClickListener(this);
		btn_arr_right.setOnClickListener(this);
		btn_arr_down.setOnClickListener(this);
		btn_pgup.setOnClickListener(this);
		btn_pgdn.setOnClickListener(this);
		btn_delete.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		// Reference equality picks the branch. For example, tapping the view with ID
		// function_pageup matches btn_pgup and sends KEYBOARD_PGUP once. A view that matches no
		// field falls through and sends nothing.
		if (v == btn_f1) {
			mPCRemote.sendKeyboardKey(KeyboardKey.KEYBOARD_F1);
		} else if (v == btn_f2) {
			mPCRemote.sendKeyboardKey(KeyboardKey.KEYBOARD_F2);
		} else if (v == btn_f3) {
			mPCRemote.sendKeyboardKey(KeyboardKey.KEYBOARD_F3);
		} else if (v == btn_f4) {
			mPCRemote.sendKeyboardKey(KeyboardKey.KEYBOARD_F4);
		} else if (v == btn_f5) {
			mPCRemote.sendKeyboardKey(KeyboardKey.KEYBOARD_F5);
		} else if (v == btn_f6) {
			mPCRemote.sendKeyboardKey(KeyboardKey.KEYBOARD_F6);
		} else if (v == btn_f7) {
			mPCRemote.sendKeyboardKey(KeyboardKey.KEYBOARD_F7);
		} else if (v == btn_f8) {
			mPCRemote.sendKeyboardKey(KeyboardKey.KEYBOARD_F8);
		} else if (v == btn_f9) {
			mPCRemote.sendKeyboardKey(KeyboardKey.KEYBOARD_F9);
		} else if (v == btn_f10) {
			mPCRemote.sendKeyboardKey(KeyboardKey.KEYBOARD_F10);
		} else if (v == btn_f11) {
			mPCRemote.sendKeyboardKey(KeyboardKey.KEYBOARD_F11);
		} else if (v == btn_f12) {
			mPCRemote.sendKeyboardKey(KeyboardKey.KEYBOARD_F12);
		} else if (v == btn_esc) {
			mPCRemote.sendKeyboardKey(KeyboardKey.KEYBOARD_ESC);
		} else if (v == btn_home) {
			mPCRemote.sendKeyboardKey(KeyboardKey.KEYBOARD_HOME);
		} else if (v == btn_end) {
			mPCRemote.sendKeyboardKey(KeyboardKey.KEYBOARD_END);
		} else if (v == btn_insert) {
			mPCRemote.sendKeyboardKey(KeyboardKey.KEYBOARD_INSERT);
		} else if (v == btn_pgup) {
			mPCRemote.sendKeyboardKey(KeyboardKey.KEYBOARD_PGUP);
		} else if (v == btn_pgdn) {
			mPCRemote.sendKeyboardKey(KeyboardKey.KEYBOARD_PGDN);
		} else if (v == btn_delete) {
			mPCRemote.sendKeyboardKey(KeyboardKey.KEYBOARD_DELETE);
		} else if (v == btn_arr_up) {
			mPCRemote.sendKeyboardKey(KeyboardKey.KEYBOARD_UP);
		} else if (v == btn_arr_down) {
			mPCRemote.sendKeyboardKey(KeyboardKey.KEYBOARD_DOWN);
		} else if (v == btn_arr_left) {
			mPCRemote.sendKeyboardKey(KeyboardKey.KEYBOARD_LEFT);
		} else if (v == btn_arr_right) {
			mPCRemote.sendKeyboardKey(KeyboardKey.KEYBOARD_RIGHT);
		}
	}

}
