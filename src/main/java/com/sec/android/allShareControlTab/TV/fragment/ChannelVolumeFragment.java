/*
 * Turns six image buttons into a TV remote for volume, mute, channel list and channel stepping,
 * sending keys through the controller from setTVController. Mute and channel list send one key on
 * click. The four step buttons send one key when a touch ends, or after a long click start a
 * continuous key that the next touch up or cancel ends, with isLongClick telling the two apart.
 * During a continuous press mVibeHandler pulses the vibrator, and channel presses switch the
 * LCDMenuFragment's long-press channel text off, then on. After a single channel step the current
 * source is requested 200 ms later.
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
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.sec.android.allShareControlTab.R;
import com.sec.android.allShareControlTab.util.LogUtil;
import com.sec.android.allsharecontrol.tv.TVController;
import com.sec.android.allsharecontrol.tv.TVController.RemoteKey;

public class ChannelVolumeFragment extends Fragment implements View.OnClickListener, View.OnTouchListener, View.OnLongClickListener
{
    private final String TAG = ChannelVolumeFragment.class.getSimpleName();
    /**
     * Length of each vibration pulse in ms; mVibeHandler repeats pulses every twice this, 100 ms,
     * during a long press.
     */
    private final long   mVibrationTime        = 50;
    /**
     * Delay in ms between sending a single channel step and running getLCDText.
     */
    private final long   mSendCommandToTVDelayed    = 200;

    private TVController    mTVController = null;
    private LCDMenuFragment mLCDMenuFragment = null;

    private Vibrator mVib = null;

    private ImageButton mBtnVolPlus  = null;
    private ImageButton mBtnVolMinus = null;
    private ImageButton mBtnMute     = null;
    private ImageButton mBtnChList   = null;
    private ImageButton mBtnChTop    = null;
    private ImageButton mBtnChBottom = null;

    /**
     * isLongClick decides whether the next touch up ends a continuous key or sends a single key;
     * isVolumeLongClick keeps volume presses from toggling the channel text.
     */
    private boolean isLongClick = false;
    private boolean isVolumeLongClick = false;
    private Handler mChTextHandler = new Handler();
    /**
     * Posted after a single channel step; does nothing once the controller is null.
     */
    private Runnable getLCDText = new Runnable() {
        @Override
        public void run() {
            if (mTVController != null) {
                mTVController.getCurrentSource();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.tv_keypad_channelvolume_screen, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        mVib = (Vibrator)getActivity().getSystemService(Context.VIBRATOR_SERVICE);

        mBtnVolPlus  = (ImageButton)getView().findViewById(R.id.btn_vol_plus);
        mBtnVolMinus = (ImageButton)getView().findViewById(R.id.btn_vol_minus);
        mBtnMute     = (ImageButton)getView().findViewById(R.id.btn_mute);
        mBtnChList   = (ImageButton)getView().findViewById(R.id.btn_chlist);
        mBtnChTop    = (ImageButton)getView().findViewById(R.id.btn_ch_top);
        mBtnChBottom = (ImageButton)getView().findViewById(R.id.btn_ch_bottom);

        // The four step buttons also get click listeners, but onClick ignores their ids, so their
        // single presses come only from onTouch.
        mBtnVolPlus.setOnClickListener(this);
        mBtnVolMinus.setOnClickListener(this);
        mBtnChTop.setOnClickListener(this);
        mBtnChBottom.setOnClickListener(this);
        mBtnMute.setOnClickListener(this);
        mBtnChList.setOnClickListener(this);

        mBtnVolPlus.setOnLongClickListener(this);
        mBtnVolMinus.setOnLongClickListener(this);
        mBtnChTop.setOnLongClickListener(this);
        mBtnChBottom.setOnLongClickListener(this);

        mBtnVolPlus.setOnTouchListener(this);
        mBtnVolMinus.setOnTouchListener(this);
        mBtnChTop.setOnTouchListener(this);
        mBtnChBottom.setOnTouchListener(this);

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Stops the vibration loop and any pending source request, so neither runs after the
        // fields below are nulled.
        mVibeHandler.removeMessages(0);
        mChTextHandler.removeCallbacks(getLCDText);
        // A press still held ends its repeat here, while the controller is still set.
        if (isLongClick) {
            isLongClick = false;
            if (mTVController != null) {
                mTVController.sendContinousRemoteKeyEnd();
            }
        }
        mTVController   = null;
        mLCDMenuFragment = null;
        mVib = null;
        mBtnVolPlus  = null;
        mBtnVolMinus = null;
        mBtnMute     = null;
        mBtnChList = null;
        mBtnChTop = null;
        mBtnChBottom = null;
    }

    @Override
    public void onClick(View v)
    {
        LogUtil.ifncn(TAG, "getId :" + v.getId());

        switch (v.getId()) {
        case R.id.btn_mute:
            sendRemoteKeyCommand(RemoteKey.KEY_MUTE);
            break;
        case R.id.btn_chlist:
            sendRemoteKeyCommand(RemoteKey.KEY_CH_LIST);
            break;
        }
    }

    @Override
    public boolean onLongClick(View v) {

        LogUtil.ifncn(TAG, "getId :" + v.getId());

        switch (v.getId()) {
            case R.id.btn_vol_plus: {
                isLongClick = true;
                isVolumeLongClick = true;
                sendRemoteKeyLongCommandBegin(RemoteKey.KEY_VOLUP);
            } break;

            case R.id.btn_ch_top: {
                isLongClick = true;
                sendRemoteKeyLongCommandBegin(RemoteKey.KEY_CHUP);
            } break;

            case R.id.btn_vol_minus: {
                isLongClick = true;
                isVolumeLongClick = true;
                sendRemoteKeyLongCommandBegin(RemoteKey.KEY_VOLDOWN);
            } break;

            case R.id.btn_ch_bottom: {
                isLongClick = true;
                sendRemoteKeyLongCommandBegin(RemoteKey.KEY_CHDOWN);
            } break;
        }
        // Returning false leaves the long click unconsumed; any click delivered afterwards reaches
        // onClick, which ignores these buttons.
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        LogUtil.ifncn(TAG, "getId :" + v.getId() + ", Action : " + event.getAction());

        switch (v.getId()) {
            case R.id.btn_vol_plus: {

                // A cancel only matters during a long press; a cancelled short tap sends nothing.
                // E.g. a quick tap gives ACTION_UP with isLongClick false and sends one KEY_VOLUP.
                if (event.getAction() == MotionEvent.ACTION_UP || (event.getAction() == MotionEvent.ACTION_CANCEL && isLongClick)) {

                    if(isLongClick) {
                        sendRemoteKeyLongCommandEnd();
                        isLongClick = false;
                        isVolumeLongClick = false;
                    } else {
                        sendRemoteKeyCommand(RemoteKey.KEY_VOLUP);
                    }
                }
            }break;

            case R.id.btn_ch_top: {
                if (event.getAction() == MotionEvent.ACTION_UP || (event.getAction() == MotionEvent.ACTION_CANCEL && isLongClick)) {

                    if(isLongClick) {
                        sendRemoteKeyLongCommandEnd();
                        isLongClick = false;
                    } else {
                        sendRemoteKeyCommand(RemoteKey.KEY_CHUP);
                        mChTextHandler.postDelayed(getLCDText, mSendCommandToTVDelayed);
                    }
                }
            }break;

            case R.id.btn_vol_minus: {
                if (event.getAction() == MotionEvent.ACTION_UP || (event.getAction() == MotionEvent.ACTION_CANCEL && isLongClick)) {

                    if(isLongClick) {
                        sendRemoteKeyLongCommandEnd();
                        isLongClick = false;
                        isVolumeLongClick = false;
                    } else {
                        sendRemoteKeyCommand(RemoteKey.KEY_VOLDOWN);
                    }
                }
            }break;

            case R.id.btn_ch_bottom: {
                if (event.getAction() == MotionEvent.ACTION_UP || (event.getAction() == MotionEvent.ACTION_CANCEL && isLongClick)) {

                    if(isLongClick) {
                        sendRemoteKeyLongCommandEnd();
                        isLongClick = false;
                    } else {
                        sendRemoteKeyCommand(RemoteKey.KEY_CHDOWN);
                        mChTextHandler.postDelayed(getLCDText, mSendCommandToTVDelayed);
                    }
                }
            }break;
        }
        // Returning false lets the button's own touch handling run, which is what detects the long
        // click in the first place.
        return false;
    }

    public void vib()
    {
        mVib.vibrate(mVibrationTime);
    }

    public void setLCDController(LCDMenuFragment controller)
    {
        mLCDMenuFragment = controller;
    }

    public void setTVController(TVController controller)
    {
        mTVController = controller;
    }

    private void sendRemoteKeyCommand(RemoteKey command)
    {
        LogUtil.ifncn(TAG, "command :" + command);

        // Short presses give one 50 ms pulse; long presses use mVibeHandler instead.
        vib();
        if(mTVController != null)
        {
            mTVController.sendRemoteKey(command);
        }
    }

    private void sendRemoteKeyLongCommandBegin(RemoteKey command)
    {
        LogUtil.ifncn(TAG, "command :" + command);

        // Message 0 starts the self-repeating pulse loop in mVibeHandler, which runs until
        // removeMessages(0).
        mVibeHandler.sendEmptyMessage(0);
        if(mTVController != null)
        {
            mTVController.sendContinousRemoteKeyBegin(command);
        }

        // Channel long presses switch the channel text off; sendRemoteKeyLongCommandEnd switches
        // it back on.
        if (mLCDMenuFragment != null && !isVolumeLongClick) {
            mLCDMenuFragment.setLongPressChTxt(false);
        }
    }

    /**
     * Each message vibrates once and queues a copy of itself 100 ms later; the copy keeps what 0,
     * so the loop continues until removeMessages(0) in sendRemoteKeyLongCommandEnd or onDestroy.
     */
    private Handler mVibeHandler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                mVib.vibrate(mVibrationTime);

                Message newMsg = new Message();
                newMsg.copyFrom(msg);
                mVibeHandler.sendMessageDelayed(newMsg, mVibrationTime * 2);
            }
        };

    private void sendRemoteKeyLongCommandEnd()
    {
        LogUtil.ifncn(TAG, "");

        // Stops the pulse loop before ending the continuous key.
        mVibeHandler.removeMessages(0);
        if(mTVController != null)
        {
            mTVController.sendContinousRemoteKeyEnd();
        }

        // Reads isVolumeLongClick before onTouch clears it, so volume presses skip the channel
        // text update here too. A cancel while the screen is torn down skips it as well, since
        // the LCD views may be gone.
        if (mLCDMenuFragment != null && !isVolumeLongClick && mLCDMenuFragment.isResumed()) {
            mLCDMenuFragment.setLongPressChTxt(true);
        }
    }
}
