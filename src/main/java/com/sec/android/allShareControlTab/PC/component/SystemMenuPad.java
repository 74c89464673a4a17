/*
 * Shows a pad of four window buttons: minimize, maximize, restore down and close. Each click sends
 * the matching AppActionCommand to the PC through PCRemoteWrapper and then puts the MenuBar back
 * into screen mode 0. initView must be called before any click, because it finds the MenuBar in
 * the fragment's view and registers the pad as the click listener of all four buttons.
 */
package com.sec.android.allShareControlTab.PC.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.sec.android.allShareControlTab.PC.PCRemoteWrapper;
import com.sec.android.allShareControlTab.PC.activity.PcControlFragment;
import com.sec.android.allShareControlTab.R;
import com.sec.android.allsharecontrol.pc.PCController;

public class SystemMenuPad extends LinearLayout implements View.OnClickListener {
    static final int SYSTEM_POWER_OFF = 0;
    static final int SYSTEM_LOG_OFF = 1;
    static final int SYSTEM_RESTART = 2;
    static final int SYSTEM_SUSPEND = 3;


    private PCRemoteWrapper mPCRemote = null;

    private ImageButton btn_min, btn_max, btn_rdown, btn_close;

    private MenuBar mMenuBar = null;
    private PcControlFragment mActivity;

    public SystemMenuPad(Context context) {
        super(context);
    }

    public SystemMenuPad(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initView(PcControlFragment activity, PCRemoteWrapper eventWrapper) {
        mActivity = activity;
        mPCRemote = eventWrapper;
        // The menu bar lies outside this pad, so it is found through the fragment's root view
        // rather than through this layout's own findViewById.
        mMenuBar = (MenuBar) mActivity.v.findViewById(R.id.menu_bar);

        btn_min = (ImageButton) findViewById(R.id.min);
        btn_max = (ImageButton) findViewById(R.id.max);
        btn_rdown = (ImageButton) findViewById(R.id.rdown);
        btn_close = (ImageButton) findViewById(R.id.close);

        btn_min.setOnClickListener(this);
        btn_max.setOnClickListener(this);
        btn_rdown.setOnClickListener(this);
        btn_close.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        // Buttons are matched by identity, and clicks from any other view do nothing. In every
        // branch the command is sent first and the screen mode is reset after.
        if (v == btn_min) {
            mPCRemote.sendAppControlCommand(PCController.AppActionCommand.WINDOWSIZE_MIN);
            mMenuBar.setScreenMode(0, false);
        } else if (v == btn_max) {
            mPCRemote.sendAppControlCommand(PCController.AppActionCommand.WINDOWSIZE_MAX);
            mMenuBar.setScreenMode(0, false);
        } else if (v == btn_rdown) {
            mPCRemote.sendAppControlCommand(PCController.AppActionCommand.WINDOWSIZE_RDOWN);
            mMenuBar.setScreenMode(0, false);
        } else if (v == btn_close) {
            mPCRemote.sendAppControlCommand(PCController.AppActionCommand.WINDOWSIZE_EXIT);
            mMenuBar.setScreenMode(0, false);

        }
    }
}
