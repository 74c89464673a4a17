/*
 * Runs the connection and authentication dialogs for an air-conditioner device, then switches the
 * detail pane to the control screen once the connection succeeds. onCreateView builds the shared
 * dialogs and checks the current device. For an aircon device it registers a broadcast receiver
 * whose actions move the user through a prompt, a countdown, a connecting popup and a failure
 * dialog. A separate Handler drives the countdown with delayed messages, which the exit, success,
 * failure and teardown paths remove. DIALOG_PERMIT is cleared in onDestroyView so that late
 * broadcasts or clicks stop showing dialogs.
 */
package com.sec.android.allShareControlTab.ac.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sec.android.allShareControlTab.DeviceBrowserActivity;
import com.sec.android.allShareControlTab.R;
import com.sec.android.allShareControlTab.ac.AcGlobalData;
import com.sec.android.allShareControlTab.ac.Define;
import com.sec.android.allShareControlTab.ac.util.AcRemoteWrapper;
import com.sec.android.allShareControlTab.dialog.CommonDialog;
import com.sec.android.allShareControlTab.util.GlobalVariables;
import com.sec.android.allShareControlTab.util.LogUtil;
import com.sec.android.allShareControlTab.util.WifiChecker;
import com.sec.android.allsharecontrol.common.Device;
import com.sec.android.allsharecontrol.da.aircon.AirconController;

public class Ac_Connection_Activity extends Fragment {
    /**
     * Checked before most dialogs are shown. onDestroyView sets it false so that callbacks
     * arriving after the view is gone don't pop dialogs over a screen that no longer exists.
     */
    boolean DIALOG_PERMIT = true;
    WifiChecker wifi;
    Context mThis;
    Vibrator mVib;
    View.OnClickListener searchListener;
    CommonDialog searchPopup = null;
    CommonDialog onIndicator = null;
    CommonDialog failDialog = null;
    CommonDialog noAuthentication = null;
    DialogInterface.OnKeyListener onKey;

    AirconController mACController = null;
    BroadcastReceiver mReceiver;

    String searchTxt;
    private SharedPreferences pref;
    SharedPreferences.Editor mEdit;

    AcRemoteWrapper wrapper;

    /**
     * Loop variable of the countdown runnable; it is only used inside run.
     */
    private int counter = 0;
    private Handler mTimerHandler = null;
    private Runnable mTimerRunnable = null;

    /**
     * Created without a Looper, so it is bound to the thread that constructs the fragment. What 0
     * carries the remaining seconds in arg1: values 0..19 rewrite the indicator text, and the one
     * negative tick (-1, queued at 21 s) ends the wait with the failure dialog.
     */
    private Handler TimerTextHandler = new Handler() {

        @Override
        public void handleMessage(Message msg){
            LogUtil.ifn("jse Runnable", " " + msg.arg1);

            switch (msg.what) {
                //authentication countdown tick; a negative count means time is up
                case 0:
                    if(msg.arg1 >= 0){
                        if(onIndicator != null && onIndicator.isShowing()){
                            onIndicator.TextUpdate(String.format(getResources().getString(R.string.ac_IsAuth_Dialog_messages), msg.arg1));
                        }
                    }else{

                        // If the indicator was already dismissed by cancel or by a failure
                        // broadcast, the -1 tick does nothing, so the failure dialog isn't raised
                        // a second time.
                        if(onIndicator != null && onIndicator.isShowing()){
                            onIndicator.dismiss();
                            onIndicator = null;
                            failDialog.show();
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View v = inflater.inflate(R.layout.browser_home, null);

        mThis = this.getActivity();
        // Assumes the application object is an AcGlobalData; any other Application class makes
        // this cast throw.
        AcGlobalData globalData = (AcGlobalData) mThis.getApplicationContext();

        //AcRemotecontroller Wrapper
        wrapper = new AcRemoteWrapper(mThis);
        // Publishes the wrapper through the application object so it can be reached outside this
        // fragment.
        globalData.setControl(wrapper);

        mVib = (Vibrator)getActivity().getSystemService(Context.VIBRATOR_SERVICE);

        // Shared by every searchPopup created later. Cancelling closes the popup and leaves
        // through exitControl.
        searchListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vib();
                searchPopup.dismiss();
                exitControl();
            }
        };

        // Used by every dialog here. Back exits control, and returning false still lets the dialog
        // process the key itself.
        onKey = new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, android.view.KeyEvent event) {
                if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
                    exitControl();
                }

                return false;
            }
        };

        //failDialog
        failDialog = new CommonDialog(mThis, Define.Popup.TEXT_1_BUTTON);
        View.OnClickListener failListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vib();
                failDialog.dismiss();
                failDialog = null;
                exitControl();
            }
        };

        failDialog.setPositiveButton(getResources().getString(R.string.ac_ok), failListener);
        failDialog.setTitle(mThis.getString(R.string.ac_connect_fail));
        failDialog.setText(mThis.getString(R.string.ac_connect_fail_desc));
        failDialog.setOnKeyListener(onKey);


        // Only an aircon device gets the receiver and connection flow; anything else, or no
        // device, falls to the immediate failure dialog below.
        if (GlobalVariables.getCurrentDevice() != null && GlobalVariables.getCurrentDevice().getDeviceType() == Device.DeviceType.DEVICE_AIRCON){
            //Controller select
            mACController = (AirconController) GlobalVariables.getCurrentDevice();
            globalData.set_FAC_RAC(mACController.getModelName());

            searchTxt = getString(R.string.ac_connecting);

            // Mode 0 is Context.MODE_PRIVATE.
            pref = this.getActivity().getSharedPreferences("AIRCON_SHARED_PREFERENCE_PROTOTYPE_0423", 0);
            mEdit = pref.edit();

            //BroadcastReceiver
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    //Try to Authentication
                    if (intent.getAction().toString().equals("AIRCON_INTENT_AUTHENTICATION_NO_0509")){

                        // Fresh dialogs are built on every such broadcast and replace the field
                        // references. Any earlier instance is not dismissed here.
                        noAuthentication = new CommonDialog(mThis, Define.Popup.TEXT_2_BUTTONS);

                        searchPopup = new CommonDialog(mThis, Define.Popup.SEARCH_CANCEL);
                        searchPopup.setNegativeButton(searchListener);
                        searchPopup.setOnKeyListener(onKey);
                        searchPopup.setText(mThis.getString(R.string.Washer_Authing_Dialog_messages));

                        //ok
                        View.OnClickListener listener = new View.OnClickListener(){
                            @Override
                            public void onClick(View v) {
                                vib();
                                wrapper.setOnListenerAndConnect();
                                noAuthentication.dismiss();

                                if(DIALOG_PERMIT){
                                    if(!searchPopup.isShowing())
                                        searchPopup.show();
                                }
                            }
                        };

                        View.OnClickListener exitCon = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                vib();
                                noAuthentication.dismiss();
                                exitControl();
                            }
                        };

                        noAuthentication.setOnKeyListener(onKey);
                        noAuthentication.setTitle(getString(R.string.ac_authentication));
                        noAuthentication.setText(getString(R.string.ac_power_off_desc));
                        noAuthentication.setPositiveButton(listener);
                        noAuthentication.setNegativeButton(exitCon);

                        if(DIALOG_PERMIT){
                            if(!noAuthentication.isShowing()){
                                noAuthentication.show();
                            }
                        }
                    }else if (intent.getAction().toString().equals("AIRCON_INTENT_ON_AUTHENTICATION_NEED_0509")) {
                        // Expects searchPopup to exist already, created by an earlier prompt or OK
                        // broadcast.
                        searchPopup.dismiss();

                        onIndicator = new CommonDialog(mThis, Define.Popup.TEXT_UPDATE);

                        // Prepared with the connecting text but not shown in this branch.
                        searchPopup = new CommonDialog(mThis, Define.Popup.SEARCH_CANCEL);
                        searchPopup.setNegativeButton(searchListener);
                        searchPopup.setOnKeyListener(onKey);
                        searchPopup.setText(searchTxt);

                        //DIALOG description
                        onIndicator.setTitle(getResources().getString(R.string.Washer_Auth_Dialog_Title));
                        // Starts at 20. The first queued tick arrives after one second carrying
                        // 19, so the count drops by one each second.
                        onIndicator.setText(String.format(getResources().getString(R.string.ac_IsAuth_Dialog_messages), 20));

                        View.OnClickListener listener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                vib();
                                // Removing the pending ticks keeps the -1 tick from arriving. The
                                // failure dialog is then shown directly instead.
                                TimerTextHandler.removeMessages(0);
                                LogUtil.ifn("jse Ac_Connection_Activity", "mTimeHandler called");
                                onIndicator.dismiss();
                                if(DIALOG_PERMIT){
                                    if(!failDialog.isShowing()){
                                        failDialog.show();
                                    }
                                }
                            }
                        };

                        onIndicator.setPositiveButton(getResources().getString(R.string.ac_cancel), listener);
                        onIndicator.setOnKeyListener(onKey);

                        if(DIALOG_PERMIT){
                            if(!onIndicator.isShowing())
                                onIndicator.show();
                        }

                        //queue one countdown message per second, from 19 down to -1
                        mTimerHandler = new Handler();
                        mTimerRunnable = new Runnable() {
                            @Override
                            public void run() {
                                int seconds;
                                // Trace: counter 19 with seconds 1 is sent at 1000 ms, counter 0
                                // at 20000 ms, and counter -1 at 21000 ms, which makes 21 messages
                                // in all.
                                for (counter = 19, seconds = 1; counter >= -1; counter--, seconds ++) {
                                    Message msg = TimerTextHandler.obtainMessage();
                                    msg.what = 0;
                                    msg.arg1 = counter;
                                    TimerTextHandler.sendMessageDelayed(msg, seconds * 1000);
                                }
                            }
                        };

                        mTimerHandler.post(mTimerRunnable);

                    } else if (intent.getAction().toString().equals("AIRCON_INTENT_CONNECTED_SUCCESS_0509")) {
                        // Success: close the searching popup, stop the countdown, and swap the
                        // detail pane to AcActivity with a fade.
                        if (searchPopup != null && searchPopup.isShowing()) {
                            searchPopup.dismiss();
                        }
                        TimerTextHandler.removeMessages(0);

                        getFragmentManager().findFragmentById(R.id.browser_Detail);
                        Fragment detailsAirCon = new AcActivity();
                        FragmentTransaction ftAC = getFragmentManager().beginTransaction();
                        ftAC.replace(R.id.browser_Detail, detailsAirCon);
                        ftAC.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                        // commitAllowingStateLoss keeps the commit from throwing when the
                        // broadcast lands after the activity saved its state; in that case the
                        // change may not survive a restore.
                        ftAC.commitAllowingStateLoss();
                    } else if (intent.getAction().toString().equals("AIRCON_INTENT_AUTHENTICATION_OK_0509")) {
                        // Authentication accepted: show the connecting popup, then start the
                        // connection.
                        searchPopup = new CommonDialog(mThis, Define.Popup.SEARCH_CANCEL);
                        searchPopup.setNegativeButton(searchListener);
                        searchPopup.setOnKeyListener(onKey);
                        searchPopup.setText(searchTxt);

                        if(DIALOG_PERMIT){
                            if(!searchPopup.isShowing())
                                searchPopup.show();
                        }

                        wrapper.setOnListenerAndConnect();
                    } else if (intent.getAction().equals("AIRCON_INTENT_DISCONNECTED_0509")) {
                        // The disconnect and connect-fail branches do the same cleanup. Fields are
                        // nulled so that later null checks skip the closed dialogs before the
                        // failure dialog appears.
                        if (searchPopup != null && searchPopup.isShowing()) {
                            searchPopup.dismiss();
                            searchPopup = null;
                        }

                        if(onIndicator != null && onIndicator.isShowing()){
                            TimerTextHandler.removeMessages(0);
                            onIndicator.dismiss();
                            onIndicator = null;
                        }

                        if(DIALOG_PERMIT){
                            if(!failDialog.isShowing()){
                                failDialog.show();
                            }
                        }
                    }else if (intent.getAction().equals("AIRCON_INTENT_CONNECTED_FAIL_0510")) {
                        if (searchPopup != null && searchPopup.isShowing()) {
                            searchPopup.dismiss();
                            searchPopup = null;
                        }

                        if(onIndicator != null && onIndicator.isShowing()){
                            TimerTextHandler.removeMessages(0);
                            onIndicator.dismiss();
                            onIndicator = null;
                        }

                        if(DIALOG_PERMIT){
                            if(!failDialog.isShowing()){
                                failDialog.show();
                            }
                        }
                    }
                }
            };

        } else {
            // In this branch mReceiver is never built, so registration below is skipped. The
            // failure dialog is shown whatever DIALOG_PERMIT holds.
            if(DIALOG_PERMIT){
                if(!failDialog.isShowing()){
                    mReceiver = null;
                }
            }
            failDialog.show();
        }

        //BroadcastReceiver => Intent FILTER add
        //and register for reception
        IntentFilter mFilter = new IntentFilter();
        // Lists the six actions that onReceive distinguishes.
        mFilter.addAction("AIRCON_INTENT_AUTHENTICATION_OK_0509");
        mFilter.addAction("AIRCON_INTENT_AUTHENTICATION_NO_0509");
        mFilter.addAction("AIRCON_INTENT_ON_AUTHENTICATION_NEED_0509");
        mFilter.addAction("AIRCON_INTENT_CONNECTED_SUCCESS_0509");

        mFilter.addAction("AIRCON_INTENT_CONNECTED_FAIL_0510");

        mFilter.addAction("AIRCON_INTENT_DISCONNECTED_0509");

        // Registers only when a receiver exists. onDestroyView unregisters under the same null
        // check, so registration and removal stay paired.
        if(mReceiver != null){
            this.getActivity().registerReceiver(mReceiver, mFilter);
        }

        //init
        wrapper.initialize();

        return v;
    }

    private void vib(){
        // 50 ms haptic tick given on each dialog button press.
        mVib.vibrate(50);
    }

    /**
     * Fragment has no framework back callback, so this runs only when the host calls it. It closes
     * just the searching popup.
     */
    public void onBackPressed(){
        if(searchPopup != null){
            searchPopup.dismiss();
        }
    }

    //disconnect
    void exitControl(){
        // Stops any countdown, disconnects the controller if one was selected, then has the host
        // activity return to its home fragment.
        LogUtil.ifn("jse connectActivity", "disconnect called!!!!");
        TimerTextHandler.removeMessages(0);
        if(mACController != null){
            mACController.disconnect();
        }
        DeviceBrowserActivity.getThis().setHomeFragment();
    }

    @Override
    public void onDestroyView(){
        // Cleared first so that clicks or broadcasts handled after this point no longer reshow
        // dialogs.
        DIALOG_PERMIT = false;

        if(searchPopup != null){
            if(searchPopup.isShowing()){
                searchPopup.dismiss();
            }
        }

        if(onIndicator != null){
            if(onIndicator.isShowing()){
                onIndicator.dismiss();
            }
        }

        if(failDialog != null){
            if(failDialog.isShowing()){
                failDialog.dismiss();
            }
        }

        if(noAuthentication != null){
            if(noAuthentication.isShowing()){
                noAuthentication.dismiss();
            }
        }

        // Pending ticks would otherwise still run after the view is gone and touch the indicator
        // and resources.
        TimerTextHandler.removeMessages(0);

        if(mReceiver != null){
            // The receiver was registered on the activity, so it must be removed here or it
            // outlives this view.
            this.getActivity().unregisterReceiver(mReceiver);
        }

        super.onDestroyView();
    }
}
