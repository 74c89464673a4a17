/*
 * Turns the four buttons of the PowerPoint pad into commands sent to the PC through the remote
 * wrapper: previous slide, start show, stop show and next slide. initView looks up the buttons,
 * keeps the wrapper and registers this pad as their click listener, so no command is sent before
 * it runs.
 */
package com.sec.android.allShareControlTab.PC.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.sec.android.allShareControlTab.PC.PCRemoteWrapper;
import com.sec.android.allShareControlTab.PC.activity.PcControlFragment;
import com.sec.android.allShareControlTab.R;
import com.sec.android.allsharecontrol.pc.PCController;

public class PowerPointPad extends LinearLayout implements View.OnClickListener {

    private ImageButton btn_ppt_rew;
    private Button btn_ppt_start;
    private Button btn_ppt_end;
    private ImageButton btn_ppt_ff;
    private PCRemoteWrapper mPCRemote = null;

    public PowerPointPad(Context context) {
        super(context);
    }

    public PowerPointPad(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The fragment argument is not stored; only the wrapper is kept for onClick.
     */
    public void initView(PcControlFragment activity, PCRemoteWrapper eventWrapper) {
        mPCRemote = eventWrapper;
        btn_ppt_rew = (ImageButton) findViewById(R.id.powerpoint_rew);
        btn_ppt_start = (Button) findViewById(R.id.powerpoint_start);
        btn_ppt_end = (Button) findViewById(R.id.powerpoint_end);
        btn_ppt_ff = (ImageButton) findViewById(R.id.powerpoint_ff);

        btn_ppt_rew.setOnClickListener(this);
        btn_ppt_start.setOnClickListener(this);
        btn_ppt_end.setOnClickListener(this);
        btn_ppt_ff.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each click sends exactly one app command, chosen by which button was clicked; any other
        // view sends none.
        if (v == btn_ppt_rew) {
            mPCRemote.sendAppControlCommand(PCController.AppActionCommand.POWERPOINT_PREVSLIDE);
        } else if (v == btn_ppt_start) {
            mPCRemote.sendAppControlCommand(PCController.AppActionCommand.POWERPOINT_STARTSHOW);
        } else if (v == btn_ppt_end) {
            mPCRemote.sendAppControlCommand(PCController.AppActionCommand.POWERPOINT_STOPSHOW);
        } else if (v == btn_ppt_ff) {
            mPCRemote.sendAppControlCommand(PCController.AppActionCommand.POWERPOINT_NEXTSLIDE);
        }
    }

}
