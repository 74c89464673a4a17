/*
 * Runs the row of five menu buttons that switch the PC remote screen between the plain touchpad
 * (mode 0) and the quick launch (1), media (2), system (3), keyboard (4), function key (5) and
 * PowerPointPad (6) layouts. A touch on a button goes through onTouch, which manages the highlight
 * and focus images and then calls setScreenMode. setScreenMode stores the new mode in the default
 * shared preferences, hides the previous mode's views through hidePadAnimation and shows the new
 * ones through showPadAnimation. showPadAnimation also reports the chosen pad to the remote
 * through setConfig. initView must run first: it looks up every pad and button, registers the
 * touch listeners and stores the fragment and remote wrapper that the other methods use.
 */
package com.sec.android.allShareControlTab.PC.component;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sec.android.allShareControlTab.PC.PCRemoteWrapper;
import com.sec.android.allShareControlTab.PC.PcDefine;
import com.sec.android.allShareControlTab.PC.activity.PcControlFragment;
import com.sec.android.allShareControlTab.R;
import com.sec.android.allsharecontrol.pc.PCController;

public class MenuBar extends LinearLayout implements View.OnTouchListener, View.OnClickListener {

    /**
     * Menu buttons, found among this bar's own children in initView; each maps to one screen mode:
     * quick 1, media 2, keyboard 4 or 5, PowerPoint 6, system 3.
     */
    private ImageButton mPadKeyboardBtn;
    public ImageButton mPadQuickBtn;
    private ImageButton mPadMediaBtn;
    private ImageButton mPadPowerPointBtn;
    private ImageButton mSystemBtn;
    /**
     * Focus images, one per button, shown by onTouch for a newly chosen pad; keyPadSelectCheck
     * hides all of them at once.
     */
    private ImageView mQuickFocus = null;
    private ImageView mMediaFocus = null;
    private ImageView mKeyboardFocus = null;
    private ImageView mPowerPointFocus = null;
    private ImageView mSystemFocus = null;
    private ImageView mShadowSpecialBar = null;
    private Context mContext;
    /**
     * Set in initView; every vibration, app command and setConfig call goes through it.
     */
    private PCRemoteWrapper mPCRemote = null;
    /**
     * Set on ACTION_MOVE once a button has lost its pressed state, so the following ACTION_UP
     * changes neither highlights nor mode; that ACTION_UP then clears it again.
     */
    private boolean mButtonStateCheck = false;

    /**
     * The first four pads and the touchpad come from the fragment's root view mActivity.v; the
     * function pad and special bar come from the activity window.
     */
    private MediaPlayerPad mMediaPad;
    private QuickLaunchPad mQuickPad;
    private PowerPointPad mPowerPointPad;
    private SystemMenuPad mSystemPad;
    private FunctionPad mFunctionPad;
    private SpecialBar mSpecialBar;
    private TouchPadView mTouchPadView;

    // The current screen mode is kept in the shared preferences.

    private PcControlFragment mActivity;
    /**
     * Receives the delayed message posted by showPadAnimation for mode 4 and raises the keyboard
     * then; msg.what is not checked, and hidePadAnimation removes a pending message when mode 4
     * ends early.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Which composing view receives input depends on the fragment's key buffer flag;
            // hidePadAnimation and showPadAnimation choose the same way.
            if (mActivity.mIsKeybufferOn) {
                mActivity.mComposingView.showIME();
                mActivity.mComposingView.setVisibility(View.VISIBLE);
            } else {
                // Only the IME is raised here; this view's visibility is left as it was.
                mActivity.mComposingView1.showIME();
            }
            // The special bar and its background appear together with the keyboard, and the shadow
            // image is hidden while they are up.
            mActivity.mSpecialBarBg.setVisibility(View.VISIBLE);
            mSpecialBar.setVisibility(View.VISIBLE);

            mShadowSpecialBar.setVisibility(View.GONE);
        }

    };

    public MenuBar(Context context) {
        super(context);
        // The context is kept for reading and writing the screen mode preference.
        mContext = context;
    }

    public MenuBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public void initView(PcControlFragment activity, PCRemoteWrapper eventWrapper) {
        mActivity = activity;
        mPCRemote = eventWrapper;

        // The function pad, special bar and shadow image are looked up in the hosting activity
        // rather than in the fragment's view, so they are expected in the activity layout.
        Activity mThis = mActivity.getActivity();

        mQuickPad = (QuickLaunchPad) mActivity.v.findViewById(R.id.quick_launch_pad);
        mMediaPad = (MediaPlayerPad) mActivity.v.findViewById(R.id.pc_media_player_pad);
        mPowerPointPad = (PowerPointPad) mActivity.v.findViewById(R.id.powerpoint_pad);
        mSystemPad = (SystemMenuPad) mActivity.v.findViewById(R.id.system_pad);
        mFunctionPad = (FunctionPad) mThis.findViewById(R.id.function_pad);
        mSpecialBar = (SpecialBar) mThis.findViewById(R.id.pc_special_bar);
        mShadowSpecialBar = (ImageView) mThis.findViewById(R.id.shadow_special_bar);

        mTouchPadView = (TouchPadView) mActivity.v.findViewById(R.id.touchpad);

        mPadKeyboardBtn = (ImageButton) findViewById(R.id.pad_keyboard);
        mPadQuickBtn = (ImageButton) findViewById(R.id.pad_quick);
        mPadMediaBtn = (ImageButton) findViewById(R.id.pad_media);
        mPadPowerPointBtn = (ImageButton) findViewById(R.id.pad_ppt);
        mSystemBtn = (ImageButton) findViewById(R.id.pad_sys);

        // Only touch listeners are registered here; onTouch returns false, so each button still
        // runs its own touch handling and pressed-state updates.
        mPadKeyboardBtn.setOnTouchListener(this);
        mPadQuickBtn.setOnTouchListener(this);
        mPadMediaBtn.setOnTouchListener(this);
        mPadPowerPointBtn.setOnTouchListener(this);
        mSystemBtn.setOnTouchListener(this);

        // All focus images start hidden; onTouch shows the one for a newly chosen pad.
        mQuickFocus = (ImageView) findViewById(R.id.menu_bar_focus1);
        mQuickFocus.setVisibility(View.INVISIBLE);

        mMediaFocus = (ImageView) findViewById(R.id.menu_bar_focus2);
        mMediaFocus.setVisibility(View.INVISIBLE);

        mKeyboardFocus = (ImageView) findViewById(R.id.menu_bar_focus3);
        mKeyboardFocus.setVisibility(View.INVISIBLE);

        mPowerPointFocus = (ImageView) findViewById(R.id.menu_bar_focus4);
        mPowerPointFocus.setVisibility(View.INVISIBLE);

        mSystemFocus = (ImageView) findViewById(R.id.menu_bar_focus5);
        mSystemFocus.setVisibility(View.INVISIBLE);

    }

    /**
     * Maps a clicked button straight to setScreenMode with a vibration, without the highlight
     * handling of onTouch; the keyboard button picks mode 4 when the special bar is in QWERTY mode
     * and 5 otherwise.
     */
    @Override
    public void onClick(View v) {
        if (v == mPadQuickBtn) {
            mPCRemote.vib(50);
            setScreenMode(1, false);
        } else if (v == mPadMediaBtn) {
            mPCRemote.vib(50);
            setScreenMode(2, false);
        } else if (v == mPadKeyboardBtn) {
            mPCRemote.vib(50);
            if (mSpecialBar.isQwertyMode() == true) {
                setScreenMode(4, false);
            } else {
                setScreenMode(5, false);
            }
        } else if (v == mPadPowerPointBtn) {
            mPCRemote.vib(50);
            setScreenMode(6, false);
        } else if (v == mSystemBtn) {
            mPCRemote.vib(50);
            setScreenMode(3, false);
        }
    }

    /**
     * Handles the press, release and drag of each menu button: down marks it pressed, a release
     * without a drag-off highlights it and switches mode, and a drag that takes the finger off the
     * button cancels the switch.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Read before any mode change, so the branches below can tell whether the touched button's
        // pad is already active and the tap should toggle it off.
        int previouseScreenMode = getScreenMode();

        // On a release that counts, every highlight and focus image is cleared first, so at most
        // the touched button ends up highlighted.
        if (!mButtonStateCheck && event.getAction() == MotionEvent.ACTION_UP) {
            keyPadSelectCheck();
        }

        switch (v.getId()) {
            case R.id.pad_quick: {
                // Pressed look during the touch; selected is dropped so the two states do not show
                // at once.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mPadQuickBtn.setPressed(true);
                    mPadQuickBtn.setSelected(false);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (!mButtonStateCheck) {
                        mPadQuickBtn.setPressed(false);
                        mPadQuickBtn.setSelected(true);
                        mQuickFocus.setVisibility(View.VISIBLE);
                        // Tapping the button of the active pad leaves it unhighlighted, matching
                        // setScreenMode, which turns the same mode back to 0.
                        if (previouseScreenMode == 1) {
                            mPadQuickBtn.setPressed(false);
                            mPadQuickBtn.setSelected(false);
                            mQuickFocus.setVisibility(View.INVISIBLE);
                        }
                        mPCRemote.vib(50);
                        mPadQuickBtn.playSoundEffect(1);
                        // Example: touchpad active (0), quick tapped: button and focus are
                        // highlighted and setScreenMode(1) shows the quick launch pad; tapping
                        // again clears them and the mode returns to 0.
                        setScreenMode(1, false);
                    }
                    // Reset after every release, so a cancelled gesture affects only that one
                    // touch.
                    mButtonStateCheck = false;
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {

                    if (!mPadQuickBtn.isPressed()) {
                        if (previouseScreenMode == 1) {
                            // ACTION_DOWN cleared the selection, so the active pad's button is
                            // marked selected again when the touch is cancelled.
                            mPadQuickBtn.setSelected(true);
                        }
                        mButtonStateCheck = true;
                    }
                }
                break;
            }
            // Same sequence as the quick button with mode 2, but no vibration is made here.
            case R.id.pad_media: {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mPadMediaBtn.setPressed(true);
                    mPadMediaBtn.setSelected(false);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (!mButtonStateCheck) {
                        mPadMediaBtn.setPressed(false);
                        mPadMediaBtn.setSelected(true);
                        mMediaFocus.setVisibility(View.VISIBLE);
                        if (previouseScreenMode == 2) {
                            mPadMediaBtn.setPressed(false);
                            mPadMediaBtn.setSelected(false);
                            mMediaFocus.setVisibility(View.INVISIBLE);
                        }
                        mPadMediaBtn.playSoundEffect(1);
                        setScreenMode(2, false);
                    }
                    mButtonStateCheck = false;
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {

                    if (!mPadMediaBtn.isPressed()) {
                        if (previouseScreenMode == 2) {
                            mPadMediaBtn.setSelected(true);
                        }
                        mButtonStateCheck = true;
                    }
                }
                break;
            }
            // Same sequence for the keyboard; the toggle check only matches mode 4, so from mode 5
            // the highlight stays on and the QWERTY state decides between 4 and 5.
            case R.id.pad_keyboard: {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mPadKeyboardBtn.setPressed(true);
                    mPadKeyboardBtn.setSelected(false);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (!mButtonStateCheck) {
                        mPadKeyboardBtn.setPressed(false);
                        mPadKeyboardBtn.setSelected(true);
                        mKeyboardFocus.setVisibility(View.VISIBLE);
                        if (previouseScreenMode == 4) {
                            mPadKeyboardBtn.setPressed(false);
                            mPadKeyboardBtn.setSelected(false);
                            mKeyboardFocus.setVisibility(View.INVISIBLE);
                        }
                        mPadKeyboardBtn.playSoundEffect(1);
                        mPCRemote.vib(50);
                        if (mSpecialBar.isQwertyMode() == true) {
                            setScreenMode(4, false);
                        } else {
                            setScreenMode(5, false);
                        }
                    }
                    mButtonStateCheck = false;
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {

                    if (!mPadKeyboardBtn.isPressed()) {
                        if (previouseScreenMode == 4) {
                            mPadKeyboardBtn.setSelected(true);
                        }
                        mButtonStateCheck = true;
                    }
                }
                break;
            }
            // Same sequence for the PowerPoint button with mode 6.
            case R.id.pad_ppt: {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mPadPowerPointBtn.setPressed(true);
                    mPadPowerPointBtn.setSelected(false);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (!mButtonStateCheck) {
                        mPadPowerPointBtn.setPressed(false);
                        mPadPowerPointBtn.setSelected(true);
                        mPowerPointFocus.setVisibility(View.VISIBLE);
                        if (previouseScreenMode == 6) {
                            mPadPowerPointBtn.setPressed(false);
                            mPadPowerPointBtn.setSelected(false);
                            mPowerPointFocus.setVisibility(View.INVISIBLE);
                        }
                        mPadPowerPointBtn.playSoundEffect(1);
                        mPCRemote.vib(50);
                        setScreenMode(6, false);
                    }
                    mButtonStateCheck = false;
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {

                    if (!mPadPowerPointBtn.isPressed()) {
                        if (previouseScreenMode == 6) {
                            mPadPowerPointBtn.setSelected(true);
                        }
                        mButtonStateCheck = true;
                    }
                }
                break;
            }
            // Same sequence for the system button with mode 3.
            case R.id.pad_sys: {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mSystemBtn.setPressed(true);
                    mSystemBtn.setSelected(false);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (!mButtonStateCheck) {
                        mSystemBtn.setPressed(false);
                        mSystemBtn.setSelected(true);
                        mSystemFocus.setVisibility(View.VISIBLE);
                        if (previouseScreenMode == 3) {
                            mSystemBtn.setPressed(false);
                            mSystemBtn.setSelected(false);
                            mSystemFocus.setVisibility(View.INVISIBLE);
                        }
                        mSystemBtn.playSoundEffect(1);
                        mPCRemote.vib(50);
                        setScreenMode(3, false);
                    }
                    mButtonStateCheck = false;
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {

                    if (!mSystemBtn.isPressed()) {
                        if (previouseScreenMode == 3) {
                            mSystemBtn.setSelected(true);
                        }
                        mButtonStateCheck = true;
                    }
                }
                break;
            }
        }
        // Returning false leaves the event unconsumed, so the button's own handling runs after
        // this listener.
        return false;
    }

    /**
     * Clears the selected state of all five buttons and hides all five focus images; used before a
     * new highlight and when the touchpad mode is shown.
     */
    private void keyPadSelectCheck() {
        mPadQuickBtn.setSelected(false);
        mPadMediaBtn.setSelected(false);
        mPadKeyboardBtn.setSelected(false);
        mPadPowerPointBtn.setSelected(false);
        mSystemBtn.setSelected(false);

        mQuickFocus.setVisibility(View.INVISIBLE);
        mMediaFocus.setVisibility(View.INVISIBLE);
        mKeyboardFocus.setVisibility(View.INVISIBLE);
        mPowerPointFocus.setVisibility(View.INVISIBLE);
        mSystemFocus.setVisibility(View.INVISIBLE);
    }

    /**
     * The new mode is saved before hiding and showing, because showPadAnimation reads the mode
     * back from preferences. Choosing the mode already active in 1, 2, 3, 4 or 6 saves that mode and
     * then recurses with 0, which hides the old pad and shows the plain touchpad; a forced 4 (the
     * fragment restoring the keyboard on resume) shows it again instead. isForce is read only there.
     */
    public void setScreenMode(int screenMode, boolean isForce) {
        // A value outside 0 to 6 is still stored but matches no branch, and on the next change
        // hidePadAnimation does nothing for it.
        int previouseScreenMode = getScreenMode();
        setScreenModePreference(screenMode);
        // Example: media active (2), media chosen: 2 is stored, previous equals 2, so the
        // recursive call reads 2 as previous, stores 0, hides the media pad and shows the
        // touchpad.
        if (screenMode == 1) {
            if (previouseScreenMode == 1) {
                setScreenMode(0, false);
            } else {
                hidePadAnimation(previouseScreenMode);
                showPadAnimation();
            }
        } else if (screenMode == 2) {
            if (previouseScreenMode == 2) {
                setScreenMode(0, false);
            } else {
                hidePadAnimation(previouseScreenMode);
                // Media mode also sends the media player run command to the PC before its pad is
                // shown.
                mPCRemote.sendAppControlCommand(PCController.AppActionCommand.WINDOWMEDIAPLAY_RUN);
                showPadAnimation();
            }
        } else if (screenMode == 3) {
            if (previouseScreenMode == 3) {
                setScreenMode(0, false);
            } else {
                hidePadAnimation(previouseScreenMode);
                showPadAnimation();
            }
        } else if (screenMode == 0) {
            // Choosing 0 while already in 0 changes nothing on screen.
            if (previouseScreenMode != 0) {
                hidePadAnimation(previouseScreenMode);
                showPadAnimation();
            }
        } else if (screenMode == 4) {
            if (previouseScreenMode == 4 && !isForce) {
                setScreenMode(0, false);
            } else {
                // Coming from mode 5 only the function keys are hidden, so the special bar stays;
                // any other previous pad is hidden.
                mFunctionPad.setVisibility(View.GONE);
                if (previouseScreenMode != 5) {
                    hidePadAnimation(previouseScreenMode);
                }
                showPadAnimation();
            }
        } else if (screenMode == 5) {
            // Mode 5 has no toggle: choosing it again hides and then reshows the function pad,
            // special bar and touchpad.
            hidePadAnimation(previouseScreenMode);
            showPadAnimation();
        } else if (screenMode == 6) {
            if (previouseScreenMode == 6) {
                setScreenMode(0, false);
            } else {
                hidePadAnimation(previouseScreenMode);
                showPadAnimation();
            }
        }
    }

    /**
     * Returns 0, the touchpad mode, when no mode has been stored yet.
     */
    public int getScreenMode() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        return sp.getInt("key_screen_mode", 0);
    }

    public void setScreenModePreference(int screenMode) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt("key_screen_mode", screenMode);
        // commit writes synchronously before returning, and the mode is read back right away by
        // showPadAnimation.
        edit.commit();
    }

    /**
     * Hides the views of the given mode; 0 has nothing of its own to hide, and the touchpad view
     * is never hidden here.
     */
    public void hidePadAnimation(int prevScreenMode) {
        if (prevScreenMode != 0) {
            if (prevScreenMode == 4) {
                // Cancels a keyboard still waiting in mHandler, so leaving mode 4 within the delay
                // does not raise it afterwards.
                mHandler.removeMessages(0);
            }
            if (prevScreenMode == 4) {

                // The IME of the active composing view is lowered before the view is hidden.
                if (mActivity.mIsKeybufferOn) {
                    mActivity.mComposingView.hideIME();
                    mActivity.mComposingView.setVisibility(View.GONE);
                } else {

                    mActivity.mComposingView1.hideIME();
                    mActivity.mComposingView1.setVisibility(View.GONE);
                }

                // Leaving the keyboard also hides the function pad, special bar and its
                // background.
                mFunctionPad.setVisibility(View.GONE);

                mSpecialBar.setVisibility(View.GONE);
                mActivity.mSpecialBarBg.setVisibility(View.GONE);
            } else if (prevScreenMode == 1) {
                mQuickPad.setVisibility(View.GONE);
            } else if (prevScreenMode == 2) {
                mMediaPad.setVisibility(View.GONE);
            } else if (prevScreenMode == 3) {
                mSystemPad.setVisibility(View.GONE);
            } else if (prevScreenMode == 5) {
                // Function key mode also hides the shadow image and the composing view; its IME is
                // not lowered here, because showPadAnimation already lowers it on entering mode 5.
                mFunctionPad.setVisibility(View.GONE);
                mSpecialBar.setVisibility(View.GONE);
                mActivity.mSpecialBarBg.setVisibility(View.GONE);
                mShadowSpecialBar.setVisibility(View.GONE);

                if (mActivity.mIsKeybufferOn) {
                    mActivity.mComposingView.setVisibility(View.GONE);
                } else {

                    mActivity.mComposingView1.setVisibility(View.GONE);

                }
            } else if (prevScreenMode == 6) {
                mPowerPointPad.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the views for the mode stored in preferences, not for an argument, so
     * setScreenModePreference must run before it.
     */
    public void showPadAnimation() {
        int screenMode = getScreenMode();
        if (screenMode == 0) {
            // Back on the touchpad, every highlight is cleared and the special bar toggles are
            // reset.
            keyPadSelectCheck();
            mSpecialBar.resetToggleBtn();
            mTouchPadView.setVisibility(View.VISIBLE);
            mShadowSpecialBar.setVisibility(View.GONE);
            // In QWERTY mode the IME of the active composing view is lowered before setQwertyPad
            // is called.
            if (mSpecialBar.isQwertyMode()) {

                if (mActivity.mIsKeybufferOn) {
                    mActivity.mComposingView.hideIME();
                } else {
                    mActivity.mComposingView1.hideIME();
                }

            }
            mSpecialBar.setQwertyPad();

            // setConfig values by mode: 0 sends 0, 1 sends 1, 2 sends 2, 3 sends 5, 4 sends 3, 5
            // sends 6, 6 sends 4, so the value sent differs from the mode for modes 3 to 6.
            mPCRemote.setConfig(PcDefine.CFG_PC_MENU_PAD, 0);
        } else if (screenMode == 4) {
            // the keyboard is shown by mHandler after a short delay
            mHandler.sendEmptyMessageDelayed(0, 500);
            // The pad is reported at once, while the keyboard itself appears only when the delayed
            // message runs.
            mPCRemote.setConfig(PcDefine.CFG_PC_MENU_PAD, 3);

        } else if (screenMode == 1) {
            mQuickPad.setVisibility(View.VISIBLE);
            mTouchPadView.setVisibility(View.VISIBLE);
            mQuickFocus.isShown();
            mPCRemote.setConfig(PcDefine.CFG_PC_MENU_PAD, 1);
        } else if (screenMode == 2) {
            mMediaPad.setVisibility(View.VISIBLE);
            mTouchPadView.setVisibility(View.VISIBLE);
            mMediaFocus.isShown();
            mPCRemote.setConfig(PcDefine.CFG_PC_MENU_PAD, 2);
        } else if (screenMode == 3) {
            mSystemPad.setVisibility(View.VISIBLE);
            mTouchPadView.setVisibility(View.VISIBLE);
            mSystemFocus.isShown();
            mPCRemote.setConfig(PcDefine.CFG_PC_MENU_PAD, 5);
        } else if (screenMode == 5) {

            // Function key mode hides the active composing view and its IME, then shows the
            // special bar, function pad and touchpad together.
            if (mActivity.mIsKeybufferOn) {
                mActivity.mComposingView.setVisibility(View.GONE);
                mActivity.mComposingView.hideIME();
            } else {

                mActivity.mComposingView1.setVisibility(View.GONE);

                mActivity.mComposingView1.hideIME();

            }

            mActivity.mSpecialBarBg.setVisibility(View.VISIBLE);
            mSpecialBar.setVisibility(View.VISIBLE);
            mFunctionPad.setVisibility(View.VISIBLE);
            mTouchPadView.setVisibility(View.VISIBLE);

            mPCRemote.setConfig(PcDefine.CFG_PC_MENU_PAD, 6);

        } else if (screenMode == 6) {
            mPowerPointPad.setVisibility(View.VISIBLE);
            mTouchPadView.setVisibility(View.VISIBLE);
            mPowerPointFocus.isShown();
            mPCRemote.setConfig(PcDefine.CFG_PC_MENU_PAD, 4);
        }
    }
}
