/*
 * Turns taps, long presses and touches on an on-screen TV keypad into remote key commands sent
 * through a TVController, with a short vibration for each key. onActivityCreated looks up the
 * buttons and registers this fragment as their click, long-click and touch listener. onClick sends
 * one-shot keys for the menu and color buttons. The four direction keys are sent from onTouch on
 * release, or, after onLongClick, as a continuous key that begins on the long press and ends on
 * release. isLongClick links onLongClick, onTouch and onDestroyView, and mVibeHandler repeats the
 * vibration while a continuous key is held.
 */
package com.sec.android.allShareControlTab.TV.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import com.sec.android.allShareControlTab.R;
import com.sec.android.allShareControlTab.util.LogUtil;
import com.sec.android.allsharecontrol.tv.TVController;
import com.sec.android.allsharecontrol.tv.TVController.RemoteKey;

public class DirectionalKeyFragment extends Fragment implements OnClickListener, OnTouchListener, OnLongClickListener {

    private final String TAG = DirectionalKeyFragment.class.getSimpleName();

    /**
     * Length in milliseconds of each vibration pulse, used both for single keys and for each
     * repeat of the hold loop.
     */
    private final long mVibrationTime = 50;

    /**
     * Set only by setTVController and cleared in onDestroyView; while it is null, the send methods
     * still vibrate but send nothing.
     */
    private TVController mTVController = null;

    private Vibrator mVib = null;

    private ImageButton mLeftBtn = null;

    private ImageButton mEnterBtn = null;

    private ImageButton mRightBtn = null;

    private ImageButton mBottomBtn = null;

    private ImageButton mTopBtn = null;

    private Button mABtn = null;

    private Button mBBtn = null;

    private Button mCBtn = null;

    private Button mDBtn = null;

    private Button mTool = null;

    private Button mEdBtn = null;

    private Button mInfoBtn = null;

    private Button mReturnBtn = null;

    /**
     * The four mSelect image buttons belong to tools, info, return and exit; onTouch copies each
     * text button's pressed state onto its image so both highlight together.
     */
    private ImageButton mSelectEndBtn = null;

    private ImageButton mSelectInfoBtn = null;

    private ImageButton mSelectReturnBtn = null;

    private ImageButton mSelectTool = null;

    /**
     * True from onLongClick on a direction key until that key's release or cancel in onTouch, or
     * until onDestroyView; one flag serves all four direction keys.
     */
    private boolean isLongClick = false;

    // Keeps vibrating every 100 ms while a direction key is held down
    private Handler mVibeHandler = new Handler() {

        // Each message vibrates once and then posts a copy of itself 100 ms later, so the loop
        // runs until removeMessages(0) in sendKeyLongCommandEnd drops the pending copy; the copy
        // keeps what = 0 from sendKeyLongCommandBegin, which is what lets that removal match.
        @Override
        public void handleMessage(Message msg) {
            mVib.vibrate(mVibrationTime);
            // A fresh Message is built because the one being handled is recycled by the Looper
            // once handleMessage returns and cannot be posted again.
            Message msg2 = new Message();
            msg2.copyFrom(msg);
            mVibeHandler.sendMessageDelayed(msg2, 100);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tv_keypad_directional_control_screen, null);
    }

    /**
     * Direction keys get click, long-click and touch listeners, with the tap sent from onTouch and
     * the long press starting a continuous key. Tools, info, return and exit get click and touch
     * listeners, the touch only syncing their images. Enter and the color buttons get clicks only.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        mVib = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);

        mTool = (Button) getView().findViewById(R.id.tools);
        mTopBtn = (ImageButton) getView().findViewById(R.id.btn_top);
        mInfoBtn = (Button) getView().findViewById(R.id.info);

        mLeftBtn = (ImageButton) getView().findViewById(R.id.btn_left);
        mEnterBtn = (ImageButton) getView().findViewById(R.id.btn_enter);
        mRightBtn = (ImageButton) getView().findViewById(R.id.btn_right);
        mReturnBtn = (Button) getView().findViewById(R.id.return_menu);

        mBottomBtn = (ImageButton) getView().findViewById(R.id.btn_bottom);
        mEdBtn = (Button) getView().findViewById(R.id.exit);

        mSelectTool = (ImageButton) getView().findViewById(R.id.iv_tools);
        mSelectInfoBtn = (ImageButton) getView().findViewById(R.id.iv_info);
        mSelectReturnBtn = (ImageButton) getView().findViewById(R.id.iv_return);
        mSelectEndBtn = (ImageButton) getView().findViewById(R.id.iv_exit);

        mABtn = (Button) getView().findViewById(R.id.a_btn);
        mBBtn = (Button) getView().findViewById(R.id.b_btn);
        mCBtn = (Button) getView().findViewById(R.id.c_btn);
        mDBtn = (Button) getView().findViewById(R.id.d_btn);

        mTool.setOnClickListener(this);
        mTopBtn.setOnClickListener(this);
        mInfoBtn.setOnClickListener(this);
        mLeftBtn.setOnClickListener(this);
        mEnterBtn.setOnClickListener(this);
        mRightBtn.setOnClickListener(this);
        mReturnBtn.setOnClickListener(this);
        mBottomBtn.setOnClickListener(this);
        mEdBtn.setOnClickListener(this);
        mABtn.setOnClickListener(this);
        mBBtn.setOnClickListener(this);
        mCBtn.setOnClickListener(this);
        mDBtn.setOnClickListener(this);

        mTopBtn.setOnLongClickListener(this);
        mLeftBtn.setOnLongClickListener(this);
        mRightBtn.setOnLongClickListener(this);
        mBottomBtn.setOnLongClickListener(this);

        mTool.setOnTouchListener(this);
        mInfoBtn.setOnTouchListener(this);
        mReturnBtn.setOnTouchListener(this);
        mEdBtn.setOnTouchListener(this);

        mTopBtn.setOnTouchListener(this);
        mLeftBtn.setOnTouchListener(this);
        mRightBtn.setOnTouchListener(this);
        mBottomBtn.setOnTouchListener(this);
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * A long press still active when the view goes away is ended first, while mTVController and
     * mVib are still set, so the TV receives the end of the continuous key and the vibration loop,
     * which calls mVib, stops before mVib is nulled.
     */
    @Override
    public void onDestroyView() {
        if (isLongClick) {
            sendKeyLongCommandEnd();
            isLongClick = false;
        }
        super.onDestroyView();
        // After this the owner has to call setTVController again if the view is recreated.
        mTVController = null;
        mVib = null;

        mLeftBtn = null;
        mEnterBtn = null;
        mRightBtn = null;
        mBottomBtn = null;
        mTopBtn = null;

        mABtn = null;
        mBBtn = null;
        mCBtn = null;
        mDBtn = null;

        mTool = null;
        mEdBtn = null;
        mInfoBtn = null;
        mReturnBtn = null;

        mSelectEndBtn = null;
        mSelectInfoBtn = null;
        mSelectReturnBtn = null;
        mSelectTool = null;
    }

    /**
     * Sends one key per click, with a to d mapped to red, green, yellow and blue. The direction
     * buttons also reach this method but fall into default, because their single keys are sent
     * from onTouch.
     */
    @Override
    public void onClick(View v) {
        LogUtil.ifncn(TAG, "getId :" + v.getId());
        switch (v.getId()) {
            case R.id.tools:
                sendRemoteKeyCommand(RemoteKey.KEY_TOOLS);
                break;

            case R.id.info:
                sendRemoteKeyCommand(RemoteKey.KEY_INFO);
                break;

            case R.id.btn_enter:
                sendRemoteKeyCommand(RemoteKey.KEY_ENTER);
                break;

            case R.id.return_menu:
                sendRemoteKeyCommand(RemoteKey.KEY_RETURN);
                break;

            case R.id.exit:
                sendRemoteKeyCommand(RemoteKey.KEY_EXIT);
                break;

            case R.id.a_btn:
                sendRemoteKeyCommand(RemoteKey.KEY_RED);
                break;

            case R.id.b_btn:
                sendRemoteKeyCommand(RemoteKey.KEY_GREEN);
                break;

            case R.id.c_btn:
                sendRemoteKeyCommand(RemoteKey.KEY_YELLOW);
                break;

            case R.id.d_btn:
                sendRemoteKeyCommand(RemoteKey.KEY_BLUE);
                break;

            default:
                break;
        }
    }

    /**
     * Returning false leaves the long press unconsumed, so the framework may still deliver a click
     * on release; onClick has no case for the direction ids, so no extra key results.
     */
    @Override
    public boolean onLongClick(View v) {
        LogUtil.ifncn(TAG, "getId :" + v.getId());

        switch (v.getId()) {
            case R.id.btn_top:
                vib();
                isLongClick = true;
                sendKeyLongCommandBegin(RemoteKey.KEY_UP);
                break;

            case R.id.btn_left:
                vib();
                isLongClick = true;
                sendKeyLongCommandBegin(RemoteKey.KEY_LEFT);
                break;

            case R.id.btn_right:
                vib();
                isLongClick = true;
                sendKeyLongCommandBegin(RemoteKey.KEY_RIGHT);
                break;

            case R.id.btn_bottom:
                vib();
                isLongClick = true;
                sendKeyLongCommandBegin(RemoteKey.KEY_DOWN);
                break;

            default:
                break;
        }

        return false;
    }

    /**
     * Returns false for every view so the button's own touch handling still runs after this
     * listener, which keeps pressed states, clicks and long-press detection working.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        LogUtil.ifncn(TAG, "getId :" + v.getId() + ", Action : " + event.getAction());
        switch (v.getId()) {
            case R.id.tools:
                // The image is set pressed on ACTION_DOWN and cleared on ACTION_UP, or on any
                // later event once the text button is no longer pressed, such as after the finger
                // slides off. Info, return and exit follow the same pattern.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mSelectTool.setPressed(true);
                } else if (event.getAction() == MotionEvent.ACTION_UP || mTool.isPressed() != true) {
                    mSelectTool.setPressed(false);
                }

                break;

            case R.id.btn_top:
                // A quick tap gives ACTION_DOWN then ACTION_UP with isLongClick false, so one
                // KEY_UP is sent. Holding past the long-press timeout calls onLongClick first, so
                // release only ends the continuous key. ACTION_CANCEL counts only after a long
                // press, so a cancelled tap sends nothing. Left, right and bottom work the same
                // way.
                if (event.getAction() == MotionEvent.ACTION_UP || (event.getAction() == MotionEvent.ACTION_CANCEL && isLongClick)) {
                    if (isLongClick) {
                        sendKeyLongCommandEnd();
                        isLongClick = false;
                    } else {
                        sendRemoteKeyCommand(RemoteKey.KEY_UP);
                    }
                }
                break;

            case R.id.info:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mSelectInfoBtn.setPressed(true);
                } else if (event.getAction() == MotionEvent.ACTION_UP || mInfoBtn.isPressed() != true) {
                    mSelectInfoBtn.setPressed(false);
                }

                break;

            case R.id.btn_left:
                if (event.getAction() == MotionEvent.ACTION_UP || (event.getAction() == MotionEvent.ACTION_CANCEL && isLongClick)) {
                    if (isLongClick) {
                        sendKeyLongCommandEnd();
                        isLongClick = false;
                    } else {
                        sendRemoteKeyCommand(RemoteKey.KEY_LEFT);
                    }
                }
                break;

            case R.id.btn_right:
                if (event.getAction() == MotionEvent.ACTION_UP || (event.getAction() == MotionEvent.ACTION_CANCEL && isLongClick)) {
                    if (isLongClick) {
                        sendKeyLongCommandEnd();
                        isLongClick = false;
                    } else {
                        sendRemoteKeyCommand(RemoteKey.KEY_RIGHT);
                    }
                }
                break;

            case R.id.return_menu:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mSelectReturnBtn.setPressed(true);
                } else if (event.getAction() == MotionEvent.ACTION_UP || mReturnBtn.isPressed() != true) {
                    mSelectReturnBtn.setPressed(false);
                }
                break;

            case R.id.btn_bottom:
                if (event.getAction() == MotionEvent.ACTION_UP || (event.getAction() == MotionEvent.ACTION_CANCEL && isLongClick)) {
                    if (isLongClick) {
                        sendKeyLongCommandEnd();
                        isLongClick = false;
                    } else {
                        sendRemoteKeyCommand(RemoteKey.KEY_DOWN);
                    }
                }
                break;

            case R.id.exit:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mSelectEndBtn.setPressed(true);
                } else if (event.getAction() == MotionEvent.ACTION_UP || mEdBtn.isPressed() != true) {
                    mSelectEndBtn.setPressed(false);
                }
                break;

            default:
                break;
        }

        return false;
    }

    /**
     * mVib is set in onActivityCreated and is null after onDestroyView.
     */
    public void vib() {
        mVib.vibrate(mVibrationTime);
    }

    public void setTVController(TVController control) {
        mTVController = control;
    }

    /**
     * Vibrates even when no controller is set, then sends the key only if one is.
     */
    public void sendRemoteKeyCommand(RemoteKey command) {
        LogUtil.ifncn(TAG, "command :" + command);
        vib();
        if (mTVController != null) {
            mTVController.sendRemoteKey(command);
        }
    }

    /**
     * The empty message with what = 0 starts the hold vibration loop at once; it is paired with
     * sendKeyLongCommandEnd, which removes messages with that same what.
     */
    public void sendKeyLongCommandBegin(RemoteKey command) {
        LogUtil.ifncn(TAG, "command :" + command);
        mVibeHandler.sendEmptyMessage(0);
        if (mTVController != null) {
            mTVController.sendContinousRemoteKeyBegin(command);
        }
    }

    /**
     * Removing what = 0 stops the hold loop before the controller is told the continuous key has
     * ended; with no loop pending the removal does nothing.
     */
    public void sendKeyLongCommandEnd() {
        LogUtil.ifncn(TAG, "");
        mVibeHandler.removeMessages(0);
        if (mTVController != null) {
            mTVController.sendContinousRemoteKeyEnd();
        }
    }
}
