/*
 * Shows a bar of keyboard keys for the PC remote. The Ctrl and Alt toggles and the Tab button send
 * keys through the shared PCRemoteWrapper. The Qwerty and Function toggles switch the MenuBar
 * between screen modes 4 and 5, and each click leaves exactly one of them checked. initView has to
 * run before the bar is drawn or clicked, because every view field starts null and onDraw reads
 * the Qwerty toggle and the shadow image. The URL button returns the MenuBar to mode 0 and hides
 * the bar.
 */
package com.sec.android.allShareControlTab.PC.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.sec.android.allShareControlTab.PC.PCRemoteWrapper;
import com.sec.android.allShareControlTab.PC.activity.PcControlFragment;
import com.sec.android.allShareControlTab.R;
import com.sec.android.allsharecontrol.pc.PCController;

public class SpecialBar extends RelativeLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private String TAG = SpecialBar.class.getSimpleName();

    private PCRemoteWrapper mPCRemote = null;

    private ToggleButton mCtrlBtn = null;
    private ToggleButton mAltBtn = null;
    private Button mTabBtn = null;
    private ImageButton mToggleBtn = null;
    private ToggleButton mQwertyBtn = null;
    private ToggleButton mFuncBtn = null;
    private ImageButton mUrlBtn = null;

    private MenuBar mMenuBar = null;
    private ImageView mShadowSpecialBar = null;

    public boolean mCtlPress = false;
    public boolean mAltPress = false;
    private LinearLayout mDimLayout = null;
    private PcControlFragment mActivity;
    private ComposingView mComposingView;
    private ComposingView1 mComposingView1;

    public SpecialBar(Context context) {
        super(context);
    }

    public SpecialBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initView(PcControlFragment activity, PCRemoteWrapper eventWrapper) {

        mActivity = activity;
        mPCRemote = eventWrapper;
        // The composing views and the shadow are looked up in the host Activity's window. The menu
        // bar comes from the fragment's view, and the buttons come from this bar's own children.
        Activity mThis = mActivity.getActivity();
        View v = mActivity.v;
        mDimLayout = (LinearLayout) findViewById(R.id.pc_special_bar_dim);


        mDimLayout.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consume all touches so they don't reach the views below the dim layer
                return true;
            }

        });

        mCtrlBtn = (ToggleButton) findViewById(R.id.control_btn);
        mAltBtn = (ToggleButton) findViewById(R.id.alt_btn);
        mTabBtn = (Button) findViewById(R.id.tab_btn);
        mQwertyBtn = (ToggleButton) findViewById(R.id.qwerty_btn);
        mFuncBtn = (ToggleButton) findViewById(R.id.function_btn);
        mUrlBtn = (ImageButton) findViewById(R.id.url_btn);
        mComposingView = (ComposingView) mThis.findViewById(R.id.pc_composing_view);
        mComposingView1 = (ComposingView1) mThis.findViewById(R.id.pc_composing_view1);

        mShadowSpecialBar = (ImageView) mThis.findViewById(R.id.shadow_special_bar);
        mCtrlBtn.setOnCheckedChangeListener(this);
        mAltBtn.setOnCheckedChangeListener(this);
        mTabBtn.setOnClickListener(this);
        mQwertyBtn.setOnClickListener(this);
        mFuncBtn.setOnClickListener(this);
        mUrlBtn.setOnClickListener(this);

        mMenuBar = (MenuBar) v.findViewById(R.id.menu_bar);

        // Starting checked makes isQwertyMode true, so the first onDraw hides the shadow.
        mQwertyBtn.setChecked(true);
    }

    /**
     * CompoundButton.setChecked notifies listeners only when the state actually changes. So this
     * sends one extra Ctrl or Alt key for each toggle that was checked, and none for one already
     * off.
     */
    public void resetToggleBtn() {
        mCtrlBtn.setChecked(false);
        mAltBtn.setChecked(false);
    }

    public void setFuncPad() {
        mQwertyBtn.setChecked(false);
        mFuncBtn.setChecked(true);

    }

    public void setQwertyPad() {
        mQwertyBtn.setChecked(true);
        mFuncBtn.setChecked(false);
    }

    public boolean getCtrlBtnPress() {
        return mCtlPress;
    }

    public boolean getAltBtnPress() {
        return mAltPress;
    }

    public boolean isQwertyMode() {
        return mQwertyBtn.isChecked();
    }

    @Override
    public void onClick(View v) {
        // Buttons are matched by identity. A click from any other view does nothing.
        if (v == mTabBtn) {
            mPCRemote.sendKeyboardKey(PCController.KeyboardKey.KEYBOARD_TAB);
        } else if (v == mUrlBtn) {
            mPCRemote.vib(50L);

            // mIsKeybufferOn decides which of the two composing views owns the keyboard, so only
            // that one is asked to hide its IME.
            if (isQwertyMode()) {
                if (mActivity.mIsKeybufferOn) {
                    mComposingView.hideIME();
                } else {
                    mComposingView1.hideIME();
                }
                mMenuBar.setScreenMode(0, false);
            } else {
                mMenuBar.setScreenMode(0, false);
            }
            // Resetting to Qwerty here means that when the bar is shown again, isQwertyMode is
            // true and onDraw keeps the shadow hidden.
            mFuncBtn.setChecked(false);
            mQwertyBtn.setChecked(true);
            this.setVisibility(View.GONE);
            mShadowSpecialBar.setVisibility(View.GONE);

        } else if (v == mQwertyBtn) {
            mPCRemote.vib(50L);
            // A ToggleButton flips its checked state before onClick runs. Clicking an unchecked
            // Qwerty toggle leaves it checked, so mode 4 is set. Clicking it while it is already
            // checked leaves it unchecked, so the mode is untouched, and the next line checks it
            // again.
            if (mQwertyBtn.isChecked())
                mMenuBar.setScreenMode(4, false);

            mFuncBtn.setChecked(false);
            mQwertyBtn.setChecked(true);
            mShadowSpecialBar.setVisibility(View.GONE);

        } else if (v == mFuncBtn) {
            mPCRemote.vib(50L);
            // The same flip applies here. Only a click that turns Function on switches the menu
            // bar to mode 5.
            if (mFuncBtn.isChecked())
                mMenuBar.setScreenMode(5, false);

            mQwertyBtn.setChecked(false);
            mFuncBtn.setChecked(true);
        } else if (v == mToggleBtn) {
            mPCRemote.vib(50L);
        }
    }


    /**
     * This runs on both checking and unchecking, and isChecked is ignored. Pressing Ctrl on and
     * then off therefore sends KEYBOARD_CTRL twice, once per change.
     */
    @Override
    public void onCheckedChanged(CompoundButton v, boolean isChecked) {

        if (v == mCtrlBtn) {
            mCtrlBtn.playSoundEffect(SoundEffectConstants.NAVIGATION_LEFT);

            mPCRemote.sendKeyboardKey(PCController.KeyboardKey.KEYBOARD_CTRL);
        } else if (v == mAltBtn) {
            mAltBtn.playSoundEffect(SoundEffectConstants.NAVIGATION_LEFT);

            mPCRemote.sendKeyboardKey(PCController.KeyboardKey.KEYBOARD_ALT);
        }
    }

    @Override

    protected void onDraw(Canvas canvas) {

        // The shadow visibility is recomputed on every draw from the Qwerty toggle. It is visible
        // only while the function pad is active.
        if (isQwertyMode()) {
            mShadowSpecialBar.setVisibility(View.GONE);
        } else {
            mShadowSpecialBar.setVisibility(View.VISIBLE);
        }
        super.onDraw(canvas);
    }
}
