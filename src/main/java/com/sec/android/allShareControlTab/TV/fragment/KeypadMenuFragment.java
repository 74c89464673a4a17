/*
 * Shows five image buttons, each paired with an arrow image, and keeps exactly one of them marked
 * as the chosen keypad, reporting finished taps to an optional OnMenuSelectedListener.
 * onActivityCreated binds the buttons and arrows and routes every touch on them to onTouch. On a
 * completed tap, onTouch clears all selections and arrows, then selects the tapped button, shows
 * its arrow, records it in mCurrentKeyPad and fires the matching callback. A touch that slides off
 * its button before release counts as a drag: a MOVE raises mButtonStateCheck, and the next UP
 * only lowers it again. The view fields are set only between onActivityCreated and onDestroyView,
 * so setDefaultControlPad and keyPadSelectCheck must be called in that window.
 */
package com.sec.android.allShareControlTab.TV.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sec.android.allShareControlTab.R;
import com.sec.android.allShareControlTab.util.LogUtil;

public class KeypadMenuFragment extends Fragment implements View.OnTouchListener {

    private final String TAG = KeypadMenuFragment.class.getSimpleName();
    
    private ImageButton mChVolControl = null;
    private ImageButton mNumberControl = null;
    private ImageButton mDirectionalControl = null;
    
    private ImageButton mPlayerControl = null;
    private ImageButton mMouseControl = null;
    private ImageView mChVolControl_Arrow = null;
    private ImageView mNumberControl_Arrow = null;
    private ImageView mDirectionControl_Arrow = null;
    private ImageView mPlayerControl_Arrow = null;
    private ImageView mMouseControl_Arrow = null;

    /**
     * Raised by a MOVE once the touched button has lost its pressed state, read and then cleared
     * by the following UP, so one drag cancels exactly one release.
     */
    private boolean mButtonStateCheck = false; //to check state in drag action
    /**
     * Holds one of the KeyPad constants; it starts at CHANNEL_VOL, which matches the button
     * setDefaultControlPad selects.
     */
    private int mCurrentKeyPad = KeyPad.CHANNEL_VOL;
    
    /**
     * Optional; every callback site checks for null, so taps still update the buttons when no
     * listener is set.
     */
    private OnMenuSelectedListener mOnMenuSelectedListener = null;
    
    public void setOnMenuSelectedListener( OnMenuSelectedListener onMenuSelectedListener ) {
        mOnMenuSelectedListener = onMenuSelectedListener;
    }
    
    /**
     * Each method fires only on a completed tap, never on DOWN, MOVE or a drag release; the mouse
     * button reports through onTouchSelected.
     */
    public static interface OnMenuSelectedListener {
        
        public void onChannelVolumeSelected();
        public void onDirectionalKeySelected();
        public void onNumberSelected();
        public void onPlayControlSelected();
        public void onTouchSelected();
    }
    
    /**
     * Plain int codes stored in mCurrentKeyPad; MOVE handlers compare against them to decide
     * whether to restore a button's selected look.
     */
    private static class KeyPad {
        public static final int CHANNEL_VOL = 0;
        public static final int KIRECTIONAL = 1;
        public static final int NUMBER = 2;
        public static final int MOUSE = 3;
        public static final int PLAY_CONTROL = 4;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the fragment framework attaches the returned view itself.
        return inflater.inflate(R.layout.tv_menu_keypad_screen, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // getView() is only non-null after onCreateView has returned, which is why the lookups
        // happen here rather than in onCreate.
        mChVolControl = (ImageButton)getView().findViewById( R.id.channel_volume );
        mNumberControl = (ImageButton)getView().findViewById( R.id.number_control );
        mDirectionalControl = (ImageButton) getView().findViewById( R.id.directional_control );
        mMouseControl = (ImageButton) getView().findViewById( R.id.mouse_control );
        mPlayerControl = (ImageButton) getView().findViewById( R.id.play_control );
        mChVolControl_Arrow = (ImageView)getView().findViewById( R.id.channelvolume_arrow );
        mNumberControl_Arrow = (ImageView)getView().findViewById( R.id.number_control_arrow );
        mDirectionControl_Arrow = (ImageView)getView().findViewById( R.id.directional_arrow );
        mMouseControl_Arrow = (ImageView)getView().findViewById( R.id.mouse_control_arrow );
        mPlayerControl_Arrow = (ImageView)getView().findViewById( R.id.play_control_arrow );
        
        // All five buttons share this one listener; onTouch tells them apart by view id.
        mChVolControl.setOnTouchListener(this);
        mNumberControl.setOnTouchListener(this);
        mDirectionalControl.setOnTouchListener(this);
        mMouseControl.setOnTouchListener(this);
        mPlayerControl.setOnTouchListener(this);
        
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        
        // Dropping the references lets the old view hierarchy be released; after this, any touch
        // handling or keyPadSelectCheck call would dereference null.
        mChVolControl = null;
        mNumberControl = null;
        mDirectionalControl = null;
        mPlayerControl = null;
        mMouseControl = null;
        mChVolControl_Arrow = null;
        mNumberControl_Arrow = null;
        mDirectionControl_Arrow = null;
        mPlayerControl_Arrow = null;
        mMouseControl_Arrow = null;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        LogUtil.ifncn(TAG,"getId :"+ v.getId()+", Action : "+event.getAction());
        // Runs before the per-button branch so that a real tap first wipes the old selection; it
        // is skipped after a drag, leaving the previous choice and its arrow in place.
        if (!mButtonStateCheck && event.getAction() == MotionEvent.ACTION_UP) {
            keyPadSelectCheck();
        }
        // Example tap on the number button while channel/volume is current: DOWN presses it and
        // clears its selected look; UP with the flag down clears all five, selects number, shows
        // its arrow, sets mCurrentKeyPad to NUMBER and calls onNumberSelected.
        switch (v.getId()) {
        case R.id.channel_volume:
            // Pressed replaces selected during the touch so the press highlight shows even on the
            // currently chosen button.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mChVolControl.setPressed(true);
                mChVolControl.setSelected(false);
            }
            if (event.getAction() == MotionEvent.ACTION_UP) { 
                // A false flag means the finger stayed on the button, so this release counts as a
                // choice.
                if(!mButtonStateCheck) {
                    mCurrentKeyPad = KeyPad.CHANNEL_VOL;
                    mChVolControl.setPressed(false);
                    mChVolControl.setSelected(true);
                    mChVolControl.playSoundEffect(android.view.SoundEffectConstants.NAVIGATION_LEFT);
                    mChVolControl_Arrow.setVisibility(LinearLayout.VISIBLE);
                    if (mOnMenuSelectedListener != null) {
                        mOnMenuSelectedListener.onChannelVolumeSelected();
                    }
                }
                // Cleared on every UP so the next gesture starts fresh whether or not this one was
                // a drag.
                mButtonStateCheck = false;
            }
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // The button stops being pressed when the finger leaves it, which marks the
                // gesture as a drag rather than a tap.
                if(!mChVolControl.isPressed()) {
                    // DOWN cleared the selected look; if this button is already the chosen keypad,
                    // put it back so dragging off does not leave nothing selected.
                    if(mCurrentKeyPad == KeyPad.CHANNEL_VOL) {
                        mChVolControl.setSelected(true);
                    }
                    mButtonStateCheck = true;
                }
            }
            break;
            
        case R.id.directional_control:
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mDirectionalControl.setPressed(true);
                mDirectionalControl.setSelected(false);
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (!mButtonStateCheck) {
                    mDirectionalControl.setPressed(false);
                    mDirectionalControl.setSelected(true);
                    mDirectionalControl.playSoundEffect(android.view.SoundEffectConstants.NAVIGATION_LEFT);
                    mDirectionControl_Arrow.setVisibility(LinearLayout.VISIBLE);
                    mCurrentKeyPad = KeyPad.KIRECTIONAL;
                    if (mOnMenuSelectedListener != null) {
                        mOnMenuSelectedListener.onDirectionalKeySelected();
                    }
                }
                mButtonStateCheck = false;
            }
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                if(!mDirectionalControl.isPressed()) {
                    if (mCurrentKeyPad == KeyPad.KIRECTIONAL) {
                        mDirectionalControl.setSelected(true);
                    }
                    mButtonStateCheck = true;
                }
            }
            break;
        case R.id.number_control:
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mNumberControl.setPressed(true);
                mNumberControl.setSelected(false);
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if( !mButtonStateCheck ){
                mNumberControl.setPressed(false);
                mNumberControl.setSelected(true);
                mNumberControl.playSoundEffect(android.view.SoundEffectConstants.NAVIGATION_LEFT);
                mNumberControl_Arrow.setVisibility(LinearLayout.VISIBLE);
                mCurrentKeyPad = KeyPad.NUMBER;
                if (mOnMenuSelectedListener != null) {
                    mOnMenuSelectedListener.onNumberSelected();
                }}
                mButtonStateCheck = false;
            }
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                if(!mNumberControl.isPressed()) {
                    if (mCurrentKeyPad == KeyPad.NUMBER) {
                        mNumberControl.setSelected(true);
                    }
                    mButtonStateCheck = true;
                }
            }
            break;
            
        case R.id.mouse_control:
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mMouseControl.setPressed(true);
                mMouseControl.setSelected(false);
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if( !mButtonStateCheck ){
                mMouseControl.setPressed(false);
                mMouseControl.setSelected(true);
                mMouseControl.playSoundEffect(android.view.SoundEffectConstants.NAVIGATION_LEFT);
                mMouseControl_Arrow.setVisibility(LinearLayout.VISIBLE);
                mCurrentKeyPad = KeyPad.MOUSE;
                if (mOnMenuSelectedListener != null) {
                    mOnMenuSelectedListener.onTouchSelected();
                }}
                mButtonStateCheck = false;
            }
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                if(!mMouseControl.isPressed()) {
                    if (mCurrentKeyPad == KeyPad.MOUSE) {
                        mMouseControl.setSelected(true);
                    }
                    mButtonStateCheck = true;
                }
            }
            break;
            
        case R.id.play_control:
            // Same DOWN, MOVE and UP handling as the other buttons; MOVE coming before UP here
            // changes nothing because each event carries a single action.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mPlayerControl.setPressed(true);
                mPlayerControl.setSelected(false);
            }
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                if(!mPlayerControl.isPressed()) {
                    if (mCurrentKeyPad == KeyPad.PLAY_CONTROL) {
                        mPlayerControl.setSelected(true);
                    }
                    mButtonStateCheck = true;
                }
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if( !mButtonStateCheck){
                mPlayerControl.setPressed(false);
                mPlayerControl.setSelected(true);
                mPlayerControl.playSoundEffect(android.view.SoundEffectConstants.NAVIGATION_LEFT);
                mPlayerControl_Arrow.setVisibility(LinearLayout.VISIBLE);
                mCurrentKeyPad = KeyPad.PLAY_CONTROL;
                if (mOnMenuSelectedListener != null) {
                    mOnMenuSelectedListener.onPlayControlSelected();
                }}
                mButtonStateCheck = false;
            }
            break;
            
        default:
            break;
        } 
        
        // Returning false lets the button's own touch handling run after this listener; the MOVE
        // branches rely on it clearing the pressed state once the finger leaves the button.
        return false;
    }
    
    /**
     * Resets the menu to channel/volume looking chosen; it does not touch mCurrentKeyPad or call
     * the listener.
     */
    void setDefaultControlPad() {
        keyPadSelectCheck();
        mChVolControl.setSelected(true);
        mChVolControl_Arrow.setVisibility(LinearLayout.VISIBLE);
    }
    
    /**
     * Unselects all five buttons and hides all five arrows, so each caller then marks at most one
     * of them.
     */
    private void keyPadSelectCheck() {
        LogUtil.ifncn(TAG,"");
        mChVolControl.setSelected(false);
        mNumberControl.setSelected(false);
        mDirectionalControl.setSelected(false);
        mMouseControl.setSelected(false);
        mPlayerControl.setSelected(false);
        mChVolControl_Arrow.setVisibility(LinearLayout.INVISIBLE);
        mNumberControl_Arrow.setVisibility(LinearLayout.INVISIBLE);
        mDirectionControl_Arrow.setVisibility(LinearLayout.INVISIBLE);
        mMouseControl_Arrow.setVisibility(LinearLayout.INVISIBLE);
        mPlayerControl_Arrow.setVisibility(LinearLayout.INVISIBLE);
    }
}
